package com.game.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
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
 * First rotate level's tutorial, open as soon as it is made. OK closes it and starts the hand
 * hint.
 */
public class TutorialRotatePopup extends BaseOverlay implements HudListener {

    Image background;

    public TutorialRotatePopup() {
        setSize(ScreenUtil.width(), ScreenUtil.height());
        setTouchable(Touchable.childrenOnly);
        setVisible(false);

        Game.hud().registerGroup("tutorialRotate", this);
        Game.hud().registerListener("tutorialRotateEvent", this);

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
            title.text("HOW TO PLAY");
            title.position(0, -30);
            title.align(Align.top | Align.center);
            children[1] = title;

            LabelBuilder message = LabelBuilder.create();
            message.font("FRAHV60_STROKE");
            message.fontScale(0.7f);
            message.wrap(true, 550);
            message.color(Color.WHITE.toString());
            message.text("Tap a tile to turn it");
            message.position(0, 290);
            message.align(Align.center | Align.bottom);
            children[2] = message;

            ButtonBuilder ok = ButtonBuilder.create();
            ok.image("btn_ok");
            ok.position(0, 66);
            ok.align(Align.center | Align.bottom);
            ok.name("okBtn");
            children[3] = ok;
        }
        builder.children(children);

        builder.parent(this);
        builder.name("tutorialGr");
        builder.build();

        Game.hud().bindClick("tutorialRotate/tutorialGr/okBtn", "tutorialRotateEvent", "ok", 0, null);

        onEvent(null, "show", 0, null);
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        HudGroup group = find("tutorialGr", HudGroup.class);
        switch (key) {
            case "show":
                setVisible(true);
                background.setVisible(true);
                group.setOrigin(Align.center);
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.2F, Interpolation.swingOut)));
                break;

            case "ok":
                group.setOrigin(Align.center);
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1.05f, 1.05f, 0.05f, Interpolation.swingOut),
                        Actions.scaleTo(0, 0, 0.2f),
                        Actions.delay(0, Actions.run(() -> setVisible(false)))));
                // Sets profile.isTutorialRotate, which the save below keeps.
                BoardManager.showRotateTutorial();
                Game.save();
                break;
        }
    }
}
