/*
 * Shows a modal full-screen dialog that offers a video in exchange for a hint. It stays hidden
 * until "show" arrives on "hintEvent", which FooterOverlay fires when the player has no hints
 * left. "tick" hides the dialog at once and then does one of three things: it toggles tiles
 * already paid for, spends a stored hint, or plays a rewarded ad whose success reveals the tiles
 * and logs an analytics event. It then refreshes the footer's badge through the HUD path. "no"
 * bumps the dialog up slightly, shrinks it to zero and then hides the popup.
 */
package com.game.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.ScreenUtil;
import com.core.utils.hud.HudGroup;
import com.core.utils.hud.builder.ActorBuilder;
import com.core.utils.hud.builder.ButtonBuilder;
import com.core.utils.hud.builder.GroupBuilder;
import com.core.utils.hud.builder.ImageBuilder;
import com.core.utils.hud.builder.LabelBuilder;
import com.core.utils.hud.event.HudListener;
import com.game.Game;
import com.game.board.BoardManager;

public class HintPopup extends BaseOverlay implements HudListener {

    Image background;

    public HintPopup() {
        setSize(ScreenUtil.width(), ScreenUtil.height());
        // The popup starts hidden, and a "show" event makes it visible.
        setVisible(false);

        Game.hud().registerGroup("hint", this);
        Game.hud().registerListener("hintEvent", this);

        ImageBuilder g = ImageBuilder.create();
        g.shade(ScreenUtil.width(), ScreenUtil.height(), 0.8f);
        g.position(0, 0);
        g.parent(this);
        g.align(Align.center);
        // Kept as a field so "show" can make the full-screen shade visible again.
        background = g.build();

        ActorBuilder builder;
        builder = GroupBuilder.create();
        builder.size(583, 580);
        builder.position(0, 0);
        builder.align(Align.center);
        ActorBuilder[] children = new ActorBuilder[5];
        {
            ImageBuilder board = ImageBuilder.create();
            board.texture("board_popup");
            board.position(0, 0);
            board.align(Align.center);
            children[0] = board;

            LabelBuilder title = LabelBuilder.create();
            title.font("FRAHV60_STROKE");
            title.text("HINT");
            title.position(0, -30);
            title.align(Align.top | Align.center);
            children[1] = title;

            LabelBuilder message = LabelBuilder.create();
            message.font("FRAHV60_STROKE");
            message.fontScale(0.7f);
            message.wrap(true, 550);
            message.color(Color.WHITE.toString());
            message.text("Do you want to watch a video \n to receive hint?");
            message.position(0, 290);
            message.align(Align.center | Align.bottom);
            children[2] = message;

            ButtonBuilder tick = ButtonBuilder.create();
            tick.image("btn_v");
            tick.position(359, 66);
            tick.align(Align.bottomLeft);
            tick.name("tick");
            children[3] = tick;

            ButtonBuilder no = ButtonBuilder.create();
            no.image("btn_x");
            no.position(92, 66);
            no.align(Align.bottomLeft);
            no.name("no");
            children[4] = no;
        }
        builder.children(children);

        builder.parent(this);
        builder.name("hintGr");
        builder.build();

        Game.hud().bindClick("hint/hintGr/tick", "hintEvent", "tick", 0, null);
        Game.hud().bindClick("hint/hintGr/no", "hintEvent", "no", 0, null);
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        // The group is looked up on every event, whatever the key.
        HudGroup group = find("hintGr", HudGroup.class);
        switch (key) {
            case "show":
                setVisible(true);
                background.setVisible(true);
                // Centering the origin makes the scale actions grow and shrink the dialog around
                // its middle.
                group.setOrigin(Align.center);
                // Restores scale 1 after a "no" has shrunk the group to 0.
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.2F, Interpolation.swingOut)));
                break;

            case "no":
                group.setOrigin(Align.center);
                // The dialog grows to 1.05 over 0.05 s, then shrinks to 0 over 0.2 s. The run step
                // hides the popup only after the shrink ends.
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1.05f, 1.05f, 0.05f, Interpolation.swingOut),
                        Actions.scaleTo(0, 0, 0.2f),
                        Actions.delay(0, Actions.run(() -> setVisible(false)))));
                break;

            case "tick":

                // Hiding without the shrink animation leaves the group at scale 1.
                setVisible(false);

                // As in the footer, a hint already paid for is toggled for free.
                if (BoardManager.hintUsed) {
                    toggleHintTiles();
                } else {
                    if (Game.profile().profile.hint >= 1) {
                        Game.profile().profile.hint--;
                        BoardManager.hintUsed = true;
                        BoardManager.showTiles();
                    } else {
                        // No ad is requested unless one is ready.
                        if (!Game.platform().isAdReady()) {
                            // Returns before hintUsed and the footer badge are touched.
                            showToast("VIDEO NOT READY !");
                            return;
                        }
                        // Only a true result grants the hint; false leaves hintUsed and the tiles
                        // unchanged.
                        Game.platform().showRewardedAd(bool -> {
                            if (bool) {

                                ObjectMap<String, Object> params = new ObjectMap<>();
                                // Logged under "videoads" with type "hint".
                                params.put("type", "hint");
                                Game.platform().logEventWithParams("videoads", params);

                                System.out.println("WATCH AD SUCCESS");

                                BoardManager.hintUsed = true;
                                BoardManager.showTiles();
                            }
                        });
                    }
                }

                // This runs right after the ad is requested, and the ad path never changes the
                // stored count, so the badge shows the count as it is now.
                refreshFooterHintPanel();
                break;
        }
    }

    public void toggleHintTiles() {
        if (BoardManager.tilesShown) {
            BoardManager.hideTiles();
        } else {
            BoardManager.showTiles();
        }
    }

    public void refreshFooterHintPanel() {
        // Absolute HUD paths reach the footer's children, which works because FooterOverlay
        // registers its group as "footer".
        Image hintPanel = Game.hud().find("footer/footerGr/hintPanel", Image.class);
        Label hintLb = Game.hud().find("footer/footerGr/hintLb", Label.class);
        // The rule matches the footer's own refresh: a count of zero or less hides both the badge
        // and the label.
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
