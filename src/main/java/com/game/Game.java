/*
 * Holds the game's shared state in static fields reached through hud(), profile(), platform() and
 * assets(). create loads the save, applies the music switch, builds the assets, stage and HUD, and
 * opens the LoadingScreen. Until create has run, hud() and assets() return null. Each frame,
 * render clears the screen, acts and draws the stage, then updates the current screen. pause
 * writes the save.
 */
package com.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Json;
import com.core.util.Assets;
import com.core.util.AudioUtil;
import com.core.util.BaseScreen;
import com.core.util.Layer;
import com.core.util.ScreenUtil;
import com.core.utils.hud.HudRoot;
import com.game.data.SaveData;
import com.game.screen.LoadingScreen;

import engine.platform.PlatformServices;

/**
 * The libGDX application: owns the stage, the HUD root, the saved data and the current screen.
 */
public class Game implements ApplicationListener {
    private static final String PREFS_NAME = "game_data";
    private static final String PREFS_KEY = "data";

    /**
     * Static, so popups can switch screens without holding the Game, as PausePopup does for home.
     */
    public static final Screens screens = new Screens();

    private static PlatformServices platform;
    private static HudRoot hud;
    private static SaveData saveData = new SaveData();
    private static Assets assets;

    /**
     * Switches screens: the old one is disposed before the new one is set up.
     */
    public static class Screens {
        public BaseScreen current;

        public void show(BaseScreen screen) {
            // Null on the first call, which create makes with the LoadingScreen.
            if (current != null) {
                current.dispose();
            }
            current = screen;
            // current is set before setup, so code run during setup already sees the new screen as
            // current.
            screen.setup();
        }
    }

    public Game(PlatformServices bridge) {
        // Static, so a second Game instance would replace the bridge seen by every caller.
        platform = bridge;
    }

    public static HudRoot hud() {
        return hud;
    }

    public static SaveData profile() {
        return saveData;
    }

    public static PlatformServices platform() {
        return platform;
    }

    public static Assets assets() {
        return assets;
    }

    public static void save() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        // The whole SaveData becomes one JSON string under key "data" in the "game_data"
        // preferences. Nothing is written until the flush.
        prefs.putString(PREFS_KEY, new Json().toJson(saveData, SaveData.class));
        prefs.flush();
    }

    private static void load() {
        String text = Gdx.app.getPreferences(PREFS_NAME).getString(PREFS_KEY, "");
        // No stored string yet means a first run, which gets a fresh SaveData with its field
        // defaults.
        saveData = text.isEmpty() ? new SaveData() : new Json().fromJson(SaveData.class, text);
    }

    /**
     * Readies a new level: stops the ball's rolling loop a restart or skip may have left playing.
     */
    public static void prepareGame() {
        AudioUtil.stopLoop();
    }

    @Override
    public void create() {
        // Must come before the next line, which reads playData.isMusicOn from the loaded data.
        load();
        AudioUtil.muteMusic(!saveData.playData.isMusicOn);
        assets = new Assets();
        Stage stage = ScreenUtil.init();
        hud = new HudRoot();
        ScreenUtil.attach(Layer.ui, hud);
        // Touches go to the stage, where the HUD was attached on the ui layer just above.
        Gdx.input.setInputProcessor(stage);
        screens.show(new LoadingScreen());
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Stage stage = ScreenUtil.getStage();
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        // The screen's own update runs after the stage has drawn, once per frame.
        if (screens.current != null) {
            screens.current.update();
        }
    }

    @Override
    public void resize(int width, int height) {
        // The true argument recentres the camera on the new size.
        ScreenUtil.getStage().getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        // Saving here keeps progress when the app goes to the background.
        save();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
