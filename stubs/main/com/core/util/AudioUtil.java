// Stand-in for the com.core audio library: one music track, named sounds and one looping sound, with mute flags.
package com.core.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays the music and sounds loaded by {@link Assets#current()}. Muted sounds are not played.
 */
public class AudioUtil {
    static Music music;
    static final ObjectMap<String, Sound> sounds = new ObjectMap<>();
    static boolean musicMuted, soundMuted;
    static Sound loopSound;
    static long loopId;

    /** Takes the loaded Music of that file as the (looping) music track. */
    public static void loadMusic(String file) {
        music = Assets.current().get(file, Music.class);
        music.setLooping(true);
    }

    /** Registers the loaded Sound of that file under its file name. */
    public static void loadSound(String file) {
        sounds.put(file, Assets.current().get(file, Sound.class));
    }

    /** Starts the music unless it is muted or already playing. */
    public static void playMusic() {
        if (music != null && !musicMuted && !music.isPlaying()) {
            music.play();
        }
    }

    public static void stopMusic() {
        if (music != null) {
            music.stop();
        }
    }

    /** Muting stops the music; unmuting does not restart it. */
    public static void muteMusic(boolean muted) {
        musicMuted = muted;
        if (muted) {
            stopMusic();
        }
    }

    /** Muting also stops the looping sound. */
    public static void muteSound(boolean muted) {
        soundMuted = muted;
        if (muted) {
            stopLoop();
        }
    }

    public static void playSound(String file) {
        Sound sound = sounds.get(file);
        if (sound != null && !soundMuted) {
            sound.play();
        }
    }

    /** Replaces the looping sound with this one (Sound.loop()); nothing plays while sound is muted. */
    public static void playLoop(String file) {
        stopLoop();
        Sound sound = sounds.get(file);
        if (sound != null && !soundMuted) {
            loopSound = sound;
            loopId = sound.loop();
        }
    }

    public static void stopLoop() {
        if (loopSound != null) {
            loopSound.stop(loopId);
            loopSound = null;
        }
    }

    /** Stops every loaded sound, the loop included. */
    public static void stopAllSounds() {
        for (Sound sound : sounds.values()) {
            sound.stop();
        }
        loopSound = null;
    }
}
