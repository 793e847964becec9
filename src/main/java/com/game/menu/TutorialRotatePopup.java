package com.game.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.Game;
import com.game.board.BoardManager;

/**
 * First rotate level's tutorial, open as soon as it is made. OK closes it and starts the hand
 * hint.
 */
public class TutorialRotatePopup extends PanelPopup {

    public TutorialRotatePopup() {
        super("tutorialRotate", "tutorialRotateEvent", "tutorialGr", "HOW TO PLAY", "Tap a tile to turn it",
                new String[]{"btn_ok", "okBtn", "ok"});
        open();
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        if (key.equals("ok")) {
            close();
            // Sets profile.isTutorialRotate, which the save below keeps.
            BoardManager.showRotateTutorial();
            Game.save();
        }
    }
}
