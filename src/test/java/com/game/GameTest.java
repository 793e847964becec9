package com.game;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Json;
import com.game.board.BoardManager;
import com.game.data.SaveData;
import device.GameRunner;
import device.HeadlessDevice;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Starts the game as the phone does (the launcher in Robolectric, its Game on the headless
 * device) for each test, waits for the start menu, and touches the screen as a player would.
 */
@RunWith(GameRunner.class)
public abstract class GameTest {
    protected AndroidLauncher launcher;
    protected HeadlessDevice device;
    protected File prefs;

    @Before
    public void startGame() throws Exception {
        prefs = Files.createTempDirectory("prefs").toFile();
        launch();
    }

    @After
    public void stopGame() {
        if (device != null) device.stop();
        System.clearProperty("remoteConfig");
        for (File file : prefs.listFiles()) file.delete();
        prefs.delete();
    }

    /** Starts a new launcher and game on the same saved data and waits for the start menu. */
    protected void launch() {
        if (device != null) device.stop();
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        device = new HeadlessDevice(launcher.getApplicationListener(), prefs);
        waitFor("the start menu", () -> Game.hud() != null && Game.hud().find("start", Actor.class) != null, 20);
    }

    /** Runs the call on the game's loop thread and returns its result; its failure is the test's. */
    protected <T> T on(Callable<T> call) {
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        device.run(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable e) {
                error[0] = e;
            }
        });
        if (error[0] instanceof Error) throw (Error) error[0];
        if (error[0] != null) throw new RuntimeException(error[0]);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    protected void waitFor(String what, Callable<Boolean> condition, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!on(condition)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            sleep(0.05);
        }
    }

    protected static void sleep(double seconds) {
        try {
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen point (pixels, y down) of a point in the actor's own coordinates. */
    protected Vector2 screenPoint(Actor actor, float x, float y) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
        return p.set(p.x, HeadlessDevice.HEIGHT - p.y);
    }

    /** Taps the middle of the HUD actor at the path, e.g. "start/playBtn". */
    protected void tap(String path) {
        Vector2 p = on(() -> {
            Actor actor = Game.hud().find(path, Actor.class);
            if (actor == null || !actor.isVisible()) throw new AssertionError("no visible " + path);
            return screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        });
        device.tap((int) p.x, (int) p.y);
    }

    /** The middle of a board cell (row 0 at the bottom) on the screen. */
    Vector2 cell(int row, int col) {
        return on(() -> screenPoint(BoardManager.board, col * 161 + 80.5f, row * 161 + 80.5f));
    }

    protected void tapCell(int row, int col) {
        Vector2 p = cell(row, col);
        device.tap((int) p.x, (int) p.y);
    }

    /** Drags the tile at (row, col) one cell towards (toRow, toCol). */
    protected void slide(int row, int col, int toRow, int toCol) {
        Vector2 from = cell(row, col), to = cell(toRow, toCol);
        device.drag((int) from.x, (int) from.y, (int) to.x, (int) to.y);
        sleep(0.2);
    }

    /** Taps play, rotate or moving on the start menu after setting the saved level to open. */
    protected void openLevel(String button, int level) {
        on(() -> {
            Game.profile().profile.isTutorial = Game.profile().profile.isTutorialRotate = true;
            if (button.equals("playBtn")) Game.profile().playData.level = level;
            else Game.profile().playData.level = Math.max(11, Game.profile().playData.level);
            if (button.equals("rotateBtn")) Game.profile().playData.rotateLevel = level;
            if (button.equals("moveBtn")) Game.profile().playData.movingLevel = level;
            return null;
        });
        tap("start/" + button);
        waitFor("level " + level, () -> BoardManager.level != null && BoardManager.levelNumber == level
                && Game.hud().find("header", Actor.class) != null, 10);
    }

    /** The data the game last saved, read from its preferences file on the device. */
    protected SaveData saved() {
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(new File(prefs, "game_data"))) {
            file.loadFromXML(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
        return json.fromJson(SaveData.class, file.getProperty("data"));
    }

    protected boolean visible(String path) {
        return on(() -> {
            Actor actor = Game.hud().find(path, Actor.class);
            return actor != null && actor.isVisible();
        });
    }
}
