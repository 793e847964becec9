package com.game.board;

/**
 * Board grids of a level. layout holds the tile type of each cell,
 * indexed by row, then column.
 */
public class BoardLayout {
    public int [][] layout;
    public int [][] starGrid;
    public int [][] hintGrid;
    public int [][] rotateGrid;

    public BoardLayout() {
        // 0 is an empty cell, matching the 0 that TileMove writes into a vacated cell. starGrid,
        // hintGrid and rotateGrid start all zero.
        this.layout = new int [][] {
            {5, 2, 1, 0},
            {21, 18, 2, 7},
            {4, 3, 2, 3},
            {0, 0, 6, 3},
        };
        this.starGrid = new int [4][4];
        this.hintGrid = new int [4][4];
        this.rotateGrid = new int [4][4];
    }
}
