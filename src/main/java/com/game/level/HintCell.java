/*
 * Reads the hint layout of a level, a JSON array of rows, into a flat list of row, column and
 * value cells that LevelData copies into its hint grid.
 */
package com.game.level;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class HintCell {
    int row;
    int column;
    int value;
    /**
     * Returns null when the hint array is missing. Otherwise each cell is listed row by row, so
     * [[0,5]] yields (0,0,0) and (0,1,5).
     */
    public static Array<HintCell> parseHints(JsonValue hintsJ){
        if (hintsJ==null) return null;
        Array<HintCell> hints = new Array<>();
        for (int i = 0; i < hintsJ.size; i++) {
            JsonValue row = hintsJ.get(i);
            for (int j = 0; j < row.size; j++) {
                HintCell hintCell = new HintCell();
                hintCell.row = i;
                hintCell.column = j;
                hintCell.value = row.getInt(j);
                hints.add(hintCell);
            }
        }
        return hints;
    }
}
