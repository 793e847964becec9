package com.game.board;

/**
 * A board position: row and column of the grid.
 */
public class Cell {
    public int row;
    public int col;

    public Cell(int row, int col) {
        this.row = row;
        this.col = col;
    }
}
