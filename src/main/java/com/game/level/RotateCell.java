/*
 * Reads a level's rotate layout, a JSON array of rows, into a flat list of row, column and value
 * cells. LevelData copies these into its rotate grid only when the level defines one.
 */
package com.game.level;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class RotateCell {
    int row;
    int column;
    int value;
    /**
     * Null input gives null, which LevelData avoids by checking for "rotate" first. Cells come out
     * row by row, so [[1],[0,2]] yields (0,0,1), (1,0,0) and (1,1,2).
     */
    public static Array<RotateCell> parseCells(JsonValue rotateJ){
        if (rotateJ==null) return null;
        Array<RotateCell> rotateCells = new Array<>();
        for (int i = 0; i < rotateJ.size; i++) {
            JsonValue row = rotateJ.get(i);
            for (int j = 0; j < row.size; j++) {
                RotateCell rotateCell = new RotateCell();
                rotateCell.row = i;
                rotateCell.column = j;
                rotateCell.value = row.getInt(j);
                rotateCells.add(rotateCell);
            }
        }
        return rotateCells;
    }
}
