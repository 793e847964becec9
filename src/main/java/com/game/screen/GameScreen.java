/*
 * Builds the play screen for one level. setup resets the shared HUD, draws a background and a
 * centered board image, hands the screen to BoardManager to start the level, and then creates the
 * footer, header and popup overlays. It then re-adds the named overlay groups so they draw above
 * the board, and either shows a tutorial or disables the hint button, depending on the mode. A
 * null mode means classic levels.
 */
package com.game.screen;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.core.util.BaseScreen;
import com.core.util.Layer;
import com.core.util.ScreenUtil;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.HudGroup;
import com.core.utils.hud.HudRoot;
import com.core.utils.hud.builder.ImageBuilder;
import com.game.Game;
import com.game.board.BoardManager;
import com.game.menu.FooterOverlay;
import com.game.menu.HeaderOverlay;
import com.game.menu.HintPopup;
import com.game.menu.LoosePopup;
import com.game.menu.PausePopup;
import com.game.menu.SkipLevelPopup;
import com.game.menu.TutorialBasicPopup;
import com.game.menu.TutorialRotatePopup;
import com.game.menu.WinPopup;

public class GameScreen extends BaseScreen {

    HudRoot stage;
    public Image boardImage;
    public String levelMode;
    public GameScreen(String mode) {
        levelMode = mode;
    }

    public GameScreen(){
        levelMode = null;
    }

    @Override
    public void setup() {
        Game.prepareGame();
        Game.platform().showBanner(true);
        ScreenUtil.clearLayers();
        // The HUD is shared between screens, so it is reset and reattached here before anything is
        // built on it.
        stage= Game.hud();
        stage.reset();
        ScreenUtil.attach(Layer.ui,stage);

        ImageBuilder background= ImageBuilder.create();
        background.texture("BG_main");
        background.position(0,0);
        background.align(Align.bottomLeft);
        background.parent(stage);
        background.build();

        ImageBuilder imageBuilder= ImageBuilder.create();
        imageBuilder.texture("ingame");
        imageBuilder.position(0,0);
        imageBuilder.align(Align.center);
        imageBuilder.parent(stage);
        boardImage= imageBuilder.build();
        // With the origin at its center, any rotation or scaling of the board image pivots about
        // its middle.
        boardImage.setOrigin(Align.center);

        BoardManager.startLevel(this);
        createOverlays();
        // childrenOnly makes the root itself ignore touches while its children still receive them.
        stage.setTouchable(Touchable.childrenOnly);
        // Adding a group that is already a child moves it to the end of the child list. Each later
        // line therefore draws above the earlier ones, loosePopup ends on top, and a tutorial
        // added below goes over all of them.
        Game.hud().addActor(Game.hud().find("footer",HudGroup.class));
        Game.hud().addActor(Game.hud().find("header",HudGroup.class));
        Game.hud().addActor(Game.hud().find("win_popup",HudGroup.class));
        Game.hud().addActor(Game.hud().find("pause",HudGroup.class));
        Game.hud().addActor(Game.hud().find("skip",HudGroup.class));
        Game.hud().addActor(Game.hud().find("hint",HudGroup.class));
        Game.hud().addActor(Game.hud().find("loosePopup",HudGroup.class));
        if (levelMode==null) {
            // The tutorial appears only while the profile flag is still false.
            if (!Game.profile().profile.isTutorial) {
                new TutorialBasicPopup();
                Game.hud().addActor(Game.hud().find("tutorialBasic",HudGroup.class));
            }
        }else {
            if (levelMode.equals("rotate")) {
                if (!Game.profile().profile.isTutorialRotate) {
                    new TutorialRotatePopup();
                    Game.hud().addActor(Game.hud().find("tutorialRotate", HudGroup.class));
                }
            }else {
                // Any non-null mode other than "rotate" gets an untouchable hint button.
                HudButton hintBtn = Game.hud().find("footer/footerGr/hintBtn", HudButton.class);
                hintBtn.setTouchable(Touchable.disabled);
            }
        }
    }

    @Override
    public void update() {

    }

    public void createOverlays(){
        // setup later finds the groups these constructors build by name, such as "footer" and
        // "win_popup".
        new FooterOverlay();
        new HeaderOverlay();
        // The header event fires right after the header is built and before the popups are
        // created.
        Game.hud().fireEvent("headerEvent", "updateView", 0, null);
        new WinPopup();
        new PausePopup();
        new SkipLevelPopup();
        new HintPopup();
        new LoosePopup();
    }

    @Override
    public void dispose() {

    }
}
