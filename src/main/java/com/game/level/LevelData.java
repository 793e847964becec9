/*
 * Loads one level's layout into four 4×4 integer grids and a target move count. The data comes
 * from a string fetched through the platform or, failing that, from a bundled file. The mode picks
 * both the key prefix and the folder. The cell classes turn each JSON array of rows into row,
 * column and value cells, which are then copied into the matching grid. Any exception while
 * reading the fetched string makes the whole parse run again on the bundled file.
 */
package com.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.game.Game;

public class LevelData {
    int levelIndex;
    /**
     * Loading happens in the constructor, so every field is filled once the object exists.
     */
    public LevelData(int levelIndex, String mode) {
        this.levelIndex = levelIndex;
        load(mode);
    }
    public Array<DataCell> dataCells;
    public Array<StarCell> starCells;
    public Array<HintCell> hintCells;
    public Array<RotateCell> rotateCells;
    /**
     * The grids are fixed at 4 by 4, so a JSON array with more than four rows or columns throws an
     * index exception. Inside the try, that triggers the fallback.
     */
    public int[][] blockGrid = new int[4][4];
    public int[][] starGrid = new int[4][4];
    public int[][] hintGrid = new int[4][4];
    public int[][] rotateGrid = new int[4][4];
    public int targetMoves;
    public void load(String mode) {
        String keyLevel = "";
        String levelPath = "";
        // A null mode selects the classic levels, "rotate" selects the rotate levels, and any
        // other string selects the moving levels.
        if (mode == null) {
            keyLevel = "levelClassic_";
            levelPath = "level/";
        }else {
            if (mode.equals("rotate")) {
                keyLevel = "levelRotate_";
                levelPath = "levelRotate/";
            }else {
                keyLevel = "levelMoving_";
                levelPath = "levelMoving/";
            }
        }
        String levelData = Game.platform().getRemoteString(keyLevel+levelIndex, "");

        // No stored level data: fall back to the bundled level file
        if ((levelData==null)||(levelData.equals(""))) {
            FileHandle file = Gdx.files.internal(levelPath+levelIndex);
            levelData = file.readString();
        }
        JsonReader reader = new JsonReader();

        try {
            // Parsing happens inside the try, so malformed JSON is caught by the fallback.
            JsonValue jsonValue = reader.parse(levelData);
            dataCells = DataCell.parseCells(jsonValue.get("data"));
            // If "data" is absent, parseCells returns null and reading size throws
            // NullPointerException, which the catch below handles. The same holds for "star" and
            // "hint".
            for (int i = 0; i < dataCells.size; i++) {
                DataCell data = dataCells.get(i);
                blockGrid[data.row][data.column] = data.value;
            }

            starCells = StarCell.parseCells(jsonValue.get("star"));
            for (int i = 0; i < starCells.size; i++) {
                StarCell star = starCells.get(i);
                starGrid[star.row][star.column] = star.value;
            }

            hintCells = HintCell.parseHints(jsonValue.get("hint"));
            for (int i = 0; i < hintCells.size; i++) {
                HintCell hint = hintCells.get(i);
                hintGrid[hint.row][hint.column] = hint.value;
            }

            // The named value prints as, for example, "target: 12". Removing spaces gives
            // "target:12", and the part after the colon gives 12.
            targetMoves = Integer.parseInt(jsonValue.get("target").toString().replaceAll(" ","").split(":")[1]);

            // "rotate" is optional. When it is absent, rotateCells stays null and rotateGrid stays
            // all zero.
            if (jsonValue.get("rotate")!=null) {
                rotateCells = RotateCell.parseCells(jsonValue.get("rotate"));
                for (int i = 0; i < rotateCells.size; i++) {
                    RotateCell rotate = rotateCells.get(i);
                    rotateGrid[rotate.row][rotate.column] = rotate.value;
                }
            }
        }catch (Exception e) {
            // The fallback re-reads the bundled file and repeats the same steps. Exceptions here
            // are not caught, so they propagate out of load and the constructor.
            e.printStackTrace();
            FileHandle file = Gdx.files.internal(levelPath+levelIndex);
            levelData = file.readString();
            JsonValue jsonValue1 = reader.parse(levelData);
            dataCells = DataCell.parseCells(jsonValue1.get("data"));
            for (int i = 0; i < dataCells.size; i++) {
                DataCell data = dataCells.get(i);
                blockGrid[data.row][data.column] = data.value;
            }

            starCells = StarCell.parseCells(jsonValue1.get("star"));
            for (int i = 0; i < starCells.size; i++) {
                StarCell star = starCells.get(i);
                starGrid[star.row][star.column] = star.value;
            }

            hintCells = HintCell.parseHints(jsonValue1.get("hint"));
            for (int i = 0; i < hintCells.size; i++) {
                HintCell hint = hintCells.get(i);
                hintGrid[hint.row][hint.column] = hint.value;
            }

            targetMoves = Integer.parseInt(jsonValue1.get("target").toString().replaceAll(" ","").split(":")[1]);

            // Same optional rule as above: without "rotate", load ends here.
            if (jsonValue1.get("rotate")==null) return;
            rotateCells = RotateCell.parseCells(jsonValue1.get("rotate"));
            for (int i = 0; i < rotateCells.size; i++) {
                RotateCell rotate = rotateCells.get(i);
                rotateGrid[rotate.row][rotate.column] = rotate.value;
            }
        }
    }
}
