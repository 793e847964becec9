/*
 * Reads tuning values from the platform's remote config, each with a built-in default. The float
 * getters parse strings, and Java's parser accepts the "1.5f" suffix form.
 */
package com.game.ads;

import com.game.Game;

public class GameSettings {

    public static int getHintCount() {
        return Game.platform().getRemoteInt("hint", 3);
    }

    public static float getMovingSpeed() {
        return Float.parseFloat(Game.platform().getRemoteString("movingModeSpeed", "1.5f"));
    }

    public static float getWinMoveSpeed() {
        return Float.parseFloat(Game.platform().getRemoteString("winMoveSpeed", "0.2"));
    }

    public static int getFullScreenIndex() {
        return Game.platform().getRemoteInt("fullScreenIdx", 3);
    }
}
