/*
 * Records one tile slide so it can be reversed. execute moves the tile and updates both the level
 * layout and the tile grid. undo restores the tile to its starting cell. Both methods keep the two
 * grids in step, writing 0 and null into the cell that is left.
 */
package com.game.board;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.util.AudioUtil;
import com.game.Game;

public class TileMove implements UndoAction {
    Cell from;
    Cell to;
    PipeTile tile;

    TileMove(Cell from, Cell to, PipeTile tile) {
        this.from = from;
        this.to = to;
        this.tile = tile;
    }

    public void execute() {
        // setCell must come first because moveTo reads the tile's new row and column. For example,
        // moving to row 1, column 2 animates to (322, 161).
        tile.setCell(to.row, to.col);
        tile.addAction(sequence(moveTo(tile.col * 161, tile.row * 161, 0.07f), run(()->AudioUtil.playSound("slide.mp3"))));
        BoardManager.levelData.layout[to.row][to.col] = tile.type;
        BoardManager.levelData.layout[from.row][from.col] = 0;
        BoardManager.tiles[to.row][to.col] = tile;
        BoardManager.tiles[from.row][from.col] = null;
        tile.updateLabel();
    }

    public void undo() {
        AudioUtil.playSound("pop1.mp3");
        tile.setCell(from.row, from.col);
        BoardManager.levelData.layout[from.row][from.col] = tile.type;
        BoardManager.levelData.layout[to.row][to.col] = 0;
        BoardManager.tiles[from.row][from.col] = tile;
        BoardManager.tiles[to.row][to.col] = null;
        tile.updateLabel();
        // The return animation runs slower than the 0.07 s forward slide, and undo plays pop1
        // instead of the slide sound.
        tile.addAction(moveTo(tile.col * 161, tile.row * 161, 0.2f));
        // Clamped so moves never goes below zero here.
        if (BoardManager.moves >= 1) BoardManager.moves--;
        Game.hud().find("header/headerGr/move", Label.class).setText("Move: " + BoardManager.moves);
    }
}
