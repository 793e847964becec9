package com.game.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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

/**
 * Modal offering a video to skip the level; hidden until "show" arrives on "skipEvent".
 */
public class SkipLevelPopup extends BaseOverlay implements HudListener {

    Image background;

    public SkipLevelPopup() {
        setSize(ScreenUtil.width(), ScreenUtil.height());
        setTouchable(Touchable.childrenOnly);
        setVisible(false);

        Game.hud().registerGroup("skip", this);
        Game.hud().registerListener("skipEvent", this);

        ImageBuilder g = ImageBuilder.create();
        g.shade(ScreenUtil.width(), ScreenUtil.height(), 0.8f);
        g.position(0, 0);
        g.parent(this);
        g.align(Align.center);
        background = (Image) g.build();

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
            title.text("SKIP");
            title.position(0, -30);
            title.align(Align.top | Align.center);
            children[1] = title;

            LabelBuilder message = LabelBuilder.create();
            message.font("FRAHV60_STROKE");
            message.fontScale(0.7f);
            message.wrap(true, 550);
            message.color(Color.WHITE.toString());
            message.text("Do you want to watch a video \n to skip this level?");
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
        builder.name("skipGr");
        builder.build();

        Game.hud().bindClick("skip/skipGr/tick", "skipEvent", "tick", 0, null);
        Game.hud().bindClick("skip/skipGr/no", "skipEvent", "no", 0, null);
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        HudGroup group = find("skipGr", HudGroup.class);
        switch (key) {
            case "show":
                setVisible(true);
                background.setVisible(true);
                group.setOrigin(Align.center);
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.2F, Interpolation.swingOut)));
                break;

            case "no":
                group.setOrigin(Align.center);
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1.05f, 1.05f, 0.05f, Interpolation.swingOut),
                        Actions.scaleTo(0, 0, 0.2f),
                        Actions.delay(0, Actions.run(() -> setVisible(false)))));
                break;

            case "tick":
                setVisible(false);
                if (!Game.platform().isAdReady()) {
                    showToast("VIDEO NOT READY !");
                    return;
                }
                Game.platform().showRewardedAd(bool -> {
                    if (bool) {
                        ObjectMap<String, Object> params = new ObjectMap<>();
                        params.put("type", "skip");
                        Game.platform().logEventWithParams("videoads", params);
                        BoardManager.nextLevel();
                    }
                });
                break;
        }
    }
}
