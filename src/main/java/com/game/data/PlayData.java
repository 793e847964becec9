package com.game.data;

import com.badlogic.gdx.Gdx;
import com.game.factory.ItemFactory;

import java.util.ArrayList;

/**
 * Level progress of the three modes and the sound switches.
 */
public class PlayData {
    public int level = 1;
    public int rotateLevel = 1;
    public int movingLevel = 1;
    public boolean isSoundOn = true;
    public boolean isMusicOn = true;
    public boolean isUnlockMode;
    public ArrayList<ItemFactory> datas = new ArrayList<>();

    /**
     * Keeps each level number between 1 and the last level file shipped for its mode, so "next"
     * on the last level replays it.
     */
    public void reBalance() {
        level = clamp(level, "level/");
        rotateLevel = clamp(rotateLevel, "levelRotate/");
        movingLevel = clamp(movingLevel, "levelMoving/");
    }

    private static int clamp(int n, String folder) {
        if (n < 1) return 1;
        while (n > 1 && !Gdx.files.internal(folder + n).exists()) {
            n--;
        }
        return n;
    }
}
