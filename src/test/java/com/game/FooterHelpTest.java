/*
 * Drives the footer's hint and skip buttons on levels 1 and 2. Hint tests cover the grant and cap
 * from a remote value, spending and toggling the hint tiles, the video popup when no hints are
 * left, and the video outcomes: reward, no video ready, and an early close. The skip test covers
 * both choices of the skip popup. Ad behaviour is changed by replacing launcher.adController, and
 * state is read inside on(...).
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.utils.hud.HudGroup;
import com.game.board.BoardManager;
import com.game.board.HintTile;
import com.game.screen.GameScreen;
import engine.platform.CompleteHandler;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The footer's hint and skip buttons and their video popups. */
public class FooterHelpTest extends GameTest {

    int hints() {
        // The hint balance kept in the saved profile.
        return on(() -> Game.profile().profile.hint);
    }

    String badge() {
        // The footer badge, which shows the balance as text.
        return on(() -> Game.hud().find("footer/footerGr/hintLb", Label.class).getText().toString());
    }

    /** Whether the hint tiles are up: the flag, with all of the level's hint pieces shown or none. */
    boolean tilesShown() {
        // Returns {pieces, visible pieces, flag as 0 or 1}.
        int[] state = on(() -> {
            int n = 0, shown = 0;
            for (HintTile[] row : BoardManager.pieces) for (HintTile piece : row) if (piece != null) {
                n++;
                if (piece.isVisible()) shown++;
            }
            return new int[] {n, shown, BoardManager.tilesShown ? 1 : 0};
        });
        assertTrue("the level has hint pieces", state[0] > 0);
        // The visible count must be 0 when the flag is off and equal to the piece count when it is
        // on. For example, 4 pieces with the flag set need 4 visible.
        assertEquals("hint pieces visible", state[2] * state[0], state[1]);
        return state[2] == 1;
    }

    /** Taps the footer's replay button and waits for the level to be built again. */
    void restart() {
        GameScreen before = on(() -> BoardManager.level);
        tap("footer/footerGr/replayBtn");
        // Also waits for the footer, so footer taps after a restart find the rebuilt buttons.
        waitFor("the level again", () -> BoardManager.level != before && Game.hud().find("footer", Actor.class) != null, 10);
    }

    /** Waits for the popup's dialog (e.g. "hint/hintGr") to be open at full size, ready for taps. */
    void waitOpen(String dialog) {
        waitFor(dialog + " to open", () -> {
            Actor actor = Game.hud().find(dialog, Actor.class);
            // Its container is visible, the scale is back at 1 and no actions remain, so the
            // open's scale-up has finished and taps land on the full-size panel.
            return actor.getParent().isVisible() && actor.getScaleX() == 1 && !actor.hasActions();
        }, 5);
    }

    void waitHidden(String path) {
        // The path names the whole popup, which is hidden only after its close action's shrink.
        waitFor(path + " to close", () -> !Game.hud().find(path, Actor.class).isVisible(), 5);
    }

    @Test
    public void hintGrantIsTheRemoteValueAndCapsTheBalance() throws Exception {
        // A properties file with hint=2 is named through the "remoteConfig" system property. The
        // property is set before launch(), so it is in place when the game starts.
        File config = File.createTempFile("remote", ".properties");
        config.deleteOnExit();
        Properties values = new Properties();
        values.setProperty("hint", "2");
        try (FileWriter out = new FileWriter(config)) {
            values.store(out, null);
        }
        System.setProperty("remoteConfig", config.getPath());
        launch();
        openLevel("playBtn", 1);
        // On level 1 the balance is the remote value, 2.
        assertEquals(2, hints());
        assertEquals("2", badge());

        // A balance above the remote cap (kept from earlier) is cut to it when the footer is built.
        on(() -> Game.profile().profile.hint = 5);
        restart();
        assertEquals(2, hints());
        assertEquals("2", badge());
    }

    @Test
    public void hintSpendsOneThenTogglesAndWithNoneLeftOffersAVideo() {
        openLevel("playBtn", 2);
        // Without the remote file the balance on level 2 is 3.
        assertEquals(3, hints());
        assertEquals("3", badge());
        assertFalse(tilesShown());

        // The first tap spends one hint and shows the tiles. The second only hides them and costs
        // nothing.
        tap("footer/footerGr/hintBtn");
        assertTrue(tilesShown());
        assertEquals(2, hints());
        assertEquals("2", badge());
        tap("footer/footerGr/hintBtn");
        assertFalse(tilesShown());
        assertEquals(2, hints());

        // None left, and the 12 hours since the last grant have not passed.
        on(() -> {
            Game.profile().profile.hint = 0;
            // Stamping the last grant as now, in seconds, keeps the restart below from refilling
            // the balance.
            Game.profile().profile.lastReceiveHint = (int) (System.currentTimeMillis() / 1000);
            return null;
        });
        restart();
        assertEquals(0, hints());
        // At zero the badge is hidden instead of showing "0".
        assertFalse(visible("footer/footerGr/hintLb"));
        tap("footer/footerGr/hintBtn");
        waitOpen("hint/hintGr");
        assertFalse(tilesShown());
        // "no" closes the popup without showing the tiles.
        tap("hint/hintGr/no");
        waitHidden("hint");
        assertFalse(tilesShown());

        tap("footer/footerGr/hintBtn");
        waitOpen("hint/hintGr");
        tap("hint/hintGr/tick");
        // With a video ready, the tick hides the popup and the reward shows the tiles. The balance
        // stays 0, and a videoads line with type "hint" is logged.
        waitFor("the video's hint tiles", () -> BoardManager.tilesShown, 5);
        assertTrue(tilesShown());
        assertFalse(visible("hint"));
        assertEquals(0, hints());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("videoads type=\"hint\"")));

        // No video ready: the tick only says so.
        restart();
        // With the controller cleared, the tick finds no video ready and only shows the toast.
        on(() -> launcher.adController = null);
        tap("footer/footerGr/hintBtn");
        waitOpen("hint/hintGr");
        tap("hint/hintGr/tick");
        waitFor("the toast", () -> {
            // The toast is found by scanning the HUD's children for a visible group whose "title"
            // label has the toast's text.
            for (Actor child : Game.hud().getChildren()) {
                Label title = child instanceof HudGroup ? ((HudGroup) child).find("title", Label.class) : null;
                if (title != null && child.isVisible() && title.getText().toString().equals("VIDEO NOT READY !")) return true;
            }
            return false;
        }, 5);
        assertFalse(tilesShown());
        assertFalse(visible("hint"));

        // A video closed early or failed grants nothing: the next tap offers the video again.
        on(() -> launcher.adController = new AdController() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void showRewardedAd(CompleteHandler callback) {
                callback.eventCompleted(false);
            }
        });
        tap("footer/footerGr/hintBtn");
        waitOpen("hint/hintGr");
        tap("hint/hintGr/tick");
        waitHidden("hint");
        // Nothing was granted, so the next tap opens the video popup again and the tiles stay
        // hidden.
        tap("footer/footerGr/hintBtn");
        waitOpen("hint/hintGr");
        assertFalse(tilesShown());
    }

    @Test
    public void skipPopupsNoClosesItAndTheVideoOpensTheNextLevel() {
        openLevel("playBtn", 2);
        // The skip button opens the skip popup, and "no" closes it while leaving the level at 2.
        tap("footer/footerGr/skipBtn");
        waitOpen("skip/skipGr");
        tap("skip/skipGr/no");
        waitHidden("skip");
        assertEquals(2, (int) on(() -> BoardManager.levelNumber));

        tap("footer/footerGr/skipBtn");
        waitOpen("skip/skipGr");
        tap("skip/skipGr/tick");
        // The tick's video moves to level 3. It stores 3 in the save, updates the header to
        // "Level: 3" and logs videoads with type "skip".
        waitFor("level 3", () -> BoardManager.levelNumber == 3, 10);
        assertFalse(visible("skip"));
        assertEquals(3, (int) on(() -> Game.profile().playData.level));
        assertEquals("Level: 3", on(() -> Game.hud().find("header/headerGr/lv", Label.class).getText().toString()));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("videoads type=\"skip\"")));
    }
}
