package com.game.data;

/**
 * Root of the saved data returned by Game.profile(); written as one JSON string by Game.save().
 */
public class SaveData {
    public Profile profile = new Profile();
    public PlayData playData = new PlayData();
}
