/*
 * Plays classic levels 2 and 3 through the real UI. The tests check winning by slides, the header
 * and popup stars, the analytics lines, the win popup's next and replay buttons, undo and restart.
 * Board state is read from BoardManager's statics and HUD labels are looked up by path, always
 * inside on(...).
 */
package com.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.board.BoardManager;
import com.game.board.PipeTile;
import com.game.screen.GameScreen;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Classic levels: winning by slides, the win popup's buttons, undo and restart. */
public class ClassicLevelTest extends GameTest {

    String moveLabel() {
        // Gives "Move: 0" on a fresh level and counts up by one per slide.
        return on(() -> Game.hud().find("header/headerGr/move", Label.class).getText().toString());
    }

    int[][] layout() {
        return on(() -> {
            int[][] copy = new int[4][];
            // Copies only the first four rows. Each row is cloned so the snapshot keeps its values
            // when later slides change BoardManager's array.
            for (int r = 0; r < 4; r++) copy[r] = BoardManager.levelData.layout[r].clone();
            return copy;
        });
    }

    /** Plays the level's solution; after the last slide the ball rolls and the win popup opens. */
    void win(int[][] slides) {
        // Each slide is {fromRow, fromCol, toRow, toCol}. The undo test shows the tile at (0,1)
        // ending at (0,2) after slide(0, 1, 0, 2).
        for (int i = 0; i < slides.length; i++) {
            int[] s = slides[i];
            slide(s[0], s[1], s[2], s[3]);
            // The counter must reach i + 1 before the next slide, so after the second slide the
            // wait is for "Move: 2".
            String expected = "Move: " + (i + 1);
            waitFor(expected, () -> Game.hud().find("header/headerGr/move", Label.class).getText().toString().equals(expected), 5);
        }
        // The start position is recorded so the roll wait needs both the "roll" animation and real
        // movement.
        Vector2 home = on(() -> new Vector2(BoardManager.ball.getX(), BoardManager.ball.getY()));
        waitFor("the ball to roll", () -> "roll".equals(BoardManager.ball.ballImage.animation)
                && (BoardManager.ball.getX() != home.x || BoardManager.ball.getY() != home.y), 10);
        // The popup opens only after the roll, hence the longer timeout.
        waitFor("the win popup", () -> Game.hud().find("win_popup", Actor.class).isVisible(), 15);
    }

    @Test
    public void slidesWinTheLevelWithItsStarsAndTheWinPopupOpensTheNextLevelOrReplays() {
        openLevel("playBtn", 2);
        assertEquals("Move: 0", moveLabel());
        // Level 2's solution: the tile at (0,1) to (0,2), then the tile at (1,1) into the freed
        // (0,1).
        win(new int[][] {{0, 1, 0, 2}, {1, 1, 0, 1}});
        // The three star tiles on the path fill the header's three stars and the popup's.
        for (int i = 1; i <= 3; i++) {
            assertTrue("header star " + i, visible("header/headerGr/sv" + i));
            assertTrue("popup star " + i, visible("win_popup/winGr/sw" + i));
        }
        // The analytics line must carry level_id=2, move=2 and star=3 from this win.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.matches("classic_completed .*level_id=2 move=2 .*star=3 .*")));

        tap("win_popup/winGr/nextBtn");
        waitFor("level 3", () -> BoardManager.levelNumber == 3, 10);
        // The next button also stores level 3 in the saved play data.
        assertEquals(3, saved().playData.level);
        assertEquals("Move: 0", moveLabel());

        int[][] start = layout();
        win(new int[][] {{1, 2, 1, 1}, {1, 3, 1, 2}});
        // Level 3's solution passes only one star tile, so sw1 is shown and sw2 is not.
        assertTrue(visible("win_popup/winGr/sw1") && !visible("win_popup/winGr/sw2"));
        // The won screen is captured so the wait can tell when replay has built a new GameScreen.
        GameScreen won = on(() -> BoardManager.level);
        tap("win_popup/winGr/replayBtn");
        waitFor("level 3 again", () -> BoardManager.level != won && BoardManager.level != null, 10);
        assertEquals(3, (int) on(() -> BoardManager.levelNumber));
        // Replay rebuilds the level's starting layout, not the solved one.
        assertArrayEquals(start, layout());
        assertEquals("Move: 0", moveLabel());
        // The win popup is hidden and the header stars are reset.
        assertFalse(visible("win_popup") || visible("header/headerGr/sv1"));
    }

    @Test
    public void undoPutsTheSlidTileBackAndFailsAudiblyWithNothingToUndo() {
        openLevel("playBtn", 2);
        int[][] start = layout();
        // The tile object is captured so assertSame can follow it by identity through the slide
        // and the undo.
        PipeTile tile = on(() -> BoardManager.tiles[0][1]);
        slide(0, 1, 0, 2);
        waitFor("Move: 1", () -> Game.hud().find("header/headerGr/move", Label.class).getText().toString().equals("Move: 1"), 5);
        assertSame(tile, on(() -> BoardManager.tiles[0][2]));

        tap("footer/footerGr/undoBtn");
        waitFor("the undo", () -> BoardManager.tiles[0][1] == tile, 5);
        assertNull(on(() -> BoardManager.tiles[0][2]));
        assertArrayEquals(start, layout());
        assertEquals("Move: 0", moveLabel());
        // A successful undo does not play the failure sound.
        assertFalse(device.speaker.played.contains("undofail.mp3"));

        // With the undo stack now empty, the tap only plays undofail.mp3 and leaves the board and
        // counter unchanged.
        tap("footer/footerGr/undoBtn");
        waitFor("undofail.mp3", () -> device.speaker.played.contains("undofail.mp3"), 5);
        assertSame(tile, on(() -> BoardManager.tiles[0][1]));
        assertArrayEquals(start, layout());
        assertEquals("Move: 0", moveLabel());
    }

    @Test
    public void restartReopensTheLevelAsItStartedAndLogsTheFailure() {
        openLevel("playBtn", 2);
        int[][] start = layout();
        slide(0, 1, 0, 2);
        waitFor("Move: 1", () -> Game.hud().find("header/headerGr/move", Label.class).getText().toString().equals("Move: 1"), 5);
        GameScreen before = on(() -> BoardManager.level);

        tap("footer/footerGr/replayBtn");
        // A new GameScreen instance marks that the level has been rebuilt.
        waitFor("the level again", () -> BoardManager.level != before && BoardManager.level != null, 10);
        assertEquals(2, (int) on(() -> BoardManager.levelNumber));
        assertArrayEquals(start, layout());
        assertEquals("Move: 0", moveLabel());
        // Restart is logged as a classic failure with reason "restart".
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.equals("classic_failed level_id=2 reason=\"restart\"")));
    }
}
