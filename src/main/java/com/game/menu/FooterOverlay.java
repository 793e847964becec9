/*
 * Builds the bottom button bar (replay, skip, undo, and hint with a count badge) and turns its
 * clicks into board actions. Before building, the constructor tops up the saved hint count once
 * every 12 hours, caps it at maxHint and saves it. The group registers as "footer" and listens on
 * "footerEvent", so the bindClick paths "footer/footerGr/..." reach its children and send their
 * keys to onEvent. A hint press does one of three things: it toggles tiles already paid for,
 * spends one stored hint, or opens the hint popup through "hintEvent".
 */
package com.game.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.ScreenUtil;
import com.core.utils.hud.builder.ActorBuilder;
import com.core.utils.hud.builder.ButtonBuilder;
import com.core.utils.hud.builder.GroupBuilder;
import com.core.utils.hud.builder.ImageBuilder;
import com.core.utils.hud.builder.LabelBuilder;
import com.core.utils.hud.event.HudListener;
import com.game.Game;
import com.game.ads.GameSettings;
import com.game.board.BoardManager;

public class FooterOverlay extends BaseOverlay implements HudListener {

    public FooterOverlay() {
        // give hint
        long now = System.currentTimeMillis();
        int maxHint = GameSettings.getHintCount();
        // print test value
        String value = Game.platform().getRemoteString("test", "ABC");
        System.out.println(value);
        // lastReceiveHint is kept in seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic so the int cannot overflow. The threshold is 43,200,000 ms. For example, a
        // last grant at second 1,000,000 against a current time of 1,050,000,000 ms differs by
        // 50,000,000, so the hints are granted.
        if (now - Game.profile().profile.lastReceiveHint * 1000L > 12 * 3600 * 1000) {
            Game.profile().profile.hint += maxHint;
            Game.profile().profile.lastReceiveHint = (int) (System.currentTimeMillis() / 1000);
        }
        // The cap means a grant never leaves more than maxHint. With max 3 and 2 in stock, the
        // grant makes 5, which is then cut to 3.
        if (Game.profile().profile.hint > maxHint) {
            Game.profile().profile.hint = maxHint;
        }
        // Saves the grant, the new timestamp and the cap together.
        Game.save();

        // childrenOnly lets touches pass through the full-screen group itself and reach whatever
        // is behind it, while its buttons still get hit.
        setTouchable(Touchable.childrenOnly);
        setSize(ScreenUtil.width(), ScreenUtil.height());
        setPosition(0, 0);

        // The bindClick paths at the end of the constructor begin with this registered name
        // "footer".
        Game.hud().registerGroup("footer", this);
        Game.hud().registerListener("footerEvent", this);

        ActorBuilder builder;

        builder = GroupBuilder.create();
        builder.size(ScreenUtil.width(), 171);
        builder.position(0, 100);
        builder.align(Align.center | Align.bottom);
        builder.parent(this);
        // Seven slots, filled at indices 0 to 6.
        ActorBuilder[] children = new ActorBuilder[7];
        {
            ImageBuilder bottom = ImageBuilder.create();
            bottom.texture("bot");
            bottom.position(0, -50);
            bottom.align(Align.bottomLeft);
            children[0] = bottom;

            ButtonBuilder replayBtn = ButtonBuilder.create();
            replayBtn.image("btn_back");
            replayBtn.position(40, 20);
            replayBtn.align(Align.bottomLeft);
            replayBtn.name("replayBtn");
            children[1] = replayBtn;

            ButtonBuilder skipBtn = ButtonBuilder.create();
            skipBtn.image("btn_skip");
            skipBtn.position(216, 20);
            skipBtn.align(Align.bottomLeft);
            skipBtn.name("skipBtn");
            children[2] = skipBtn;

            ButtonBuilder undoBtn = ButtonBuilder.create();
            undoBtn.image("btn_turnback");
            undoBtn.position(392, 20);
            undoBtn.align(Align.bottomLeft);
            undoBtn.name("undoBtn");
            children[3] = undoBtn;

            ButtonBuilder hintBtn = ButtonBuilder.create();
            hintBtn.image("btn_magnifyingglass");
            hintBtn.position(573, 20);
            hintBtn.align(Align.bottomLeft);
            hintBtn.name("hintBtn");
            children[4] = hintBtn;

            ImageBuilder hintPanel = ImageBuilder.create();
            hintPanel.texture("ic_number");
            hintPanel.position(29, 13);
            // The badge and its label are both aligned bottom-right, and the label's offset (42,
            // 18) places the count over the badge image.
            hintPanel.align(Align.bottomRight);
            hintPanel.name("hintPanel");
            children[5] = hintPanel;

            LabelBuilder hintLb = LabelBuilder.create();
            hintLb.font("font_normal");
            hintLb.fontScale(.55f);
            hintLb.text("" + Game.profile().profile.hint);
            hintLb.position(42, 18);
            hintLb.align(Align.bottomRight);
            hintLb.name("hintLb");
            children[6] = hintLb;
        }
        builder.children(children);
        builder.name("footerGr");
        builder.build();

        Game.hud().bindClick("footer/footerGr/undoBtn", "footerEvent", "undo", 0, null);
        Game.hud().bindClick("footer/footerGr/replayBtn", "footerEvent", "restart", 0, null);
        Game.hud().bindClick("footer/footerGr/skipBtn", "footerEvent", "next", 0, null);
        Game.hud().bindClick("footer/footerGr/hintBtn", "footerEvent", "hint", 0, null);

        // check hint panel
        refreshHintPanel();
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        switch (key) {
            case "undo":
                BoardManager.undoMove();
                break;
            case "restart":
                BoardManager.restartLevel();
                break;
            case "next":
                // Skipping opens whatever listens on "skipEvent" instead of changing the level
                // here.
                Game.hud().fireEvent("skipEvent", "show", 0, null);
                break;

            case "hint":
                // After a hint has been paid for on the board, later presses toggle the tiles for
                // free and return without charging.
                if (BoardManager.hintUsed) {
                    toggleHintTiles();
                    return;
                }
                // Spends one hint and saves before revealing the tiles. Going from 1 to 0 hides
                // the badge on refresh.
                if (Game.profile().profile.hint >= 1) {
                    Game.profile().profile.hint--;
                    BoardManager.hintUsed = true;
                    Game.save();
                    BoardManager.showTiles();
                    refreshHintPanel();
                } else {
                    // With no hints left, this opens the video offer that HintPopup listens for on
                    // "hintEvent".
                    Game.hud().fireEvent("hintEvent", "show", 0, null);
                }
                break;
        }
    }

    public void toggleHintTiles() {
        if (BoardManager.tilesShown) {
            BoardManager.hideTiles();
        } else {
            BoardManager.showTiles();
            // Showing tiles from here also sets phase to 1, which HintPopup's version of this
            // toggle does not do.
            BoardManager.phase = 1;
        }
    }

    public void refreshHintPanel() {
        // Paths are relative to this group, so this relies on the constructor having already built
        // "footerGr".
        Image hintPanel = find("footerGr/hintPanel", Image.class);
        Label hintLb = find("footerGr/hintLb", Label.class);
        // The test uses <= 0, so a negative count also hides the badge.
        if (Game.profile().profile.hint <= 0) {
            hintPanel.setVisible(false);
            hintLb.setVisible(false);
        } else {
            hintPanel.setVisible(true);
            hintLb.setVisible(true);
            hintLb.setText("" + Game.profile().profile.hint);
        }
    }
}
