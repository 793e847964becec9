package com.game.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.core.util.ScreenUtil;
import com.game.Game;

/**
 * Swipe area that turns a swipe on a tile into a tile move.
 * After a swipe it stays locked until unlock() is called.
 */
public class SwipeBoard extends Group {
    private boolean locked = false;

    /**
     * Created when the class loads, so the width is fixed from the screen width at that moment.
     */
    public static SwipeBoard instance = new SwipeBoard(ScreenUtil.width() - 100, 620);

    public static SwipeBoard getInstance() {
        return instance;
    }

    /**
     * Private constructor. Sets up the swipe area with the given size.
     *
     * @param width  Width of the swipe board
     * @param height Height of the swipe board
     */
    private SwipeBoard(float width, float height) {
        setSize(width, height);
    }


    /**
     * Processes swipe input and executes a tile move if valid.
     * Determines swipe direction (horizontal or vertical), validates target cell bounds,
     * checks that the target cell is empty, executes the move and fires a 'move' header event.
     *
     * @param tile The tile being swiped
     * @param dx   Horizontal swipe distance in pixels
     * @param dy   Vertical swipe distance in pixels
     */
    public void onSwipe(PipeTile tile, float dx, float dy) {
        if (locked) return;
        // Swipes under 40 px on both axes are ignored and leave the board unlocked.
        if (Math.abs(dx) < 40 && Math.abs(dy) < 40) return;
        int targetRow = tile.row;
        int targetCol = tile.col;

        // The larger axis wins, and a tie counts as vertical: dx=50, dy=-50 targets row-1.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0) {
                targetCol = tile.col + 1;
            } else {
                targetCol = tile.col - 1;
            }
        } else {
            if (dy > 0) {
                targetRow = tile.row + 1;
            } else {
                targetRow = tile.row - 1;
            }
        }

        // Locked before the bounds and occupancy checks, so a swipe off the board or onto an
        // occupied cell also stays locked until unlock().
        locked = true;
        Cell from = new Cell(tile.row, tile.col);
        Cell to = new Cell(targetRow, targetCol);

        if (to.row < 0 || to.row > 3) return; //over board
        if (to.col < 0 || to.col > 3) return; //over board

        if (BoardManager.tiles[to.row][to.col] == null) {
            TileMove move = new TileMove(from, to, tile);
            BoardManager.undoStack.push(move);
            move.execute();
        } else {
            return;
        }
        // Reached only after a move has executed.
        Game.hud().fireEvent("headerEvent","move", 0, null);
    }

    public void unlock() {
        locked = false;
    }
}
