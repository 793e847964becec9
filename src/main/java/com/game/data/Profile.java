package com.game.data;

/**
 * Player's hints and tutorial flags.
 */
public class Profile {
    public int hint;
    /**
     * Time of the last hint grant, in seconds since the epoch; 0 means never.
     */
    public int lastReceiveHint;
    public boolean isTutorial;
    public boolean isTutorialRotate;
}
