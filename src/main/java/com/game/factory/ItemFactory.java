/*
 * create ignores type, column and row and returns a new ItemFactory.
 */
package com.game.factory;

public class ItemFactory {
    public static ItemFactory create(int type, int col, int row) {
        return new ItemFactory();
    }
}
