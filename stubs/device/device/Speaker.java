/*
 * Lets tests ask what the game would have made audible.
 */
package device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for the device's speaker: plays nothing, but notes what would be heard. Each sound
 * play or loop adds its file name to {@code played}, and each sound keeps whether it loops; each
 * music track keeps whether it is playing and at what volume.
 */
public class Speaker implements Audio {
    public final List<String> played = new CopyOnWriteArrayList<>();
    public final List<Track> tracks = new CopyOnWriteArrayList<>();
    final List<Tone> tones = new CopyOnWriteArrayList<>();

    @Override
    public Sound newSound(FileHandle file) {
        Tone tone = new Tone(file.name());
        tones.add(tone);
        return tone;
    }

    @Override
    public Music newMusic(FileHandle file) {
        Track track = new Track();
        tracks.add(track);
        return track;
    }

    @Override
    public AudioDevice newAudioDevice(int rate, boolean mono) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AudioRecorder newAudioRecorder(int rate, boolean mono) {
        throw new UnsupportedOperationException();
    }

    /** True while some music track plays at a volume above zero. */
    public boolean musicHeard() {
        for (Track track : tracks) if (track.playing && track.volume > 0) return true;
        return false;
    }

    /** True while some sound loops. */
    public boolean loopHeard() {
        for (Tone tone : tones) if (tone.looping) return true;
        return false;
    }

    class Tone implements Sound {
        final String name;
        boolean looping;

        Tone(String name) {
            this.name = name;
        }

        public long play() { return play(1); }
        public long play(float volume) { return play(volume, 1, 0); }
        /**
         * The id is always 1, and nothing is recorded at volume 0; libGDX returns a new id for
         * each play.
         */
        public long play(float volume, float pitch, float pan) {
            if (volume > 0) played.add(name);
            return 1;
        }
        public long loop() { return loop(1); }
        public long loop(float volume) { return loop(volume, 1, 0); }
        public long loop(float volume, float pitch, float pan) {
            looping = true;
            return play(volume, pitch, pan);
        }
        public void stop() { looping = false; }
        public void pause() { }
        public void resume() { }
        public void dispose() { }
        /**
         * The looping flag is cleared whatever the id, whereas libGDX stops only that instance.
         */
        public void stop(long id) { looping = false; }
        public void pause(long id) { }
        public void resume(long id) { }
        public void setLooping(long id, boolean looping) { this.looping = looping; }
        public void setPitch(long id, float pitch) { }
        public void setVolume(long id, float volume) { }
        public void setPan(long id, float pan, float volume) { }
    }

    public static class Track implements Music {
        public boolean playing, looping;
        public float volume = 1;

        public void play() { playing = true; }
        public void pause() { playing = false; }
        public void stop() { playing = false; }
        public boolean isPlaying() { return playing; }
        public void setLooping(boolean looping) { this.looping = looping; }
        public boolean isLooping() { return looping; }
        public void setVolume(float volume) { this.volume = volume; }
        public float getVolume() { return volume; }
        public void setPan(float pan, float volume) { this.volume = volume; }
        public void setPosition(float position) { }
        /**
         * This is always 0, whereas libGDX gives the playback position in seconds.
         */
        public float getPosition() { return 0; }
        public void dispose() { playing = false; }
        public void setOnCompletionListener(OnCompletionListener listener) { }
    }
}
