package com.game.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.util.AudioUtil;
import com.game.board.BoardManager;

/**
 * Modal shown when the ball is lost; hidden until "show" arrives on "loosing". Its only button
 * replays the level.
 */
public class LoosePopup extends PanelPopup {

    public LoosePopup() {
        super("loosePopup", "loosing", "looseGr", "FAILED", "The ball is lost! \n Try again?",
                new String[]{"btn_back_popup", "replayBtn", "replay"});
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        switch (key) {
            case "show":
                AudioUtil.stopAllSounds();
                AudioUtil.playSound("popup_lose.mp3");
                open();
                break;

            case "replay":
                BoardManager.restartLevel();
                break;
        }
    }
}
