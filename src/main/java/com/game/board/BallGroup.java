package com.game.board;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.core.utils.hud.builder.SkeletonBuilder;
import com.game.Game;

import engine.graphics.actors.SkeletonActor;

/**
 * The rolling ball. It moves tile by tile in BoardManager.rollDirection until it is lost or a
 * winning tile is reached.
 */
public class BallGroup extends Group {
    public SkeletonActor ballImage;

    float originX;
    float originY;
    /**
     * While frozen, act() skips the group entirely, pausing queued slides and the skeleton
     * animation.
     */
    boolean frozen;
    boolean hasMoved;

    public BallGroup(int row, int col) {
        SkeletonBuilder builder = SkeletonBuilder.create();
        builder.skeleton("ball");
        builder.animation("idle");
        builder.loop(true);
        builder.parent(this);
        ballImage = builder.build();
        ballImage.setOrigin(Align.center);
        ballImage.setScale(0.3f);
        addActor(ballImage);
        hasMoved = false;
    }

    @Override
    public void act(float delta) {
        if (frozen) return;
        super.act(delta);
    }

    /**
     * Checks whether the ball, rolling in the current direction, can enter the given tile.
     * Tiles of type 17 to 20 can only be entered before the ball's first move.
     *
     * @param tile The tile the ball is about to enter
     * @return true if the ball can enter the tile
     */
    public boolean canMoveTile(PipeTile tile) {
        // For each direction (1 to 4), the listed types block entry from that side. Types 17 to 20
        // are enterable only before hasMoved is set; for direction 1 a type 18 tile returns true
        // on the first tile and false afterwards. Any other direction blocks every tile.
        switch (BoardManager.rollDirection) {
            case 1:
                return !(tile.type == 1 || tile.type == 2 || tile.type == 5 || tile.type == 14 ||
                        tile.type == 7 || tile.type == 16 || tile.type == 11
                        || tile.type == 23 || tile.type == 21 || tile.type == 24)
                        && (tile.type < 17 || tile.type > 20 || !hasMoved);
            case 2:
                return !(tile.type == 1 || tile.type == 2 || tile.type == 4 || tile.type == 13 ||
                        tile.type == 6 || tile.type == 15 || tile.type == 11
                        || tile.type == 23 || tile.type == 22 || tile.type == 24)
                        && (tile.type < 17 || tile.type > 20 || !hasMoved);
            case 3:
                return !(tile.type == 1 || tile.type == 3 || tile.type == 5 || tile.type == 14
                        || tile.type == 4 || tile.type == 13 || tile.type == 12 || tile.type == 21 || tile.type == 22
                        || tile.type == 24) && (tile.type < 17 || tile.type > 20 || !hasMoved);
            case 4:
                return !(tile.type == 1 || tile.type == 3 || tile.type == 6 || tile.type == 15
                        || tile.type == 7 || tile.type == 16 || tile.type == 12 || tile.type == 23 || tile.type == 21
                        || tile.type == 22) && (tile.type < 17 || tile.type > 20 || !hasMoved);
        }
        return false;
    }

    /**
     * Moves the ball onto the given tile and then on to the next tile in the roll direction.
     * If the tile cannot be entered or there is no next tile, the game is lost.
     * A moving tile of type 21 or above triggers the win.
     *
     * @param targetTile The tile the ball is trying to move to
     */
    public void moveTile(PipeTile targetTile) {
        int movingRow = targetTile.row;
        int movingCol = targetTile.col;
        // A blocked tile ends the round: the "loosing" event fires, the ball is removed and the
        // board stops taking touches.
        if (!canMoveTile(targetTile)) {
            Game.hud().fireEvent("loosing", "show",0, null);
            remove();
            BoardManager.board.setTouchable(Touchable.disabled);
            return;
        }
        // Set before the slide so that canMoveTile rejects types 17 to 20 on every later tile.
        if(!hasMoved) hasMoved = true;
        // Runs after the slide ends and picks the neighbour: 1 is row+1, 2 is row-1, 3 is col+1, 4
        // is col-1 on the 4x4 board. Leaving the board or reaching an empty cell loses.
        Runnable runnable = () -> {
            int nextRow = targetTile.row;
            int nextCol = targetTile.col;
            switch (BoardManager.rollDirection) {
                case 1:
                    nextRow = nextRow + 1;
                    if (nextRow >= 4) {
                        Game.hud().fireEvent("loosing", "show",0, null);
                        remove();
                        BoardManager.board.setTouchable(Touchable.disabled);
                        return;
                    }
                    break;
                case 2:
                    nextRow = nextRow - 1;
                    if (nextRow < 0) {
                        Game.hud().fireEvent("loosing", "show",0, null);
                        remove();
                        BoardManager.board.setTouchable(Touchable.disabled);
                        return;
                    }
                    break;
                case 3:
                    nextCol = nextCol + 1;
                    if (nextCol >= 4) {
                        Game.hud().fireEvent("loosing", "show",0, null);
                        remove();
                        BoardManager.board.setTouchable(Touchable.disabled);
                        return;
                    }
                    break;
                case 4:
                    nextCol = nextCol - 1;
                    if (nextCol < 0) {
                        Game.hud().fireEvent("loosing", "show",0, null);
                        remove();
                        BoardManager.board.setTouchable(Touchable.disabled);
                        return;
                    }
                    break;
            }

            // Read at slide end, so tiles that moved during the slide are taken into account.
            final PipeTile pipeTile = BoardManager.tiles[nextRow][nextCol];
            if (pipeTile != null) {
                // The next hop is queued as an action after its slide, so the chain does not grow
                // the call stack per tile.
                moveTile(pipeTile);
            } else {
                Game.hud().fireEvent("loosing", "show",0, null);
                remove();
                BoardManager.board.setTouchable(Touchable.disabled);
            }
        };
        addAction(sequence(targetTile.createSlideAction(), run(runnable)));

        // A win needs a type of 21 or more with moving set; one second later, via an action on the
        // tile, the ball is removed and "win" fires.
        if (targetTile.type >= 21) {
            if (targetTile.moving) {
                targetTile.addAction(delay(1, run(() -> {
                    remove();
                    Game.hud().fireEvent("win", "show",0, null);
                })));
            }
        }
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setHomePosition(float x, float y) {
        originX = x;
        originY = y;
    }

    /**
     * Places the ball on the given tile, starts the roll animation and starts moving.
     *
     * @param startTile The tile where the ball starts
     */
    public void slideToTile(PipeTile startTile) {
        // The world position is centerPoint offset by the tile's local position.
        Vector2 worldBasePoint = BoardManager.centerPoint.cpy().add(startTile.getX(), startTile.getY());
        setPosition(worldBasePoint.x, worldBasePoint.y);
        ballImage.setAnimation("roll", true);
        ballImage.setTimeScale(0.5f);
        // Wrapped in an action, so the first move happens on the next act and respects frozen.
        addAction(sequence(run(() -> moveTile(startTile))));
    }
}
