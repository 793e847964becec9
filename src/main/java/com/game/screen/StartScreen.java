/*
 * Shows the start menu. setup hides the banner, clears the layers, resets the shared HUD,
 * reattaches it to the ui layer, and then builds the StartMenu.
 */
package com.game.screen;

import com.core.util.BaseScreen;
import com.core.util.Layer;
import com.core.util.ScreenUtil;
import com.core.utils.hud.HudGroup;
import com.core.utils.hud.HudRoot;
import com.game.Game;
import com.game.menu.StartMenu;

public class StartScreen extends BaseScreen {

    HudRoot stage;

    @Override
    public void setup() {
        Game.platform().showBanner(false);
        System.out.println("START SCREEN");
        ScreenUtil.clearLayers();
        Game.hud().reset();
        stage= Game.hud();
        ScreenUtil.attach(Layer.ui,stage);
        createStartMenu();
        // Re-adding the "start" group moves it to the end of the HUD's children, so it draws above
        // anything else there.
        stage.addActor(stage.find("start", HudGroup.class));
    }

    @Override
    public void update() {

    }

    @Override
    public void dispose() {

    }

    public void createStartMenu(){
        new StartMenu();
    }
}
