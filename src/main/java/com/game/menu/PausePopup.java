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
import com.game.screen.StartScreen;

/**
 * Pause modal; hidden until "show" arrives on "pausing". Freezes the ball while open and offers
 * resume and home.
 */
public class PausePopup extends BaseOverlay implements HudListener {

    Image background;

    public PausePopup() {
        setSize(ScreenUtil.width(), ScreenUtil.height());
        setTouchable(Touchable.childrenOnly);
        setVisible(false);

        Game.hud().registerGroup("pause", this);
        Game.hud().registerListener("pausing", this);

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
            title.text("PAUSE");
            title.position(0, -30);
            title.align(Align.top | Align.center);
            children[1] = title;

            LabelBuilder message = LabelBuilder.create();
            message.font("FRAHV60_STROKE");
            message.fontScale(0.7f);
            message.wrap(true, 550);
            message.color(Color.WHITE.toString());
            message.text("Game paused");
            message.position(0, 290);
            message.align(Align.center | Align.bottom);
            children[2] = message;

            ButtonBuilder resume = ButtonBuilder.create();
            resume.image("btn_play_popup");
            resume.position(359, 66);
            resume.align(Align.bottomLeft);
            resume.name("resumeBtn");
            children[3] = resume;

            ButtonBuilder home = ButtonBuilder.create();
            home.image("btn_home");
            home.position(92, 66);
            home.align(Align.bottomLeft);
            home.name("homeBtn");
            children[4] = home;
        }
        builder.children(children);

        builder.parent(this);
        builder.name("pauseGr");
        builder.build();

        Game.hud().bindClick("pause/pauseGr/resumeBtn", "pausing", "resume", 0, null);
        Game.hud().bindClick("pause/pauseGr/homeBtn", "pausing", "home", 0, null);
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        HudGroup group = find("pauseGr", HudGroup.class);
        switch (key) {
            case "show":
                BoardManager.ball.setFrozen(true);
                setVisible(true);
                background.setVisible(true);
                group.setOrigin(Align.center);
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.2F, Interpolation.swingOut)));
                break;

            case "resume":
                BoardManager.ball.setFrozen(false);
                group.setOrigin(Align.center);
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1.05f, 1.05f, 0.05f, Interpolation.swingOut),
                        Actions.scaleTo(0, 0, 0.2f),
                        Actions.delay(0, Actions.run(() -> setVisible(false)))));
                break;

            case "home":
                Game.screens.show(new StartScreen());
                break;
        }
    }
}
