package com.game.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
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

/**
 * A modal in HintPopup's form for the popups GameScreen creates: a dimmed backdrop and a panel
 * with a title, a message and its buttons, hidden until opened. A click on a button reaches
 * onEvent with the button's key.
 */
abstract class PanelPopup extends BaseOverlay implements HudListener {

    Image background;
    HudGroup panel;

    /**
     * Each button is {image, name, key}. One button sits at the bottom centre; two sit where
     * HintPopup puts tick (the first) and no (the second).
     */
    PanelPopup(String groupName, String listenerName, String panelName, String title, String text, String[]... buttons) {
        setSize(ScreenUtil.width(), ScreenUtil.height());
        setTouchable(Touchable.childrenOnly);
        setVisible(false);

        Game.hud().registerGroup(groupName, this);
        Game.hud().registerListener(listenerName, this);

        ImageBuilder g = ImageBuilder.create();
        g.shade(ScreenUtil.width(), ScreenUtil.height(), 0.8f);
        g.position(0, 0);
        g.parent(this);
        g.align(Align.center);
        background = g.build();

        ActorBuilder builder;
        builder = GroupBuilder.create();
        builder.size(583, 580);
        builder.position(0, 0);
        builder.align(Align.center);
        ActorBuilder[] children = new ActorBuilder[3 + buttons.length];
        {
            ImageBuilder board = ImageBuilder.create();
            board.texture("board_popup");
            board.position(0, 0);
            board.align(Align.center);
            children[0] = board;

            LabelBuilder titleLb = LabelBuilder.create();
            titleLb.font("FRAHV60_STROKE");
            titleLb.text(title);
            titleLb.position(0, -30);
            titleLb.align(Align.top | Align.center);
            children[1] = titleLb;

            LabelBuilder message = LabelBuilder.create();
            message.font("FRAHV60_STROKE");
            message.fontScale(0.7f);
            message.wrap(true, 550);
            message.color(Color.WHITE.toString());
            message.text(text);
            message.position(0, 290);
            message.align(Align.center | Align.bottom);
            children[2] = message;

            for (int i = 0; i < buttons.length; i++) {
                ButtonBuilder button = ButtonBuilder.create();
                button.image(buttons[i][0]);
                if (buttons.length == 1) {
                    button.position(0, 66);
                    button.align(Align.center | Align.bottom);
                } else {
                    button.position(i == 0 ? 359 : 92, 66);
                    button.align(Align.bottomLeft);
                }
                button.name(buttons[i][1]);
                children[3 + i] = button;
            }
        }
        builder.children(children);

        builder.parent(this);
        builder.name(panelName);
        panel = (HudGroup) builder.build();

        for (String[] button : buttons) {
            Game.hud().bindClick(groupName + "/" + panelName + "/" + button[1], listenerName, button[2], 0, null);
        }
    }

    /** Shows the popup, the panel growing back to full size. */
    void open() {
        setVisible(true);
        background.setVisible(true);
        panel.setOrigin(Align.center);
        panel.addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f, 0.2F, Interpolation.swingOut)));
    }

    /** A brief overshoot, a shrink to 0, then the popup is hidden. */
    void close() {
        panel.setOrigin(Align.center);
        panel.addAction(Actions.sequence(
                Actions.scaleTo(1.05f, 1.05f, 0.05f, Interpolation.swingOut),
                Actions.scaleTo(0, 0, 0.2f),
                Actions.delay(0, Actions.run(() -> setVisible(false)))));
    }
}
