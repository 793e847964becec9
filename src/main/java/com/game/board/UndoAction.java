package com.game.board;

/**
 * A move kept on BoardManager's undo stack; undo puts the board back as it was before it.
 */
public interface UndoAction {
    void undo();
}
