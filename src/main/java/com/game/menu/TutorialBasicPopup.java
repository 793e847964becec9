package com.game.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.Game;
import com.game.board.BoardManager;

/**
 * First classic level's tutorial, open as soon as it is made. OK closes it and starts the hand
 * hint.
 */
public class TutorialBasicPopup extends PanelPopup {

    public TutorialBasicPopup() {
        super("tutorialBasic", "tutorialBasicEvent", "tutorialGr", "HOW TO PLAY", "Slide a tile into the empty cell",
                new String[]{"btn_ok", "okBtn", "ok"});
        open();
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        if (key.equals("ok")) {
            close();
            // Sets profile.isTutorial, which the save below keeps.
            BoardManager.showMoveTutorial();
            Game.save();
        }
    }
}
