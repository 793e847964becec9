/*
 * Plays the first classic level and the first rotate level as a new player. It checks that each
 * shows its tutorial popup, keeps the hand hint off the stage until OK is tapped, and stores the
 * tutorial flag in the saved data, so that a relaunch skips the tutorial.
 */
package com.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.util.ScreenUtil;
import com.game.board.BoardManager;
import com.game.screen.StartScreen;
import org.junit.Test;

public class TutorialTest extends GameTest {

    /** Taps the menu button, then OK on the tutorial popup that the first level of its mode shows. */
    void passTutorial(String button, String mode, String popup) {
        tap("start/" + button);
        waitFor(mode + " level 1", () -> mode.equals(BoardManager.levelMode) && BoardManager.levelNumber == 1
                && Game.hud().find("header", Actor.class) != null, 10);
        assertTrue(visible(popup));
        // While the popup is open, the hand is either absent or not on any stage.
        assertFalse(on(() -> BoardManager.hand != null && BoardManager.hand.getStage() != null));
        // Gives the popup time to settle before its OK button is tapped.
        sleep(0.3);
        tap(popup + "/tutorialGr/okBtn");
        waitFor("the tutorial to close", () -> !Game.hud().find(popup, Actor.class).isVisible(), 5);
        assertTrue(on(() -> BoardManager.hand.getParent() == BoardManager.board
                && BoardManager.hand.getStage() == ScreenUtil.getStage()));
    }

    @Test
    public void firstClassicAndRotateLevelsTeachOnceAndSaveIt() {
        passTutorial("playBtn", "classic", "tutorialBasic");
        assertTrue(saved().profile.isTutorial);
        launch();
        tap("start/playBtn");
        waitFor("the level", () -> Game.hud().find("header", Actor.class) != null, 10);
        assertFalse(visible("tutorialBasic"));

        on(() -> {
            // Mirrors openLevel, which raises the classic level to at least 11 before another mode
            // is opened; the new start screen then picks up the change.
            Game.profile().playData.level = 11;
            Game.screens.show(new StartScreen());
            return null;
        });
        passTutorial("rotateBtn", "rotate", "tutorialRotate");
        assertTrue(saved().profile.isTutorialRotate);
    }
}
