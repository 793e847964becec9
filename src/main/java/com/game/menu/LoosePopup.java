package com.game.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.core.util.AudioUtil;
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
 * Modal shown when the ball is lost; hidden until "show" arrives on "loosing". Its only button
 * replays the level.
 */
public class LoosePopup extends BaseOverlay implements HudListener {

    Image background;

    public LoosePopup() {
        setSize(ScreenUtil.width(), ScreenUtil.height());
        setTouchable(Touchable.childrenOnly);
        setVisible(false);

        Game.hud().registerGroup("loosePopup", this);
        Game.hud().registerListener("loosing", this);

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
        ActorBuilder[] children = new ActorBuilder[4];
        {
            ImageBuilder board = ImageBuilder.create();
            board.texture("board_popup");
            board.position(0, 0);
            board.align(Align.center);
            children[0] = board;

            LabelBuilder title = LabelBuilder.create();
            title.font("FRAHV60_STROKE");
            title.text("FAILED");
            title.position(0, -30);
            title.align(Align.top | Align.center);
            children[1] = title;

            LabelBuilder message = LabelBuilder.create();
            message.font("FRAHV60_STROKE");
            message.fontScale(0.7f);
            message.wrap(true, 550);
            message.color(Color.WHITE.toString());
            message.text("The ball is lost! \n Try again?");
            message.position(0, 290);
            message.align(Align.center | Align.bottom);
            children[2] = message;

            ButtonBuilder replay = ButtonBuilder.create();
            replay.image("btn_back_popup");
            replay.position(0, 66);
            replay.align(Align.center | Align.bottom);
            replay.name("replayBtn");
            children[3] = replay;
        }
        builder.children(children);

        builder.parent(this);
        builder.name("looseGr");
        builder.build();

        Game.hud().bindClick("loosePopup/looseGr/replayBtn", "loosing", "replay", 0, null);
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        HudGroup group = find("looseGr", HudGroup.class);
        switch (key) {
            case "show":
                AudioUtil.playSound("popup_lose.mp3");
                setVisible(true);
                background.setVisible(true);
                group.setOrigin(Align.center);
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.2F, Interpolation.swingOut)));
                break;

            case "replay":
                BoardManager.restartLevel();
                break;
        }
    }
}
