/*
 * Turns a JSON array of rows into a flat list of cells, each holding its row index, column index
 * and integer value, which LevelData copies into its block grid.
 */
package com.game.level;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class DataCell {
    int row;
    int column;
    int value;
    /**
     * Returns null for null input. Rows are read in order and may differ in length, so [[1,2],[3]]
     * gives (0,0,1), (0,1,2) and (1,0,3).
     */
    public static Array<DataCell> parseCells(JsonValue dataJ){
        if (dataJ==null) return null;
        Array<DataCell> data = new Array<>();
        for (int i = 0; i < dataJ.size; i++) {
            JsonValue row = dataJ.get(i);
            for (int j = 0; j < row.size; j++) {
                DataCell dataCell = new DataCell();
                dataCell.row = i;
                dataCell.column = j;
                dataCell.value = row.getInt(j);
                data.add(dataCell);
            }
        }
        return data;
    }
}
