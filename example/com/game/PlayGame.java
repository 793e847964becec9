package com.game;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import com.badlogic.gdx.scenes.scene2d.Actor;
import device.GameRunner;
import device.HeadlessDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Starts the game as a phone would: the launcher in Robolectric, its own Game on the headless
 * device. Once the start menu is up, each line of standard input is a touch, in pixels of the
 * 720x1280 screen with y down: "tap X Y", "drag X1 Y1 X2 Y2" or "wait SECONDS".
 */
@RunWith(GameRunner.class)
public class PlayGame {

    @Test
    public void play() throws Exception {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        HeadlessDevice device = new HeadlessDevice(launcher.getApplicationListener(), new File("target/play-prefs"));
        while (!startMenuShown(device)) Thread.sleep(100);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean touched = false;
        for (String line; (line = in.readLine()) != null; ) {
            String[] word = line.trim().split("\\s+");
            touched = true;
            switch (word[0]) {
                case "tap":
                    device.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
                    break;
                case "drag":
                    device.drag(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]), Integer.parseInt(word[4]));
                    break;
                case "wait":
                    Thread.sleep((long) (Double.parseDouble(word[1]) * 1000));
                    break;
            }
        }
        if (touched) Thread.sleep(3000);
        device.stop();
    }

    static boolean startMenuShown(HeadlessDevice device) {
        boolean[] shown = new boolean[1];
        device.run(() -> shown[0] = Game.hud() != null && Game.hud().find("start", Actor.class) != null);
        return shown[0];
    }
}
