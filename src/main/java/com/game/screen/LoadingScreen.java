/*
 * Shows a loading image and a progress bar, then drives asset loading as a three-state machine
 * stepped by update. State 0 queues textures, atlases and sounds, builds particle pools and hides
 * the banner. State 1 advances the asset manager on each call and mirrors its progress into the
 * bar until everything is loaded. State 2 registers the sounds and switches to the start screen.
 */
package com.game.screen;

import com.badlogic.gdx.utils.Align;
import com.core.util.AudioUtil;
import com.core.util.BaseScreen;
import com.core.util.Layer;
import com.core.util.ScreenUtil;
import com.core.utils.hud.HudProgressBar;
import com.core.utils.hud.HudRoot;
import com.core.utils.hud.builder.ImageBuilder;
import com.core.utils.hud.builder.ProgressBarBuilder;
import com.game.Game;
import com.game.Logger;
import engine.effects.particles.pool.ParticlePool;

public class LoadingScreen extends BaseScreen {

    /**
     * 0 means nothing is queued yet, 1 means loading is in progress, and 2 means done. setup
     * resets it to 0.
     */
    int loadingState = 0;
    HudProgressBar progressBar;
    HudRoot stage;

    /**
     * The same files appear in loadSounds in the same order, since that method runs only after
     * these queued files report loaded.
     */
    public void queueSounds(){
        Game.assets().queueMusic("main_theme.mp3");
        Game.assets().queueSound("ballrolling.mp3");
        Game.assets().queueSound("slide.mp3");
        Game.assets().queueSound("pop1.mp3");
        Game.assets().queueSound("undofail.mp3");
        Game.assets().queueSound("bDown.mp3");
        Game.assets().queueSound("win.mp3");
        Game.assets().queueSound("stamped.mp3");
        Game.assets().queueSound("combo1.mp3");
        Game.assets().queueSound("e2.mp3");
        Game.assets().queueSound("rotate.mp3");
        Game.assets().queueSound("start.mp3");
        Game.assets().queueSound("count.mp3");
        Game.assets().queueSound("popup_lose.mp3");
    }

    public void loadSounds(){
        AudioUtil.loadMusic("main_theme.mp3");
        AudioUtil.loadSound("ballrolling.mp3");
        AudioUtil.loadSound("slide.mp3");
        AudioUtil.loadSound("pop1.mp3");
        AudioUtil.loadSound("undofail.mp3");
        AudioUtil.loadSound("bDown.mp3");
        AudioUtil.loadSound("win.mp3");
        AudioUtil.loadSound("stamped.mp3");
        AudioUtil.loadSound("combo1.mp3");
        AudioUtil.loadSound("e2.mp3");
        AudioUtil.loadSound("rotate.mp3");
        AudioUtil.loadSound("start.mp3");
        AudioUtil.loadSound("count.mp3");
        AudioUtil.loadSound("popup_lose.mp3");
    }

    public void queueAtlases(){
        Game.assets().queueAtlas("particle");
        Game.assets().queueAtlas("ui");
    }

    public void queueBallAtlas(){
        Game.assets().queueTextures("ball");
    }

    @Override
    public void setup() {
        loadingState= 0;
        stage = Game.hud();
        ScreenUtil.attach(Layer.ui, stage);
        ImageBuilder imageBuilder= ImageBuilder.create();
        imageBuilder.texture("Loading");
        imageBuilder.position(0,0);
        imageBuilder.align(Align.bottomLeft);
        imageBuilder.parent(stage);
        // Filling the parent stretches the loading image over the whole HUD.
        imageBuilder.build().setFillParent(true);
        
        createProgressBar();
    }

    @Override
    public void update() {
        switch (loadingState){
            case 0:
                queueBallAtlas();
                queueAtlases();
                createParticleEffects();
                createOverlay();
                queueSounds();
                Game.platform().showBanner(false);
                // Moving to state 1 here means the queuing branch runs once per setup.
                loadingState=1;
                break;
            case 1:
                // Each call performs one loading step, and the log and the bar show the same
                // progress value.
                Game.assets().update();
                Logger.log("Assets loading : "+ Game.assets().getProgress()+"%");
                progressBar.setValue(Game.assets().getProgress(),true);
                // The machine moves on only after isLoaded reports true, so loadSounds never runs
                // before the queued files are in.
                if(Game.assets().isLoaded()) {
                    loadingState = 2;
                }
                break;
            case 2:
                loadSounds();
                Game.screens.show(new StartScreen());
                // Runs after Game.screens.show, so the HUD is on the ui layer once the new screen is
                // set.
                ScreenUtil.attach(Layer.ui,Game.hud());
                break;
        }
    }

    public void createProgressBar() {
        ProgressBarBuilder barBuilder = ProgressBarBuilder.create();
        barBuilder.background("loading_empty");
        barBuilder.fill("loading_filled");
        barBuilder.size(50);
        barBuilder.padding(10,10);
        barBuilder.alignedPosition(110,615, Align.center);
        barBuilder.align(Align.bottomLeft);
        // The bar sits on the top layer rather than in the HUD root that holds the background
        // image.
        barBuilder.parent(ScreenUtil.getLayer(Layer.top));
        progressBar = barBuilder.build();
    }

    public void createParticleEffects(){
        // Both pools use the "particle" atlas queued earlier in the same state.
        new ParticlePool("firework.p","particle",80,100);
        new ParticlePool("effunlock.p","particle",1,10);
    }

    public void createOverlay(){
    }


    @Override
    public void dispose() {

    }
}
