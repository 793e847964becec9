/*
 * Checks that launching builds the game with its ad controller and remote config and lands on the
 * start menu. It also checks that play opens a classic level with tiles on the board, the ball on
 * the stage, and the header and footer controls visible.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.board.BoardManager;
import org.junit.Test;

public class StartTest extends GameTest {

    @Test
    public void launcherBuildsTheGameAndLoadingEndsOnTheStartMenu() {
        assertTrue(launcher.adController.isReady());
        assertNotNull(launcher.remoteConfig);
        assertTrue(launcher.getApplicationListener() instanceof Game);
        assertTrue(visible("start/playBtn"));
        assertEquals("com.game", launcher.getPackageName());
        assertEquals("com.game/.AndroidLauncher",
                launcher.getPackageManager().getLaunchIntentForPackage("com.game").getComponent().flattenToShortString());
    }

    @Test
    public void playOpensTheSavedClassicLevel() {
        openLevel("playBtn", 2);
        assertEquals("classic", BoardManager.levelMode);
        // Counts the non-null cells of the tile grid on the loop thread; more than two shows that
        // the level's layout was loaded into tiles.
        int tiles = on(() -> {
            int n = 0;
            for (Object[] row : BoardManager.tiles) for (Object t : row) if (t != null) n++;
            return n;
        });
        assertTrue(tiles > 2);
        assertTrue(on(() -> BoardManager.ball.getStage() != null));
        assertTrue(visible("header/headerGr/lv") && visible("footer/footerGr/hintBtn"));
    }
}
