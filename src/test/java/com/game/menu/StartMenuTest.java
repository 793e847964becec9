/*
 * Checks the start menu's sound and music switches and the locks on the rotate and moving mode
 * buttons, driven by taps on HUD paths. Icons are checked by region identity against the "ui"
 * atlas, and settings are checked in the saved profile. Relaunching the game checks that the saved
 * settings come back. A single helper plays a classic slide, and the test uses it to tell whether
 * game sounds are audible.
 */
package com.game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.core.util.AudioUtil;
import com.core.util.ScreenUtil;
import com.game.Game;
import com.game.GameTest;
import com.game.board.BoardManager;
import com.game.screen.StartScreen;
import org.junit.Test;

/** The start menu's sound and music switches and the locked rotate and moving modes. */
public class StartMenuTest extends GameTest {

    /**
     * This throws ClassCastException unless the actor is an Image backed by a
     * TextureRegionDrawable.
     */
    static TextureRegion region(Actor image) {
        return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
    }

    /** The region the HUD button at the path shows (its icon is its first child). */
    boolean shows(String path, String name) {
        // The check uses ==, so the icon must be the atlas's own region object; an equal copy
        // would not match.
        return on(() -> region(Game.hud().find(path, Group.class).getChild(0)) == Game.assets().getRegion("ui", name));
    }

    /** Opens classic level 2 and slides one tile; true when the slide was heard. */
    boolean slideHeard() {
        openLevel("playBtn", 2);
        // The list is cleared so that only sounds made by this slide are counted.
        device.speaker.played.clear();
        slide(0, 1, 0, 2);
        waitFor("the slide", () -> BoardManager.moves == 1, 5);
        // Half a second lets the sound from the finished move be recorded before the list is read.
        sleep(0.5);
        return device.speaker.played.contains("slide.mp3");
    }

    @Test
    public void soundAndMusicSwitchesMuteSwapIconsAndAreSaved() {
        // Music is expected to be playing at launch, before any switch is touched.
        assertTrue(device.speaker.musicHeard());
        tap("start/soundBtn");
        assertTrue(shows("start/soundBtn", "btn_sound2") && !saved().playData.isSoundOn);
        tap("start/musicBtn");
        assertTrue(shows("start/musicBtn", "btn_music_off2") && !saved().playData.isMusicOn);
        assertFalse(device.speaker.musicHeard());

        on(() -> {
            // AudioUtil keeps its mute flags in static fields that outlive launch(), so this
            // resets them and the relaunch must restore muting from the saved profile.
            AudioUtil.muteMusic(false); // as in a new process
            return null;
        });
        launch();
        assertTrue(shows("start/soundBtn", "btn_sound2") && shows("start/musicBtn", "btn_music_off2"));
        assertFalse(device.speaker.musicHeard());
        assertFalse(slideHeard());
        // In a level, the header's sound button mirrors the muted state.
        assertTrue(shows("header/headerGr/soundBtn", "btn_music_off2"));
        // This second slide must finish level 2, and the win popup must still leave the music
        // silent.
        slide(1, 1, 0, 1);
        waitFor("the win popup", () -> Game.hud().find("win_popup", Actor.class).isVisible(), 10);
        assertFalse(device.speaker.musicHeard());

        on(() -> {
            // The test returns straight to the start menu rather than through the popup.
            Game.screens.show(new StartScreen());
            return null;
        });
        tap("start/soundBtn");
        assertTrue(shows("start/soundBtn", "btn_sound") && saved().playData.isSoundOn);
        tap("start/musicBtn");
        assertTrue(shows("start/musicBtn", "btn_music_on2") && saved().playData.isMusicOn);
        assertTrue(device.speaker.musicHeard());
        assertTrue(slideHeard());
        assertTrue(shows("header/headerGr/soundBtn", "btn_music_on2"));
        // The header button also toggles sound, and the change is saved.
        tap("header/headerGr/soundBtn");
        assertTrue(shows("header/headerGr/soundBtn", "btn_music_off2") && !saved().playData.isSoundOn);
    }

    /** The lock image among the children of the mode button at the path. */
    Actor lock(String path) {
        for (Actor child : Game.hud().find(path, Group.class).getChildren()) {
            if (child instanceof Image && region(child) == Game.assets().getRegion("ui", "ic_lock")) return child;
        }
        // A missing lock fails the test rather than reading as unlocked.
        throw new AssertionError("no lock on " + path);
    }

    /** Whether the lock of the mode button at the path shows (on the loop thread). */
    boolean locked(String path) {
        Actor lock = lock(path);
        // A lock that is still fading counts as locked until its alpha reaches 0.
        return lock.isVisible() && lock.getColor().a > 0;
    }

    @Test
    public void rotateAndMovingStayLockedUntilClassicLevel10IsPassed() {
        for (String button : new String[] {"rotateBtn", "moveBtn"}) {
            // The previous toast is kept so that only a toast created by this tap, and placed on
            // the stage, passes.
            Actor old = on(() -> BaseOverlay.toastActor);
            tap("start/" + button);
            assertEquals("Pass level 10 on classic mode to unlock", on(() -> BaseOverlay.toastActor != old
                    && BaseOverlay.toastActor.getStage() == ScreenUtil.getStage()
                    ? ((Label) BaseOverlay.toastActor.findActor("title")).getText().toString() : "no new toast"));
            sleep(0.3);
            // The tap neither leaves the start screen nor opens a level.
            assertTrue(on(() -> Game.screens.current instanceof StartScreen && Game.hud().find("header", Actor.class) == null));
            assertTrue(on(() -> locked("start/" + button)));
        }

        on(() -> {
            // Level 11 means classic level 10 has been passed, and showing the menu again lets it
            // unlock the modes.
            Game.profile().playData.level = 11;
            Game.screens.show(new StartScreen());
            return null;
        });
        assertTrue(saved().playData.isUnlockMode);
        // The locks fade out instead of vanishing at once.
        waitFor("the locks to fade", () -> !locked("start/rotateBtn") && !locked("start/moveBtn"), 10);

        launch();
        // After a relaunch the locks are already gone, with no fade.
        assertFalse(on(() -> locked("start/rotateBtn") || locked("start/moveBtn")));
        tap("start/rotateBtn");
        waitFor("the rotate level", () -> "rotate".equals(BoardManager.levelMode) && Game.hud().find("header", Actor.class) != null, 10);

        on(() -> {
            Game.screens.show(new StartScreen());
            return null;
        });
        tap("start/moveBtn");
        waitFor("the moving level", () -> "moving".equals(BoardManager.levelMode) && Game.hud().find("header", Actor.class) != null, 10);
    }
}
