/*
 * Drives the rotate and moving modes through taps and slides on the board and checks the scoring,
 * countdown, ball, sounds and popups that follow. Each test opens a level with openLevel, acts
 * through tapCell or slide, and then uses waitFor to poll game state until the expected reaction
 * or a timeout in seconds. The static helpers read HUD visibility, the ball's cell and the start
 * tile's countdown image, and they are meant to be called inside on(...) or waitFor. Values read
 * across threads are turned into strings or references first, so that plain equality can compare
 * them.
 */
package com.game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.Game;
import com.game.GameTest;
import org.junit.Test;

/** The rotate and moving modes played through touches: won, lost and replayed. */
public class RotateMovingLevelTest extends GameTest {

    /** Whether the HUD actor at the path is shown; for use on the loop thread. */
    static boolean shown(String path) {
        // A path that finds nothing counts as hidden, not as an error.
        Actor actor = Game.hud().find(path, Actor.class);
        return actor != null && actor.isVisible();
    }

    /** The board cell the ball is in, as "row,col"; for use on the loop thread. */
    static String ballCell() {
        // Dividing each coordinate by 161 gives the cell index, so a ball at x = 350, y = 200 is
        // in "1,2".
        return (int) (BoardManager.ball.getY() / 161) + "," + (int) (BoardManager.ball.getX() / 161);
    }

    /** The atlas name of the countdown number shown on the start tile, null once it is gone. */
    static String countdownImage() {
        for (Actor child : BoardManager.start.getChildren()) {
            // Only Image children with a TextureRegionDrawable can hold an atlas region, so other
            // children are skipped.
            if (child instanceof Image && ((Image) child).getDrawable() instanceof TextureRegionDrawable) {
                Object region = ((TextureRegionDrawable) ((Image) child).getDrawable()).getRegion();
                if (region instanceof AtlasRegion && ((AtlasRegion) region).name.startsWith("number")) {
                    return ((AtlasRegion) region).name;
                }
            }
        }
        return null;
    }

    @Test
    public void rotateLevelWonByTapsLosesAStarForTapsOverTheTarget() {
        openLevel("rotateBtn", 2);
        // A whole turn of the corner at (3,1), off the path: four taps that change nothing.
        for (int i = 0; i < 4; i++) tapCell(3, 1);
        int[][] solution = {{2, 0}, {1, 0}, {1, 0}, {1, 1}, {2, 1}, {2, 2}};
        for (int[] cell : solution) tapCell(cell[0], cell[1]);
        waitFor("the win popup", () -> shown("win_popup"), 15);
        // 10 moves for a target of 8: 2 over, one star lost.
        assertEquals("10 moves, 2 stars", on(() -> BoardManager.moves + " moves, " + BoardManager.stars + " stars"));
        assertTrue(visible("win_popup/winGr/sw1") && visible("win_popup/winGr/sw2"));
        assertFalse(visible("win_popup/winGr/sw3"));
    }

    @Test
    public void movingLevelCountsDownThenTheBallRollsToTheGoal() {
        openLevel("moveBtn", 1);
        List<String> shownCounts = new ArrayList<>();
        // The loop polls for up to ten seconds and stops early once the count reaches 0.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String state = on(() -> BoardManager.count + ":" + countdownImage());
            if (state.startsWith("0:")) break;
            // Only changes are kept, so a state that is polled many times is recorded once and the
            // list shows the order of the steps.
            if (shownCounts.isEmpty() || !shownCounts.get(shownCounts.size() - 1).equals(state)) shownCounts.add(state);
            sleep(0.05);
        }
        // Each count from 5 down to 1 must show its own number image, with none skipped and none
        // out of order.
        assertEquals("[5:number5, 4:number4, 3:number3, 2:number2, 1:number1]", shownCounts.toString());
        waitFor("the ball to roll", () -> "roll".equals(BoardManager.ball.ballImage.animation), 5);
        // The position is captured as a string so that a later reading can be compared by value.
        String first = on(() -> BoardManager.ball.getX() + "," + BoardManager.ball.getY());
        waitFor("the ball to move", () -> !first.equals(BoardManager.ball.getX() + "," + BoardManager.ball.getY()), 5);
        waitFor("the win popup", () -> shown("win_popup"), 25);
        // After the win, no number image may remain on the start tile.
        assertEquals(null, on(() -> countdownImage()));
    }

    @Test
    public void movingLevelLeftAloneLosesTheBallAndReplayStartsItAgain() {
        openLevel("moveBtn", 2);
        // The tiles array is kept so that replay can be detected by a new array reference.
        Object board = on(() -> BoardManager.tiles);
        waitFor("the rolling sound", () -> device.speaker.loopHeard(), 15);
        waitFor("the lose popup", () -> shown("loosePopup"), 25);
        // The lose sound was played and the rolling loop has stopped.
        assertTrue(device.speaker.played.contains("popup_lose.mp3") && !device.speaker.loopHeard());
        assertFalse(on(() -> BoardManager.ball.hasParent()));
        tap("loosePopup/looseGr/replayBtn");
        waitFor("a new board", () -> BoardManager.tiles != board, 10);
        // Replay resets the count to 5, puts the ball back on the board and hides the lose popup.
        assertEquals("5 true false", on(() -> BoardManager.count + " " + BoardManager.ball.hasParent() + " " + shown("loosePopup")));
    }

    @Test
    public void movingLevelWonByASlideMadeWhileTheBallRolls() {
        openLevel("moveBtn", 2);
        // Well inside (1,0), clear of its edges.
        waitFor("the ball on (1,0)", () -> ballCell().equals("1,0") && BoardManager.ball.getY() > 161 + 30, 15);
        PipeTile pipe = on(() -> BoardManager.tiles[1][2]);
        slide(1, 2, 2, 2);
        // The tile object that moved must update its own row and col fields to match its new cell.
        assertEquals("2,2", on(() -> pipe.row + "," + pipe.col));
        // Moving from (1,2) to (2,2) leaves a tile in the target slot of the array.
        assertNotSame(null, on(() -> BoardManager.tiles[2][2]));
        waitFor("the win popup", () -> shown("win_popup"), 25);
        assertFalse(visible("loosePopup"));
    }
}
