/*
 * Reads a level's star layout, a JSON array of rows, into a flat list of row, column and value
 * cells that LevelData copies into its star grid.
 */
package com.game.level;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class StarCell {
    int row;
    int column;
    int value;

    /**
     * Returns null for a missing array. Each cell keeps its position, so [[0,1]] gives (0,0,0) and
     * (0,1,1), and rows may differ in length.
     */
    public static Array<StarCell> parseCells(JsonValue starJ) {
        if (starJ==null) return null;
        Array<StarCell> stars = new Array<>();
        for (int i = 0; i < starJ.size; i++) {
            JsonValue row = starJ.get(i);
            for (int j = 0; j < row.size; j++) {
                StarCell starCell = new StarCell();
                starCell.row = i;
                starCell.column = j;
                starCell.value = row.getInt(j);
                stars.add(starCell);
            }
        }
        return stars;
    }
}
