/*
 * Restarts the game with remote config values, written to a properties file in the test's
 * preference directory, and checks what the game reads back. One test reads typed settings and
 * their defaults, one feeds level layouts as remote strings, and one reads the analytics lines
 * that Robolectric's log shadow captured under one tag. Each call to remote relaunches the game,
 * so the values are in force from startup.
 */
package com.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.game.ads.GameSettings;
import com.game.board.BoardManager;
import com.game.screen.StartScreen;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Remote config values and levels, and analytics events, through PlatformBridge. */
public class PlatformBridgeTest extends GameTest {

    /** Restarts the game with these remote config values. */
    void remote(String... keysAndValues) throws IOException {
        Properties values = new Properties();
        // Arguments come in key, value pairs: each even index is a key and the next index holds
        // its value.
        for (int i = 0; i < keysAndValues.length; i += 2) values.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        File file = new File(prefs, "remote.properties");
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        }
        // The file reaches the game through a system property, which stopGame in the base class
        // clears after each test.
        System.setProperty("remoteConfig", file.getPath());
        launch();
    }

    @Test
    public void remoteValuesOrTheDefaults() throws IOException {
        remote("hint", "2", "movingModeSpeed", "2.5", "fullScreenIdx", "5", "fullscreenTime", "abc", "empty", "");
        // The order matches the array below: "2" is read as an int and "2.5" as a float; "abc"
        // fails as an int and gives the default 80000 but is still returned as a string; the win
        // speed and "unset" fall back to their defaults; and the empty value gives "def".
        Object[] expected = {2, 2.5f, 5, 80000, "abc", 0.2f, 7, "def"};
        assertArrayEquals(expected, on(() -> new Object[] {GameSettings.getHintCount(), GameSettings.getMovingSpeed(),
                GameSettings.getFullScreenIndex(), Game.platform().getRemoteInt("fullscreenTime", 80000),
                Game.platform().getRemoteString("fullscreenTime", "x"), GameSettings.getWinMoveSpeed(),
                Game.platform().getRemoteInt("unset", 7), Game.platform().getRemoteString("empty", "def")}));
    }

    static int[][] grid(String json) {
        JsonValue data = new JsonReader().parse(json).get("data");
        int[][] grid = new int[4][];
        for (int i = 0; i < 4; i++) grid[i] = data.get(i).asIntArray();
        return grid;
    }

    String file(String path) {
        return on(() -> Gdx.files.internal(path).readString());
    }

    @Test
    public void aRemoteLevelReplacesTheFileAndABrokenOrTruncatedOneFallsBackToTheModesFile() throws IOException {
        String level2 = file("level/2");
        // Renaming the "star" key makes this remote rotate level the broken case; the test expects
        // the bundled file's layout for it.
        String broken = file("levelRotate/1").replace("\"star\"", "\"stars\"");
        // Remote classic level 1 gets level 2's text, classic level 2 gets truncated JSON, and
        // rotate level 1 gets the broken text.
        remote("levelClassic_1", level2, "levelClassic_2", "{\"data\": [[1,2", "levelRotate_1", broken);
        openLevel("playBtn", 1);
        assertArrayEquals(grid(level2), on(() -> BoardManager.levelData.layout));
        String[][] fallbacks = {{"playBtn", "2", "level/2"}, {"rotateBtn", "1", "levelRotate/1"}};
        for (String[] fallback : fallbacks) {
            on(() -> {
                // A new start screen returns to the menu without relaunching, so the remote values
                // set above stay in force.
                Game.screens.show(new StartScreen());
                return null;
            });
            openLevel(fallback[0], Integer.parseInt(fallback[1]));
            assertArrayEquals(fallback[2], grid(file(fallback[2])), on(() -> BoardManager.levelData.layout));
        }
    }

    boolean logged(String line) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item -> item.msg.equals(line));
    }

    @Test
    public void analyticsEventsKeepTheirValueTypes() {
        openLevel("playBtn", 1);
        // Each event is expected twice: once with its parameters and once as a bare name with the
        // level number appended.
        assertTrue(logged("classic_start level_id=1") && logged("classic_start_1"));
        tap("footer/footerGr/replayBtn");
        assertTrue(logged("classic_failed level_id=1 reason=\"restart\"") && logged("classic_failed_1"));
        sleep(0.3);
        slide(3, 2, 3, 1);
        waitFor("the win", () -> Game.hud().find("win_popup", Actor.class).isVisible(), 10);
        // Only the hint count and the star count may vary; the single slide must be recorded as
        // move=1, with no undo and no skip.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item ->
                item.msg.matches("classic_completed hint=\\d+ level_id=1 move=1 skip=false star=[0-3] undo=0")));
    }
}
