/*
 * Wins classic levels by sliding tiles, taps next on the win popup, and checks the ad controller's
 * last ad time and the saved level. It also checks that the hint, sound and tutorial settings come
 * back after a relaunch. winAndGoNext reads the level number before moving, so that after next is
 * tapped it can wait for exactly the following level.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.board.BoardManager;
import com.game.menu.BaseOverlay;
import org.junit.Test;

/** What "next" on the win popup does: interstitials, the next level, and the saved progress. */
public class WinTest extends GameTest {

    /** Plays the moves {row, col, toRow, toCol}, waits for the win popup and taps next. */
    void winAndGoNext(int[]... moves) {
        int level = on(() -> BoardManager.levelNumber);
        for (int[] m : moves) slide(m[0], m[1], m[2], m[3]);
        // The popup counts as ready only once its group has scaled to 1, so the next button is
        // tapped at its final place.
        waitFor("the win popup of level " + level, () -> Game.hud().find("win_popup", Actor.class).isVisible()
                && Game.hud().find("win_popup/winGr", Actor.class).getScaleX() == 1, 15);
        tap("win_popup/winGr/nextBtn");
        waitFor("level " + (level + 1), () -> BoardManager.levelNumber == level + 1
                && !Game.hud().find("win_popup", Actor.class).isVisible(), 10);
    }

    @Test
    public void nextShowsAnInterstitialFromLevel3AtMostOncePerInterval() {
        openLevel("playBtn", 2);
        winAndGoNext(new int[] {0, 1, 0, 2}, new int[] {1, 1, 0, 1});
        // Going from level 2 to level 3 leaves the last ad time at 0, which means no interstitial
        // has been shown yet.
        assertEquals(0, launcher.adController.lastAdTime);

        long before = System.currentTimeMillis();
        winAndGoNext(new int[] {1, 2, 1, 1}, new int[] {1, 3, 1, 2});
        long shown = launcher.adController.lastAdTime;
        assertTrue(shown >= before);

        // The third win comes straight after the second, so the last ad time must not change,
        // while the saved level reaches 5.
        winAndGoNext(new int[] {1, 0, 2, 0}, new int[] {1, 1, 1, 0}, new int[] {1, 2, 1, 1});
        assertEquals(shown, launcher.adController.lastAdTime);
        assertEquals(5, (int) on(() -> Game.profile().playData.level));

        // With no ad ready, only the fallback runs.
        StringBuilder ran = new StringBuilder();
        on(() -> {
            // After the provider is swapped, the assertion below expects runAfterAd to call only
            // its second callback.
            launcher.adController.adProvider = new ZenAdProvider();
            Game.hud().find("win_popup", BaseOverlay.class).runAfterAd(() -> ran.append("success "), () -> ran.append("fallback"));
            return null;
        });
        sleep(0.2);
        assertEquals("fallback", on(ran::toString));
    }

    @Test
    public void progressSwitchesAndTutorialSurviveARestart() {
        // Sound is turned off first, so the relaunch can check that the switch was saved.
        tap("start/soundBtn");
        tap("start/playBtn");
        waitFor("the tutorial", () -> Game.hud().find("tutorialBasic", Actor.class) != null, 10);
        sleep(0.3);
        tap("tutorialBasic/tutorialGr/okBtn");
        waitFor("the tutorial to close", () -> !Game.hud().find("tutorialBasic", Actor.class).isVisible(), 5);
        winAndGoNext(new int[] {3, 2, 3, 1});
        // After level 1 is won the profile holds three hints; tapping hint then uses one, which
        // the relaunch must show as 2.
        assertEquals(3, (int) on(() -> Game.profile().profile.hint));
        tap("footer/footerGr/hintBtn");

        launch();
        assertEquals("level 2, hint 2, sound false, tutorial true", on(() -> "level " + Game.profile().playData.level
                + ", hint " + Game.profile().profile.hint + ", sound " + Game.profile().playData.isSoundOn
                + ", tutorial " + Game.profile().profile.isTutorial));
        tap("start/playBtn");
        waitFor("level 2", () -> BoardManager.levelNumber == 2 && Game.hud().find("header", Actor.class) != null, 10);
        assertFalse(visible("tutorialBasic"));
        assertEquals("2", on(() -> Game.hud().find("footer/footerGr/hintLb", Label.class).getText().toString()));
    }
}
