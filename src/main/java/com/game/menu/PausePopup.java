/*
 * Pause modal, registered as group "pause" and listener "pausing". Resume takes the first button
 * slot and home the second. "show" freezes the ball and opens the panel. Resume unfreezes the ball
 * and closes it. Home swaps to the StartScreen, which disposes the level.
 */
package com.game.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.Game;
import com.game.board.BoardManager;
import com.game.screen.StartScreen;

/**
 * Pause modal; hidden until "show" arrives on "pausing". Freezes the ball while open and offers
 * resume and home.
 */
public class PausePopup extends PanelPopup {

    public PausePopup() {
        super("pause", "pausing", "pauseGr", "PAUSE", "Game paused",
                new String[]{"btn_play_popup", "resumeBtn", "resume"},
                new String[]{"btn_home", "homeBtn", "home"});
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        switch (key) {
            case "show":
                BoardManager.ball.setFrozen(true);
                open();
                break;

            case "resume":
                BoardManager.ball.setFrozen(false);
                close();
                break;

            case "home":
                // Stops the rolling loop before the level screen goes away.
                Game.prepareGame();
                Game.screens.show(new StartScreen());
                break;
        }
    }
}
