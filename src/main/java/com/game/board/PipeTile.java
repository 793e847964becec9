/*
 * Builds one pipe-puzzle board cell as a scene2d Group and turns its type code into the ball's
 * motion through it. The constructor stacks an optional underlay, the type-named tile art, an
 * optional pulsing star and a rotate icon. It then attaches a click listener to rotatable tiles of
 * type above 7, or a drag listener to types 7 and below. A tap on a rotatable tile turns its art a
 * quarter turn, moves the type to the next code in a fixed cycle, and writes that code into
 * BoardManager.levelData.layout at row and col; a drag forwards scaled offsets to SwipeBoard.
 * After a rotation, and whenever a drag stops, BoardManager.isLevelSolved decides whether to lock
 * the board and roll the ball. createMoveAction and createSlideAction build ball actions from
 * BoardManager's tile-local anchors shifted by the tile's position, and createSlideAction reads
 * and rewrites BoardManager.rollDirection so tiles called in path order hand the travel direction
 * on.
 */
package com.game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.core.util.AudioUtil;
import com.core.util.Labels;
import com.game.Game;
import com.game.Logger;
import com.game.ads.GameSettings;
import com.game.actions.FollowAction;
import com.game.actions.OrbitAction;
import effects.dynamics.actions.arc.path.ArcMoveAction;

/**
 * One board cell. The integer type picks the artwork, which listeners are attached and how the
 * ball travels through the cell. row and col index BoardManager.levelData.layout and must match the
 * tile's place on the board.
 */
public class PipeTile extends Group {

    /**
     * Type code, mirrored in levelData.layout[row][col]. Every rotation writes both.
     */
    int type;
    /**
     * Cell indices into levelData.layout and starGrid; setCell updates them when the tile changes
     * cell, and rotations and updateLabel index with whatever values they hold at that moment.
     */
    int col, row;
    /**
     * dragged becomes true when a drag starts; win records the winPiece argument; moving is set by
     * createSlideAction for types 21 to 24, true when the entry action is built and false inside
     * the losing actions it builds.
     */
    boolean dragged, win, moving;
    /**
     * tileImage holds the type artwork and is the image every rotation turns; pieceImage is an
     * underlay only some types get; starImage exists only for win pieces and rotateIcon only for
     * rotatable tiles.
     */
    Image tileImage, pieceImage, rotateIcon, starImage;
    Label label;

    /**
     * Children are added in draw order, since a scene2d Group draws later children on top:
     * underlay first, then tile art, star and rotate icon.
     */
    public PipeTile(float width, float height, int type, int row, int col, boolean winPiece, boolean rotatable) {
        this.type = type;
        this.row = row;
        this.col = col;
        this.setSize(width, height);
        win = winPiece;
        moving = false;

        // Types 7 and below except 1 use region "1" as underlay, and types 8 to 16 except 10 use
        // region "10"; the ranges do not overlap, so a tile gets at most one pieceImage, and types
        // 1, 10 and above 16 get none. The centred origin lets the rotate animation turn it about
        // its middle.
        if (type <= 7 && type != 1) {
            pieceImage = new Image(Game.assets().getRegion("ui", "1"));
            pieceImage.setOrigin(Align.center);
            addActor(pieceImage);
        }
        if (type <= 16 && type > 7 && type != 10) {
            pieceImage = new Image(Game.assets().getRegion("ui", "10"));
            pieceImage.setOrigin(Align.center);
            addActor(pieceImage);
        }

        // Only types 1 to 7 get a name here; for any other type the first label line stays empty.
        String typeTile = "";

        switch (this.type) {
            case 1:
                typeTile = "WOOD";
                break;
            case 2:
                typeTile = "HORIZONTAL";
                break;
            case 3:
                typeTile = "VERTICAL";
                break;
            case 4:
                typeTile = "TOP LEFT";
                break;
            case 5:
                typeTile = "BOT LEFT";
                break;
            case 6:
                typeTile = "TOP RIGHT";
                break;
            case 7:
                typeTile = "BOT RIGHT";
                break;
        }

        label = Labels.create("ABC", Color.WHITE);
        // This reads starGrid[row][col], so row and col must already lie inside the grid when the
        // tile is built.
        label.setText(typeTile + "\n " + BoardManager.levelData.starGrid[row][col] + "\nrow: " + row + " col: " + col + "\n Value: " + BoardManager.levelData.starGrid[row][col]);
        label.setFontScale(1.2f);
        label.setAlignment(Align.center);
        label.setPosition(83f, 83f);

        // The art region is named by the type number, so type 13 loads region "13". A rotation
        // changes type but never reloads this region; the turned image itself shows the new
        // orientation.
        addActor(tileImage = new Image(Game.assets().getRegion("ui", type + "")));

        if (winPiece) {
            starImage = new Image(Game.assets().getRegion("ui", "star_win1"));
            starImage.setOrigin(Align.center);
            starImage.setScale(0.3f);
            starImage.setPosition(83f, 83f, Align.center);
            addActor(starImage);

            // Scaling x from 0.3 to -0.3 over one second squeezes the star through zero width into
            // its mirror image, so it looks like a flip; after 0.2 s it scales back over one
            // second, and forever repeats the whole cycle.
            starImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(-.3f, .3f, 1f), Actions.delay(.2f), Actions.scaleTo(0.3f, 0.3f, 1f))));

            // Place the star on the pipe's opening for the corner pieces
            switch (type) {
                // Types 11 and 12 are not listed and keep the centred position set above, the same
                // as 2 and 3.
                case 2:
                case 3:
                    starImage.setPosition(83f, 83f, Align.center);
                    break;
                case 4:
                case 13:
                    starImage.setPosition(73f, 23f, Align.bottomLeft);
                    break;
                case 5:
                case 14:
                    starImage.setPosition(51f, 44f, Align.bottomLeft);
                    break;
                case 6:
                case 15:
                    starImage.setPosition(63f, 48f, Align.center);
                    break;
                case 7:
                case 16:
                    starImage.setPosition(5f, 71f, Align.bottomLeft);
                    break;
            }
        }

        if (rotatable) {
            rotateIcon = new Image(Game.assets().getRegion("ui", "ic_rotate"));
            rotateIcon.setOrigin(Align.center);
            rotateIcon.setPosition(83f, 83f, Align.center);
            addActor(rotateIcon);

            // The listener is chosen from the type at construction. Types above 7 get only this
            // click listener, so a type above 7 that is not rotatable gets no listener at all;
            // types 7 and below get the drag listener further down, which handles taps too.
            if (type > 7) {
                addListener(new ClickListener() {

                              @Override
                              public void clicked(InputEvent event, float x, float y) {
                                  super.clicked(event, x, y);
                                  // Centring the origin makes the rotation pivot on the tile's
                                  // middle instead of its lower-left corner.
                                  tileImage.setOrigin(Align.center);
                                  // tileImage turns by -90 degrees, clockwise in scene2d, over 0.1
                                  // s. In parallel pieceImage turns -90 over 0.1 s and then +90 at
                                  // once, so the underlay ends where it started and only the art
                                  // keeps the new angle. The trailing run is empty.
                                  tileImage.addAction(Actions.sequence(Actions.parallel(
                                          Actions.rotateBy(-90, .1f),
                                          Actions.run(() -> pieceImage.addAction(Actions.sequence(Actions.rotateBy(-90, .1f), Actions.rotateBy(90)))))
                                          , Actions.run(() -> {

                                          })));


                                  AudioUtil.playSound("rotate.mp3");
                                  // The type moves in step with the clockwise turn, using the
                                  // openings createMoveAction pairs with each code: 13 (right,
                                  // bottom) to 15 (bottom, left) to 16 (left, top) to 14 (top,
                                  // right) and back to 13, while 11 and 12 swap. Both the layout
                                  // cell and the field are written so isLevelSolved and the ball
                                  // actions read the same code; other types keep theirs.
                                  switch (PipeTile.this.type) {
                                      case 11:
                                          BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 12;
                                          PipeTile.this.type = 12;
                                          break;

                                      case 12:
                                          BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 11;
                                          PipeTile.this.type = 11;
                                          break;

                                      case 13:
                                          BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 15;
                                          PipeTile.this.type = 15;
                                          break;

                                      case 14:
                                          BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 13;
                                          PipeTile.this.type = 13;
                                          break;

                                      case 15:
                                          BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 16;
                                          PipeTile.this.type = 16;
                                          break;

                                      case 16:
                                          BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 14;
                                          PipeTile.this.type = 14;
                                          break;

                                      default:
                                          break;
                                  }

                                  // The HUD gets a move event for every click on this tile,
                                  // whatever its type.
                                  updateLabel();
                                  Game.hud().fireEvent("headerEvent", "move", 0, null);

                                  // The solve check runs only after layout is written. When
                                  // solved, board input is disabled so no further turns happen,
                                  // combo1 plays, and rollBall is called 0.5 s later.
                                  if (BoardManager.isLevelSolved()) {
                                      BoardManager.board.setTouchable(Touchable.disabled);

                                      BoardManager.board.addAction(Actions.sequence(
                                              Actions.run(() -> {
                                                  AudioUtil.playSound("combo1.mp3");
                                              }),
                                              Actions.delay(.5f, Actions.run(() -> {
                                                  BoardManager.rollBall();
                                              }))
                                      ));
                                  }
                              }
                          }
                );
            }
        }

        // Types 7 and below, type 1 included, get this drag listener whether or not they are
        // rotatable; taps rotate them only when rotatable.
        if (type <= 7) {
            addListener(new DragListener() {
                // startX and startY keep the touch point at drag start in the tile's local
                // coordinates; dragging tells a tap from a drag within one touch.
                float startX, startY;
                boolean dragging;

                {
                    startX = startY = 0;
                }

                @Override
                public void dragStart(InputEvent event, float x, float y, int pointer) {
                    // DragListener calls dragStart only once the pointer has moved past its tap
                    // square, so a touch released without moving leaves dragging false and is
                    // handled as a tap in touchUp.
                    dragging = true;
                    startX = x;
                    startY = y;
                    // Board input stays off for the whole swipe so other tiles take no touches
                    // meanwhile; dragStop turns it back on. SwipeBoard is unlocked before any drag
                    // offset reaches onSwipe.
                    BoardManager.board.setTouchable(Touchable.disabled);
                    SwipeBoard.getInstance().unlock();
                    super.dragStart(event, x, y, pointer);
                    dragged = true;

                    // Any BoardManager.hand actor is taken off the stage as soon as the player
                    // drags a tile; the tap path does the same.
                    if (BoardManager.hand != null) {
                        BoardManager.hand.remove();
                    }

                }

                @Override
                public void dragStop(InputEvent event, float x, float y, int pointer) {
                    // Input is re-enabled first and disabled again only if the swipe left the
                    // level solved, in which case the ball rolls after 0.5 s just as after a
                    // rotation.
                    BoardManager.board.setTouchable(Touchable.enabled);

                    if (BoardManager.isLevelSolved()) {
                        BoardManager.board.setTouchable(Touchable.disabled);

                        BoardManager.board.addAction(Actions.sequence(

                                Actions.run(() -> {
                                    AudioUtil.playSound("combo1.mp3");
                                }),
                                Actions.delay(.5f, Actions.run(() -> {
                                    BoardManager.rollBall();
                                }))
                        ));
                    }
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Reset on every touch so a drag in an earlier touch cannot block the next
                    // tap.
                    dragging = false;
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // super.touchUp runs first: if a drag was active, DragListener ends it there
                    // and calls dragStop, before the tap branch below checks dragging.
                    super.touchUp(event, x, y, pointer, button);

                    // A tap rotates only on a rotatable tile and only when no drag began during
                    // this touch.
                    if (rotatable) {
                        if (!dragging) {
                            dragging = false;
                            AudioUtil.playSound("rotate.mp3");
                            tileImage.setOrigin(Align.center);
                            tileImage.addAction(Actions.sequence(Actions.parallel(
                                    Actions.rotateBy(-90, .1f),
                                    Actions.run(() -> {
                                        pieceImage.addAction(Actions.sequence(
                                                Actions.rotateBy(-90, .1f), Actions.rotateBy(90)));
                                    }))
                                    , Actions.run(() -> {
                                    })));

                            if (BoardManager.hand != null) {
                                BoardManager.hand.remove();
                            }

                            // Same clockwise cycle as the click listener, for the low codes: 2 and
                            // 3 swap, and 4 (right, bottom) goes to 6 (bottom, left) to 7 (left,
                            // top) to 5 (top, right) and back to 4. Other codes keep their value.
                            switch (PipeTile.this.type) {
                                case 2:
                                    BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 3;
                                    PipeTile.this.type = 3;
                                    break;

                                case 3:
                                    BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 2;
                                    PipeTile.this.type = 2;
                                    break;

                                case 4:
                                    BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 6;
                                    PipeTile.this.type = 6;
                                    break;

                                case 5:
                                    BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 4;
                                    PipeTile.this.type = 4;
                                    break;

                                case 6:
                                    BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 7;
                                    PipeTile.this.type = 7;
                                    break;

                                case 7:
                                    BoardManager.levelData.layout[PipeTile.this.row][PipeTile.this.col] = 5;
                                    PipeTile.this.type = 5;
                                    break;

                                default:
                                    break;
                            }

                            // Here the move event fires before updateLabel; both run before the
                            // solve check.
                            Game.hud().fireEvent("headerEvent", "move", 0, null);

                            updateLabel();

                            if (BoardManager.isLevelSolved()) {
                                BoardManager.board.setTouchable(Touchable.disabled);
                                BoardManager.board.addAction(Actions.sequence(

                                        Actions.run(() -> {
                                            AudioUtil.playSound("combo1.mp3");
                                        }),
                                        Actions.delay(.5f, Actions.run(() -> {
                                            BoardManager.rollBall();
                                        }))
                                ));

                            }


                        }
                    }
                }


                @Override
                public void drag(InputEvent event, float x, float y, int pointer) {
                    // The offset from the start point is scaled by 1.3. With startX 40 and x 60,
                    // the offset sent is (60 - 40) * 1.3 = 26.
                    x = (x - startX) * 1.3f;
                    y = (y - startY) * 1.3f;
                    // onSwipe receives this tile and the scaled offset from the drag start point,
                    // not the pointer position itself.
                    SwipeBoard.getInstance().onSwipe(PipeTile.this, x, y);
                }
            });
        }
    }

    // Returns whichever of p1 and p2 lies farther from start; p1 on a tie.
    public Vector2 farthestPoint(Vector2 start, Vector2 p1, Vector2 p2) {
        if (p1.dst(start) < p2.dst(start)) {
            return p2;
        } else {
            return p1;
        }
    }

    /**
     * Builds the action that places the ball on this tile's path at GameSettings.getWinMoveSpeed.
     * For straight and corner types it takes the tile's two openings, picks the one farther from
     * the ball's originX and originY point as the start, stores it with setHomePosition and
     * returns a move there. Each anchor is copied before the tile position is added, so the shared
     * BoardManager vectors stay tile-local.
     */
    public Action createMoveAction() {
        Vector2 startAnchor = new Vector2(0, 0);
        Vector2 endAnchor = new Vector2(0, 0);
        Vector2 pivotCenter = new Vector2(0, 0);
        BallGroup ball = BoardManager.ball;
        float moveSpeed = GameSettings.getWinMoveSpeed();

        switch (this.type) {
            case 2:
            case 11:
                startAnchor = BoardManager.rightAnchor.cpy().add(getX(), getY());
                endAnchor = BoardManager.leftAnchor.cpy().add(getX(), getY());
                // Example: a tile at x 166 with left and right anchors at local x 0 and 166 has
                // openings at 166 and 332; a ball origin at x 100 on the same row is 66 from the
                // left and 232 from the right, so the right opening becomes the start.
                Vector2 start = farthestPoint(new Vector2(ball.originX, ball.originY), startAnchor, endAnchor);
                ball.setHomePosition(start.x, start.y);
                return Actions.moveToAligned(start.x, start.y, Align.center, moveSpeed);

            case 3:
            case 12:
                startAnchor = BoardManager.topAnchor.cpy().add(getX(), getY());
                endAnchor = BoardManager.bottomAnchor.cpy().add(getX(), getY());
                start = farthestPoint(new Vector2(ball.originX, ball.originY), startAnchor, endAnchor);
                ball.setHomePosition(start.x, start.y);
                return Actions.moveToAligned(start.x, start.y, Align.center, moveSpeed);

            case 4:
            case 13:
                startAnchor = BoardManager.rightAnchor.cpy().add(getX(), getY());
                endAnchor = BoardManager.bottomAnchor.cpy().add(getX(), getY());
                // The pivot is the corner slot between the two openings, here bottom-right for
                // right and bottom; the other corner cases follow the same pattern with their own
                // slot.
                pivotCenter = BoardManager.bottomRightSlot.cpy().add(getX(), getY());
                start = farthestPoint(new Vector2(ball.originX, ball.originY), startAnchor, endAnchor);
                ball.setHomePosition(start.x, start.y);
                // Corner types use ArcMoveAction with the chosen start and the corner slot as
                // pivot, where straight types use moveToAligned.
                return ArcMoveAction.create(start.x, start.y, pivotCenter.x, pivotCenter.y, moveSpeed, Align.center, null);

            case 5:
            case 14:
                startAnchor = BoardManager.rightAnchor.cpy().add(getX(), getY());
                endAnchor = BoardManager.topAnchor.cpy().add(getX(), getY());
                pivotCenter = BoardManager.topRightSlot.cpy().add(getX(), getY());
                start = farthestPoint(new Vector2(ball.originX, ball.originY), startAnchor, endAnchor);
                ball.setHomePosition(start.x, start.y);
                return ArcMoveAction.create(start.x, start.y, pivotCenter.x, pivotCenter.y, moveSpeed, Align.center, null);

            case 6:
            case 15:
                startAnchor = BoardManager.bottomAnchor.cpy().add(getX(), getY());
                endAnchor = BoardManager.leftAnchor.cpy().add(getX(), getY());
                pivotCenter = BoardManager.bottomLeftSlot.cpy().add(getX(), getY());
                start = farthestPoint(new Vector2(ball.originX, ball.originY), startAnchor, endAnchor);
                ball.setHomePosition(start.x, start.y);
                return ArcMoveAction.create(start.x, start.y, pivotCenter.x, pivotCenter.y, moveSpeed, Align.center, null);

            case 7:
            case 16:
                startAnchor = BoardManager.leftAnchor.cpy().add(getX(), getY());
                endAnchor = BoardManager.topAnchor.cpy().add(getX(), getY());
                pivotCenter = BoardManager.topLeftSlot.cpy().add(getX(), getY());
                start = farthestPoint(new Vector2(ball.originX, ball.originY), startAnchor, endAnchor);
                ball.setHomePosition(start.x, start.y);
                return ArcMoveAction.create(start.x, start.y, pivotCenter.x, pivotCenter.y, moveSpeed, Align.center, null);

            // Types 17 to 20 have a single opening, so the ball goes straight to it with no
            // farther-point choice.
            case 17:
                endAnchor = BoardManager.topAnchor.cpy().add(getX(), getY());
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return Actions.moveToAligned(endAnchor.x, endAnchor.y, Align.center, moveSpeed);

            case 18:
                endAnchor = BoardManager.bottomAnchor.cpy().add(getX(), getY());
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return Actions.moveToAligned(endAnchor.x, endAnchor.y, Align.center, moveSpeed);

            case 19:
                endAnchor = BoardManager.leftAnchor.cpy().add(getX(), getY());
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return Actions.moveToAligned(endAnchor.x, endAnchor.y, Align.center, moveSpeed);

            case 20:
                endAnchor = BoardManager.rightAnchor.cpy().add(getX(), getY());
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return Actions.moveToAligned(endAnchor.x, endAnchor.y, Align.center, moveSpeed);

            case 21:
                // Types 21 to 24 target the centre shifted by 10 units: 21 down, 22 up, 23 right,
                // 24 left.
                endAnchor = BoardManager.centerPoint.cpy().add(getX(), getY() - 10);
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return Actions.moveToAligned(endAnchor.x, endAnchor.y, Align.center, moveSpeed);

            case 22:
                endAnchor = BoardManager.centerPoint.cpy().add(getX(), getY() + 10);
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return Actions.moveToAligned(endAnchor.x, endAnchor.y, Align.center, moveSpeed);

            case 23:
                endAnchor = BoardManager.centerPoint.cpy().add(getX() + 10, getY());
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return Actions.moveToAligned(endAnchor.x, endAnchor.y, Align.center, moveSpeed);

            case 24:
                endAnchor = BoardManager.centerPoint.cpy().add(getX() - 10, getY());
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return Actions.moveToAligned(endAnchor.x, endAnchor.y, Align.center, moveSpeed);

            // Types 1, 8, 9, 10 and any code below 2 or above 24 only log and return null, so the
            // caller receives no action for them.
            default:
                Logger.log("unhandler move id " + type);
                return null;
        }
    }

    /**
     * Builds the action that rolls the ball through this tile at GameSettings.getMovingSpeed. For
     * straight and corner types, BoardManager.rollDirection decides which opening is the entry and
     * which the exit, and is overwritten with the exit direction so the next tile's call sees
     * where the ball leaves this one. The ball must sit within minDistance of the entry on both
     * axes, otherwise the returned action removes it and shows the losing HUD.
     */
    public Action createSlideAction() {
        BallGroup ball = BoardManager.ball;
        Vector2 startAnchor = new Vector2(0, 0);
        Vector2 endAnchor = new Vector2(0, 0);
        Vector2 pivotCenter = new Vector2(0, 0);
        // The tile's lower-left position, added to each copied tile-local anchor to turn it into
        // board coordinates.
        Vector2 currentPos = new Vector2(getX(), getY());
        float moveSpeed = GameSettings.getMovingSpeed();
        Action action;

        // The ball has to be near the entry anchor of this tile, otherwise the level is lost
        float minDistance = 10;

        switch (this.type) {
            case 2:
            case 11:
                // These uncopied defaults are replaced only when rollDirection is 4 or 3; either
                // branch writes back the same direction, since a straight pipe keeps the travel
                // direction.
                startAnchor = BoardManager.rightAnchor;
                endAnchor = BoardManager.leftAnchor;

                // Direction codes as used here: 1 up, 2 down, 3 right, 4 left. Travelling left (4)
                // the ball enters at the right opening and leaves at the left; travelling right
                // (3) it is the reverse.
                if (BoardManager.rollDirection == 4) {
                    endAnchor = BoardManager.leftAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.rightAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 4;
                } else if (BoardManager.rollDirection == 3) {
                    endAnchor = BoardManager.rightAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.leftAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 3;
                }
                // Each axis is checked on its own against 10: with the entry at (166, 83), a ball
                // at (170, 85) differs by 4 and 2 and gets the FollowAction, while one at (180,
                // 83) differs by 14 on x and gets the losing action.
                if (Math.abs(ball.getX() - startAnchor.x) >= minDistance || Math.abs(ball.getY() - startAnchor.y) >= minDistance) {
                    action = Actions.run(() -> {
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                } else {
                    action = FollowAction.create(startAnchor.x, startAnchor.y, endAnchor.x, endAnchor.y, Align.center, moveSpeed, this);
                }
                // The exit is stored as home even when the losing action is returned.
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return action;

            case 3:
            case 12:
                startAnchor = BoardManager.topAnchor;
                endAnchor = BoardManager.bottomAnchor;
                // Travelling up (1) the ball enters at the bottom and exits at the top; travelling
                // down (2) it enters at the top and exits at the bottom.
                if (BoardManager.rollDirection == 1) {
                    endAnchor = BoardManager.topAnchor.cpy().add(new Vector2(getX(), getY()));
                    startAnchor = BoardManager.bottomAnchor.cpy().add(new Vector2(getX(), getY()));
                    BoardManager.rollDirection = 1;
                } else if (BoardManager.rollDirection == 2) {
                    endAnchor = BoardManager.bottomAnchor.cpy().add(new Vector2(getX(), getY()));
                    BoardManager.rollDirection = 2;
                    startAnchor = BoardManager.topAnchor.cpy().add(new Vector2(getX(), getY()));
                    BoardManager.rollDirection = 2;
                }

                if (Math.abs(ball.getX() - startAnchor.x) >= minDistance || Math.abs(ball.getY() - startAnchor.y) >= minDistance) {
                    action = Actions.run(() -> {
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                } else {
                    action = FollowAction.create(startAnchor.x, startAnchor.y, endAnchor.x, endAnchor.y, Align.center, moveSpeed, this);
                }
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return action;

            case 4:
            case 13:
                startAnchor = BoardManager.rightAnchor;
                endAnchor = BoardManager.bottomAnchor;
                // Travelling left (4), the ball enters at the right and leaves by the bottom as 2.
                // Travelling up (1), it enters at the bottom and leaves at the right as 3.
                // startAnchor is the entry and endAnchor the exit.
                if (BoardManager.rollDirection == 4) {
                    endAnchor = BoardManager.bottomAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.rightAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 2;
                } else if (BoardManager.rollDirection == 1) {
                    endAnchor = BoardManager.rightAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.bottomAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 3;
                }

                // The pivot is the bottom-right slot, shared by both travel directions.
                pivotCenter = BoardManager.bottomRightSlot.cpy().add(currentPos);
                if (Math.abs(ball.getX() - startAnchor.x) >= minDistance || Math.abs(ball.getY() - startAnchor.y) >= minDistance) {
                    action = Actions.run(() -> {
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                } else {
                    // OrbitAction gets entry, exit, pivot, speed and this tile; every corner type
                    // uses the same call shape with its own points.
                    action = OrbitAction.create(
                            startAnchor.x, startAnchor.y,
                            endAnchor.x, endAnchor.y,
                            pivotCenter.x, pivotCenter.y, moveSpeed, Align.center, null, this);
                }

                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return action;

            case 5:
            case 14:
                startAnchor = BoardManager.rightAnchor;
                endAnchor = BoardManager.topAnchor;
                pivotCenter = BoardManager.topRightSlot.cpy().add(currentPos);

                // Travelling down (2) the ball enters at the top and leaves at the right as 3;
                // travelling left (4) it enters at the right and leaves at the top as 1.
                if (BoardManager.rollDirection == 2) {
                    endAnchor = BoardManager.rightAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.topAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 3;
                } else if (BoardManager.rollDirection == 4) {
                    endAnchor = BoardManager.topAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.rightAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 1;
                }
                if (Math.abs(ball.getX() - startAnchor.x) >= minDistance || Math.abs(ball.getY() - startAnchor.y) >= minDistance) {
                    action = Actions.run(() -> {
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                } else {
                    action = OrbitAction.create(
                            startAnchor.x, startAnchor.y,
                            endAnchor.x, endAnchor.y,
                            pivotCenter.x, pivotCenter.y, moveSpeed, Align.center, null, this);
                }
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return action;

            case 6:
            case 15:
                startAnchor = BoardManager.bottomAnchor;
                endAnchor = BoardManager.leftAnchor;
                pivotCenter = BoardManager.bottomLeftSlot.cpy().add(currentPos);

                // Travelling right (3) the ball enters at the left and leaves at the bottom as 2;
                // travelling up (1) it enters at the bottom and leaves at the left as 4.
                if (BoardManager.rollDirection == 3) {
                    endAnchor = BoardManager.bottomAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.leftAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 2;
                } else if (BoardManager.rollDirection == 1) {
                    endAnchor = BoardManager.leftAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.bottomAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 4;
                }

                if (Math.abs(ball.getX() - startAnchor.x) >= minDistance || Math.abs(ball.getY() - startAnchor.y) >= minDistance) {
                    action = Actions.run(() -> {
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                } else {
                    action = OrbitAction.create(
                            startAnchor.x, startAnchor.y,
                            endAnchor.x, endAnchor.y,
                            pivotCenter.x, pivotCenter.y, moveSpeed, Align.center, null, this);
                }
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return action;

            case 7:
            case 16:
                startAnchor = BoardManager.leftAnchor;
                endAnchor = BoardManager.topAnchor;
                pivotCenter = BoardManager.topLeftSlot.cpy().add(currentPos);

                // Travelling right (3) the ball enters at the left and leaves at the top as 1;
                // travelling down (2) it enters at the top and leaves at the left as 4.
                if (BoardManager.rollDirection == 3) {
                    endAnchor = BoardManager.topAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.leftAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 1;
                } else if (BoardManager.rollDirection == 2) {
                    endAnchor = BoardManager.leftAnchor.cpy().add(currentPos);
                    startAnchor = BoardManager.topAnchor.cpy().add(currentPos);
                    BoardManager.rollDirection = 4;
                }
                // Here the home position is stored before the entry check; the outcome matches the
                // other corner cases, which store it after.
                ball.setHomePosition(endAnchor.x, endAnchor.y);

                if (Math.abs(ball.getX() - startAnchor.x) >= minDistance || Math.abs(ball.getY() - startAnchor.y) >= minDistance) {
                    return Actions.run(() -> {
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                }
                return OrbitAction.create(
                        startAnchor.x, startAnchor.y,
                        endAnchor.x, endAnchor.y,
                        pivotCenter.x, pivotCenter.y, moveSpeed, Align.center, null, this);

            // Types 17 to 20 start the ball at the centre and roll it out through one opening,
            // with no entry check and no change to rollDirection; of these only 17 also stores a
            // home position.
            case 17:
                endAnchor = BoardManager.topAnchor.cpy().add(new Vector2(getX(), getY()));
                startAnchor = BoardManager.centerPoint.cpy().add(new Vector2(getX(), getY()));
                action = FollowAction.create(startAnchor.x, startAnchor.y, endAnchor.x, endAnchor.y, Align.center, moveSpeed, this);
                ball.setHomePosition(endAnchor.x, endAnchor.y);
                return action;

            case 18:
                endAnchor = BoardManager.bottomAnchor.cpy().add(new Vector2(getX(), getY()));
                startAnchor = BoardManager.centerPoint.cpy().add(new Vector2(getX(), getY()));
                return FollowAction.create(startAnchor.x, startAnchor.y, endAnchor.x, endAnchor.y, Align.center, moveSpeed, this);

            case 19:
                endAnchor = BoardManager.leftAnchor.cpy().add(new Vector2(getX(), getY()));
                startAnchor = BoardManager.centerPoint.cpy().add(new Vector2(getX(), getY()));
                return FollowAction.create(startAnchor.x, startAnchor.y, endAnchor.x, endAnchor.y, Align.center, moveSpeed, this);

            case 20:
                endAnchor = BoardManager.rightAnchor.cpy().add(new Vector2(getX(), getY()));
                startAnchor = BoardManager.centerPoint.cpy().add(new Vector2(getX(), getY()));
                return FollowAction.create(startAnchor.x, startAnchor.y, endAnchor.x, endAnchor.y, Align.center, moveSpeed, this);

            // Types 21 to 24 are end cells: the ball enters through one opening and stops at the
            // centre. The entry check uses endAnchor, which is the opening, and the FollowAction
            // runs from that opening to the centre, the reverse of the variable names.
            case 21:
                startAnchor = BoardManager.centerPoint.cpy().add(new Vector2(getX(), getY()));
                endAnchor = BoardManager.topAnchor.cpy().add(new Vector2(getX(), getY()));
                if (Math.abs(ball.getX() - endAnchor.x) >= minDistance || Math.abs(ball.getY() - endAnchor.y) >= minDistance) {
                    return Actions.run(() -> {
                        moving = false;
                        ball.clearActions();
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                }
                // moving is set when the action is built, not when it starts running.
                moving = true;
                return Actions.sequence(
                        FollowAction.create(endAnchor.x, endAnchor.y, startAnchor.x, startAnchor.y, Align.center, moveSpeed, this),
                        Actions.run(() -> {
                            // On arrival the ball switches to its looping idle animation, its
                            // actions are cleared and it is taken off the stage.
                            ball.ballImage.setAnimation("idle", true);
                            ball.clearActions();
                            ball.remove();
                        })
                );

            case 22:
                startAnchor = BoardManager.centerPoint.cpy().add(new Vector2(getX(), getY()));
                endAnchor = BoardManager.bottomAnchor.cpy().add(new Vector2(getX(), getY()));
                if (Math.abs(ball.getX() - endAnchor.x) >= minDistance || Math.abs(ball.getY() - endAnchor.y) >= minDistance) {
                    return Actions.run(() -> {
                        moving = false;
                        ball.clearActions();
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                }
                moving = true;
                return Actions.sequence(
                        FollowAction.create(endAnchor.x, endAnchor.y, startAnchor.x, startAnchor.y, Align.center, moveSpeed, this),
                        Actions.run(() -> {
                            ball.ballImage.setAnimation("idle", true);
                            ball.clearActions();
                            ball.remove();
                        })
                );

            case 23:
                startAnchor = BoardManager.centerPoint.cpy().add(new Vector2(getX(), getY()));
                endAnchor = BoardManager.leftAnchor.cpy().add(new Vector2(getX(), getY()));
                if (Math.abs(ball.getX() - endAnchor.x) >= minDistance || Math.abs(ball.getY() - endAnchor.y) >= minDistance) {
                    return Actions.run(() -> {
                        moving = false;
                        ball.clearActions();
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                }
                moving = true;
                return Actions.sequence(
                        FollowAction.create(endAnchor.x, endAnchor.y, startAnchor.x, startAnchor.y, Align.center, moveSpeed, this),
                        Actions.run(() -> {
                            ball.ballImage.setAnimation("idle", true);
                            ball.clearActions();
                            ball.remove();
                        })
                );

            case 24:
                startAnchor = BoardManager.centerPoint.cpy().add(new Vector2(getX(), getY()));
                endAnchor = BoardManager.rightAnchor.cpy().add(new Vector2(getX(), getY()));
                if (Math.abs(ball.getX() - endAnchor.x) >= minDistance || Math.abs(ball.getY() - endAnchor.y) >= minDistance) {
                    return Actions.run(() -> {
                        moving = false;
                        ball.clearActions();
                        ball.remove();
                        Game.hud().fireEvent("loosing", "show", 0, null);
                    });
                }
                moving = true;
                return Actions.sequence(
                        FollowAction.create(endAnchor.x, endAnchor.y, startAnchor.x, startAnchor.y, Align.center, moveSpeed, this),
                        Actions.run(() -> {
                            ball.ballImage.setAnimation("idle", true);
                            ball.clearActions();
                            ball.remove();
                        })
                );

            // Types 1, 8, 9, 10 and any other unlisted code yield a losing action, so rolling into
            // such a tile ends the level.
            default:
                return Actions.run(() -> {
                    moving = false;
                    ball.clearActions();
                    ball.remove();
                    Game.hud().fireEvent("loosing", "show", 0, null);
                });
        }
    }

    /**
     * Must be called whenever the tile changes cell, since rotations write layout[row][col] and
     * updateLabel reads starGrid[row][col] through these fields.
     */
    public void setCell(int row, int col) {
        this.row = row;
        this.col = col;
    }

    /**
     * Compared with the constructor text, this drops the type name and the repeated Value line,
     * leaving the star value and the cell.
     */
    public void updateLabel() {
        label.setText(BoardManager.levelData.starGrid[row][col] + "\nrow: " + row + " col: " + col);
    }
}
