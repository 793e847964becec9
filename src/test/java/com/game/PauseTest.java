/*
 * Checks the pause flow of moving level 1 through taps a player would make: it waits until the
 * ball's position changes, then pauses, resumes and goes home. Ball positions are read on the loop
 * thread and compared over time, so a frozen ball is one whose position is unchanged after a
 * one-second sleep.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.board.BoardManager;
import org.junit.Test;

/**
 * The header's pause button in a moving level: the popup freezes the ball, resume, and home, which
 * stops the rolling sound.
 */
public class PauseTest extends GameTest {

    Vector2 ball() {
        return on(() -> new Vector2(BoardManager.ball.getX(), BoardManager.ball.getY()));
    }

    void waitForTheBallToMove() {
        Vector2 from = ball();
        // The position is captured once before waiting, so a change in either x or y from that
        // snapshot counts as movement.
        waitFor("the ball to move", () -> BoardManager.ball.getX() != from.x || BoardManager.ball.getY() != from.y, 10);
    }

    void pause() {
        tap("header/headerGr/pauseBtn");
        waitFor("the pause popup", () -> {
            Actor dialog = Game.hud().find("pause/pauseGr", Actor.class);
            // The popup counts as open only once its group has scaled to 1 and has no actions
            // left, so the next tap lands on it at full size.
            return dialog.getParent().isVisible() && dialog.getScaleX() == 1 && !dialog.hasActions();
        }, 5);
    }

    @Test
    public void pauseFreezesTheRollingBallResumeMovesItAndHomeOpensTheStartMenu() {
        openLevel("moveBtn", 1);
        waitForTheBallToMove();
        assertEquals("roll", on(() -> BoardManager.ball.ballImage.animation));
        assertTrue(device.speaker.loopHeard());

        pause();
        Vector2 frozen = ball();
        sleep(1);
        assertEquals(frozen, ball());

        tap("pause/pauseGr/resumeBtn");
        waitForTheBallToMove();
        waitFor("the pause popup to close", () -> !Game.hud().find("pause", Actor.class).isVisible(), 5);

        pause();
        tap("pause/pauseGr/homeBtn");
        waitFor("the start menu", () -> Game.hud().find("start", Actor.class) != null, 10);
        // Once home is shown, the speaker must no longer report the rolling loop.
        assertTrue(visible("start/playBtn") && !device.speaker.loopHeard());
    }
}
