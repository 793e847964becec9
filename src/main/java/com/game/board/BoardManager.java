/*
 * Holds the whole board state in static fields and drives a grid of pipe tiles in scene2d.
 * startLevel loads a LevelData into BoardLayout grids, builds the PipeTile actors (with the start,
 * goal and ball) and, outside moving mode, the HintTile pieces, then traces paths. Tracing is
 * mutual recursion: traceRollPath or traceMovePath dispatches on a direction code (1 down, 2 up, 3
 * right, 4 left, -1 stopped) to a one-step method. That method appends the next cell to the shared
 * path and lets updateRollDirection or orientPiece turn the direction by tile type, until the goal
 * sets currentState or the direction becomes -1. isLevelSolved reruns the roll trace, and rollBall
 * replays path as a chain of actions, so both depend on the fields startLevel fills.
 */
package com.game.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.Layer;
import com.core.util.AudioUtil;
import com.core.util.ScreenUtil;
import com.core.utils.hud.builder.ImageBuilder;
import com.game.Game;
import com.game.level.LevelData;
import com.game.screen.GameScreen;
import com.game.menu.BaseOverlay;
import com.game.menu.StartMenu;
import com.game.menu.WinPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A central utility class that manages the core logic of the game board,
 * including level setup, tile creation, ball movement logic,
 * hint handling, win detection, and level progression.
 */
public class BoardManager {

    // Level and game state trackers
    public static int levelNumber, targetMoves;


    /**
     * tilesShown follows the last showTiles or hideTiles call; both flags are cleared by
     * startLevel.
     */
    public static boolean tilesShown, hintUsed;

    /**
     * Tutorial pointer image; each tutorial call builds a new one and adds it to the board.
     */
    public static Image hand;

    // Game timing
    public static float timer; public static int phase;
    /**
     * Set by startLevel: "classic" when the screen's mode is null, "rotate" for rotate, and
     * "moving" for any other mode; restartLevel builds its logged event names from it.
     */
    public static String levelMode; // moving, rotate, classic

    // Core level elements
    public static BoardLayout levelData;
    /**
     * Indexed [row][col] and null where the layout holds 0; tile (i, j) sits at x = j * 161, y = i
     * * 161, so row numbers grow with y.
     */
    public static PipeTile[][] tiles;
    /**
     * Same indexing as tiles, but non-null only where the hint grid holds a value from 1 to 16.
     */
    public static HintTile[][] pieces;
    /**
     * Shared SwipeBoard instance, cleared and refilled by every startLevel.
     */
    public static SwipeBoard board;

    // Undo tracking
    public static Stack<UndoAction> undoStack;
    /**
     * Counts only undos that actually popped an action since the last startLevel.
     */
    public static int undoCount;

    // Start & goal tiles
    public static PipeTile start, goal;

    // Directional logic
    public static int rollDirection, moveDirection, startDirection, endDirection;

    // Ball behavior
    public static int count, moves, stars;
    /**
     * Cells visited by the latest trace, in order; the start cell is not included until rollBall
     * inserts it at the front.
     */
    public static List<Cell> path;
    /**
     * Becomes true once a trace reaches the goal; after that the step methods stop appending
     * cells.
     */
    public static boolean currentState;
    /**
     * Ball actor, created by createTiles on the start tile.
     */
    public static BallGroup ball;

    // Positional anchors for movement/logic
    public static Vector2 bottomAnchor, topAnchor, leftAnchor, rightAnchor, topLeftSlot, topRightSlot, bottomLeftSlot, bottomRightSlot, centerPoint;

    // Configuration and screens
    public static GameScreen level;
    /**
     * Only reset here, in startLevel.
     */
    public static boolean isBusy;
    /**
     * Displays animated tutorial hand pointer for rotating tiles.
     */
    public static void showRotateTutorial(){
        // Marks the rotate tutorial as seen in the profile before the hand is shown.
        Game.profile().profile.isTutorialRotate = true;
        ImageBuilder builder = ImageBuilder.create();
        builder.texture("hand");
        hand = builder.build();
        hand.setTouchable(Touchable.disabled);
        board.addActor(hand);
        hand.setOrigin(Align.center);
        // 322 is two tile widths, so the hand sits at x 377.5, y 161. With its origin at the center
        // it pulses in place between scale 1.5 and 1.
        hand.setPosition(322 + 55.5f, 483 - 322);
        hand.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.3f), Actions.scaleTo(1f,1f,0.3f))));
    }
    /**
     * Displays all tiles.
     */
    public static void showAllTiles() {
        // Outside moving mode this also reveals every hint piece, because only classic (null) and
        // rotate levels create pieces.
        phase = 1;
        if(level.levelMode == null || level.levelMode.equals("rotate")){
            for (int i = 0; i < pieces.length; i++) {
                // pieces[0].length is used as the column count for every row, so the grid is taken
                // to be rectangular.
                for (int j = 0; j < pieces[0].length; j++) {
                    Actor tile = pieces[i][j];
                    if (tile != null) tile.setVisible(true);
                }
            }
        }
    }

    /**
     * Roll the ball along the path and handle win/star logic.
     */
    public static void rollBall(){
        // Starts the roll animation, then adjusts the star score before the ball moves.
        ball.ballImage.setAnimation("roll", true);
        hideTiles();
        if(level.levelMode != null) {
            // With over = moves - targetMoves: over 1 to 5 loses one star, over 6 to 10 loses two,
            // and over 11 or more sets the score to 1. For example, rotate starts at 3 stars, so
            // over 7 leaves 1. Classic (null mode) skips this and keeps its stars from 0.
            if (moves - targetMoves > 0 && moves - targetMoves <= 5) stars--;
            else if (moves - targetMoves > 5 && moves - targetMoves <= 10) stars -= 2;
            else if (moves - targetMoves > 10) stars = 1;
        }
        AudioUtil.stopMusic();
        hideTiles();
        // The lambdas below capture this local, so they keep the ball that was current when the
        // sequence was built.
        BallGroup tempBall = ball;

        // isLevelSolved leaves the start cell out of path, so it is put first here to make the
        // ball's first move come from the start tile.
        path.add(0, new Cell(start.row, start.col));  // Bắt đầu từ start
        AudioUtil.playLoop("ballrolling.mp3");

        // Each cell adds a star check, the tile's move and a goal check.
        SequenceAction seq = Actions.sequence();
        // Each cell runs its star check when its step begins and its goal check after the tile's
        // move action, strictly one cell after another.
        for (int i = 0; i < path.size(); i++) {
            Cell cell = path.get(i);
            PipeTile currentTile = tiles[cell.row][cell.col];

            seq.addAction(Actions.sequence(Actions.run(() -> {
                // A star tile raises stars and flies its star to the header slot named for the new
                // count. For example, stars 2 becomes 3 and targets "s3". On arrival the header is
                // told to light stars 1 through stars, and the flying image removes itself.
                if(currentTile.win){
                    AudioUtil.playSound("e2.mp3");
                    stars += 1;
                    Image tempStar = Game.hud().find("header/headerGr/s" + stars, Image.class);
                    Vector2 pos = BaseOverlay.getStageCoords(tempStar, Align.bottomLeft);
                    // The start position is read while the star is still inside the tile, because
                    // stage coordinates depend on the parent; it is then moved to the top layer at
                    // that same stage point.
                    Vector2 startPos = BaseOverlay.getStageCoords(currentTile.starImage, Align.center);
                    currentTile.starImage.remove();
                    currentTile.starImage.clearActions();
                    currentTile.starImage.setRotation(0);
                    ScreenUtil.attach(Layer.top, currentTile.starImage);
                    currentTile.starImage.setPosition(startPos.x ,startPos.y);
                    currentTile.starImage.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(pos.x, pos.y, 0.5f), Actions.scaleTo(1f, 1f, 0.5f)), Actions.run(() -> {
                        for (int j = 1; j <= stars; j++) {
                            Game.hud().fireEvent("headerEvent", "star", j, null);
                        }
                    }), Actions.removeActor()));
                }
            }), currentTile.createMoveAction(), Actions.run(() -> {
                // When the cell's tile type equals the goal's, rolling stops: the ball goes idle,
                // the loop sound ends and the stamp sound plays.
                if(currentTile.type == goal.type){
                    tempBall.ballImage.setAnimation("idle", true);
                    AudioUtil.stopLoop();
                    AudioUtil.playSound("stamped.mp3");
                }}
            )));
        }
        // The win popup event fires half a second after the last cell's actions finish.
        seq.addAction(Actions.delay(0.5f, Actions.run(() -> {
            Game.hud().fireEvent("win", "show", 0, null);
        })));

        // The whole playback runs through the ball's own actions, so it advances only while the
        // ball acts.
        tempBall.addAction(seq);

        // Board input stays off during playback until the next startLevel enables it again.
        board.setTouchable(Touchable.disabled);
    }

    /**
     * Undoes the last move from undo stack.
     */
    public static void undoMove(){
        // undoCount counts only successful undos, and an empty stack just plays the fail sound.
        if(!undoStack.empty()){
            // Popping before undoing means each recorded action can be reverted once only.
            undoStack.pop().undo();
            undoCount++;
        }
        else{
            AudioUtil.playSound("undofail.mp3");
        }
    }

    /**
     *  Displays animated tutorial hand pointer for moving tiles.
     */
    public static void showMoveTutorial(){
        ImageBuilder builder = ImageBuilder.create();
        builder.texture("hand");
        hand = builder.build();
        hand.setTouchable(Touchable.disabled);
        board.addActor(hand);
        // The hand starts at x 352.5 and swings one tile width (161) left to 191.5 over 1 s. It
        // then fades out over 0.5 s, swings back and reappears at once, repeating forever.
        hand.setPosition(322 + 30.5f, 483);

        hand.addAction(Actions.forever(Actions.sequence(Actions.moveTo(161 + 30.5f, 483, 1f, Interpolation.swingIn), Actions.fadeOut(0.5f), Actions.moveTo(322 + 30.5f, 483, 1f, Interpolation.swingOut), Actions.fadeIn(0f))));

        // Marks the move tutorial as seen in the profile.
        Game.profile().profile.isTutorial = true;
    }
    /**
     * Traces the path the ball will take based on the current roll direction.
     *
     * @param currentCell The starting cell from which the ball starts rolling.
     * @param gridData    The 2D array representing the level's block layout.
     */
    public static void traceRollPath(Cell currentCell, int[][] gridData) {
        // If no valid roll direction and already finished tracing, exit
        if (rollDirection == -1 && currentState) return;
        // Any other value, including -1 while currentState is still false, matches no case, so the
        // recursion ends here.
        switch (rollDirection) {
            case 1: traceDown(currentCell, gridData); break;  // Moving downward
            case 2: traceUp(currentCell, gridData); break;    // Moving upward
            case 3: traceRight(currentCell, gridData); break; // Moving right
            case 4: traceLeft(currentCell, gridData); break;  // Moving left
        }
    }

    /**
     * Traces the path for a tile move based on movement direction.
     *
     * @param currentCell The current cell being evaluated.
     * @param gridData    The 2D array representing the tile placement layout.
     */
    public static void traceMovePath(Cell currentCell, int[][] gridData) {
        // If no valid move direction and already finished tracing, exit
        if (moveDirection == -1 && currentState) return;

        // Same dispatch as traceRollPath, but driven by moveDirection and ended by the same
        // fall-through for unmatched values.
        switch (moveDirection) {
            case 1: traceMoveDown(currentCell, gridData); break;  // Moving downward
            case 2: traceMoveUp(currentCell, gridData); break;    // Moving upward
            case 3: traceMoveRight(currentCell, gridData); break; // Moving right
            case 4: traceMoveLeft(currentCell, gridData); break;  // Moving left
        }
    }
    /**
     * Checks if the level is solved by verifying if the final path leads to the goal
     * with the correct direction.
     *
     * @return true if the current configuration solves the level; false otherwise.
     */
    public static boolean isLevelSolved() {
        // Moving mode is never reported as solved here; it returns false without tracing.
        if(level.levelMode == null || level.levelMode.equals("rotate")){
            path.clear(); // Reset current path
            // The trace rewrites rollDirection as it goes, so it is reset from startDirection each
            // time.
            rollDirection = startDirection; // Set initial direction
            currentState = false;

            Cell origin = new Cell(start.row, start.col);
            traceRollPath(origin, levelData.layout);

            boolean isSolved = false;

            // An empty path means the first step from the start was off the grid or stopped, so
            // the level counts as unsolved.
            if (path.size() > 0) {
                Cell lastCell = path.get(path.size() - 1);
                // This repeats the goal-to-exit-direction mapping of startLevel, so endDirection
                // is fresh even if startLevel did not set it.
                switch (levelData.layout[goal.row][goal.col]) {
                    case 21: endDirection = 2; break; // Goal direction up
                    case 22: endDirection = 1; break; // Goal direction down
                    case 23: endDirection = 3; break; // Goal direction right
                    case 24: endDirection = 4; break; // Goal direction left
                }
                System.out.println(levelData.layout[lastCell.row][lastCell.col] == goal.type && rollDirection == endDirection);
                // Reaching the goal returns without turning the direction, so rollDirection is the
                // direction the ball entered with. For example, goal type 21 gives endDirection 2:
                // the ball must arrive through traceUp with rollDirection 2 for this to be true.
                isSolved = levelData.layout[lastCell.row][lastCell.col] == goal.type && rollDirection == endDirection;
            }
            return isSolved;
        }
        return false;
    }

    /**
     * Creates interactive hint pieces on the board based on level hint data.
     */
    private static void createPieces() {
        for (int i = 0; i < levelData.hintGrid.length; i++) {
            for (int j = 0; j < levelData.hintGrid[0].length; j++) {
                // Values 1 to 16 become pieces; 0 means empty, and 17 or more (start and goal
                // codes) gets no piece.
                if(levelData.hintGrid[i][j] < 17 && levelData.hintGrid[i][j] != 0){
                    HintTile temp = new HintTile(i, j, levelData.hintGrid[i][j]);
                    // Pieces share the tile grid's 161-pixel spacing and start hidden and
                    // untouchable until showTiles or showAllTiles.
                    temp.setPosition(j * 161, i * 161);
                    temp.setTouchable(Touchable.disabled);
                    temp.setSize(0,0);
                    board.addActor(temp);
                    pieces[i][j] = temp;
                    // Ẩn ban đầu
                    temp.setVisible(false);
                }
            }
        }
    }


    /**
     * Builds the main pipe tiles and sets start and goal positions.
     */
    private static void createTiles() {

        for (int i = 0; i < levelData.layout.length; i++) {
            for (int j = 0; j < levelData.layout[0].length; j++) {
                if(levelData.layout[i][j] != 0){
                    // The star and rotate grids are read at the same [i][j] as the layout, so they
                    // must be at least as large.
                    boolean star = levelData.starGrid[i][j] != 0;
                    boolean rotate = levelData.rotateGrid[i][j] != 0;
                    PipeTile temp = new PipeTile(161, 161, levelData.layout[i][j],i, j, star, rotate);
                    temp.setPosition(j * 161, i * 161);
                    board.addActor(temp);
                    tiles[i][j] = temp;
                    // Types 17 to 20 mark the start; the ball is centered on it and that spot is
                    // stored as its home. In this row-major scan, a later match replaces an
                    // earlier one.
                    if(temp.type >= 17 && temp.type <= 20){
                        start = temp;
                        ball = new BallGroup(start.row, start.col);
                        ball.setPosition(start.getX(Align.center), start.getY(Align.center), Align.center);
                        ball.setHomePosition(ball.getX(), ball.getY());
                    }
                    // Any type of 21 or more becomes the goal, with the last one in scan order
                    // kept.
                    if(temp.type >= 21){
                        goal = temp;
                    }
                }
            }
        }
    }
    /**
     * Updates the roll direction based on the type of pipe tile.
     *
     * @param type Tile type ID.
     */
    public static void updateRollDirection(int type) {
        // Corners turn the incoming direction or stop it. For example, with type 4 or 13, moving
        // left (4) leaves moving up (2), moving down (1) leaves moving right (3), and anything
        // else gives -1.
        switch (type) {
            case 4: case 13: // Corner tiles
                rollDirection = (rollDirection == 4) ? 2 : (rollDirection == 1) ? 3 : -1;
                break;
            case 5: case 14: // Corner tiles
                rollDirection = (rollDirection == 2) ? 3 : (rollDirection == 4) ? 1 : -1;
                break;
            case 6: case 15: // Corner tiles
                rollDirection = (rollDirection == 3) ? 2 : (rollDirection == 1) ? 4 : -1;
                break;
            case 7: case 16: // Corner tiles
                rollDirection = (rollDirection == 3) ? 1 : (rollDirection == 2) ? 4 : -1;
                break;
            // Types 0 and 10 stop the roll from any direction.
            case 0: case 10: // Blocking tile - stop rolling
                rollDirection = -1;
                break;
            // Types 2 and 11 let only left and right pass; types 3 and 12 let only up and down
            // pass.
            case 2: case 11: // Straight tile - blocks up/down moves
                if (rollDirection == 1 || rollDirection == 2) rollDirection = -1;
                break;
            case 3: case 12: // Straight tile - blocks left/right moves
                if (rollDirection == 4 || rollDirection == 3) rollDirection = -1;
                break;
            // Goal types set currentState and keep the direction; every other unlisted type, such
            // as 1, 8, 9 or a start type, stops the roll.
            default:
                // Goal tile
                if (type >= 21 && type <= 24) {
                    currentState = true;
                } else {
                    rollDirection = -1; // Brick / Unknown - stop rolling
                }
                break;
        }
    }
    /**
     * Orients the direction guide arrow according to pipe tile type and move direction.
     *
     * @param target The HintTile to orient.
     */
    public static void orientPiece(HintTile target) {
        // Places and rotates the hint arrow for the incoming direction, then turns moveDirection
        // with the same corner table as updateRollDirection.
        target.arrowImage.setOrigin(Align.center);

        switch (target.type) {
            case 4:
            case 13: // Corner tiles
                if (moveDirection == 1) { // Moving down
                    target.arrowImage.setPosition(103, 48, Align.center);
                    target.arrowImage.setRotation(90);
                } else if (moveDirection == 4) { // Moving left
                    target.arrowImage.setPosition(93, 48, Align.center);
                    target.arrowImage.setRotation(-115);
                }
                // The arrow is placed before the direction changes, so its pose reflects the
                // direction the ball enters with.
                moveDirection = (moveDirection == 4) ? 2 : (moveDirection == 1) ? 3 : -1;
                break;

            case 5:
            case 14: // Corner tiles
                // This position has no Align argument, so it sets the arrow's bottom-left corner,
                // unlike case 4, which centers it.
                target.arrowImage.setPosition(98, 87);
                if (moveDirection == 2) target.arrowImage.setRotation(-75);
                else if (moveDirection == 4) target.arrowImage.setRotation(125);
                moveDirection = (moveDirection == 2) ? 3 : (moveDirection == 4) ? 1 : -1;
                break;

            case 6:
            case 15: // Corner tiles
                target.arrowImage.setPosition(50, 39);
                if (moveDirection == 1) {
                    target.arrowImage.setPosition(40, 39);
                    target.arrowImage.setRotation(145);
                }
                else if (moveDirection == 3) target.arrowImage.setRotation(-75);
                moveDirection = (moveDirection == 3) ? 2 : (moveDirection == 1) ? 4 : -1;
                break;

            case 7:
            case 16: // Corner tiles
                target.arrowImage.setPosition(48, 81);
                if (moveDirection == 2) target.arrowImage.setRotation(-115);
                else if (moveDirection == 3) {
                    target.arrowImage.setPosition(48, 91);
                    target.arrowImage.setRotation(70);
                }
                moveDirection = (moveDirection == 3) ? 1 : (moveDirection == 2) ? 4 : -1;
                break;

            // Unlike updateRollDirection, 11 and 12 have no straight case here, so they reach
            // default and set -1.
            case 0:
            case 10: // Blocking tile - stop moving
                moveDirection = -1;
                break;

            // A left move mirrors the arrow horizontally; a right move restores it.
            case 2: // Straight tile - flips arrow for left/right, blocks up/down
                if (moveDirection == 3) {
                    target.arrowImage.setScaleX(1);
                } else if (moveDirection == 4) {
                    target.arrowImage.setScaleX(-1);
                }
                if (moveDirection == 1 || moveDirection == 2) moveDirection = -1;
                break;

            case 3: // Straight tile - turns arrow for up/down, blocks left/right
                if (moveDirection == 1) {
                    target.arrowImage.setRotation(90);
                } else if (moveDirection == 2) {
                    target.arrowImage.setRotation(-90);
                }
                if (moveDirection == 4 || moveDirection == 3) moveDirection = -1;
                break;

            default:
                // Goal tile
                if (target.type >= 21 && target.type <= 24) {
                    currentState = true;
                } else {
                    moveDirection = -1; // Brick/unknown
                }
                break;
        }
    }


    /**
     * Traces movement upward, updates direction and continues recursively.
     */
    public static void traceUp(Cell currentCell, int[][] gridData){
        // The row > 0 guard keeps the step above inside the grid.
        if (currentCell.row > 0 && rollDirection != -1) {
            Cell nextCell = new Cell(currentCell.row - 1, currentCell.col);
            if (currentCell.row == 0) nextCell = new Cell(currentCell.row, currentCell.col);
            int type = gridData[nextCell.row][currentCell.col];
            // Reaching the goal leaves rollDirection unchanged, which isLevelSolved then checks
            // against endDirection.
            if (type == goal.type) {
                path.add(nextCell);
                currentState = true;
                return;
            }
            // Once currentState is already true, a non-goal cell is not added and the code drops
            // to setting -1.
            if(!currentState) {
                path.add(nextCell);
                updateRollDirection(type);
                traceRollPath(nextCell, gridData);
                return;
            }
        }
        // Running off the grid or stopping ends with -1, so a later direction check against
        // endDirection fails.
        rollDirection = -1;
    }
    /**
     * Moves upward and orients the arrow accordingly.
     *
     * @param current   The current cell.
     * @param gridData  Grid containing move values.
     */
    public static void traceMoveUp(Cell current, int[][] gridData) {
        if (current.row > 0 && moveDirection != -1) {
            Cell next = new Cell(current.row - 1, current.col);
            if (current.row == 0) next = new Cell(current.row, current.col); // Stay within bounds

            // This compares against the grid passed in, which for move tracing is the hint grid,
            // so the goal cell there must hold goal.type.
            if (gridData[next.row][current.col] == goal.type) {
                path.add(next);
                currentState = true;
                return;
            }
            if(!currentState) {
                path.add(next);
                // orientPiece turns moveDirection for the next cell before the recursive call
                // reads it.
                orientPiece(pieces[next.row][next.col]);
                traceMovePath(next, gridData);
                return;
            }
        }
        moveDirection = -1; // Stop movement otherwise
    }

    /**
     * Steps one column left, guarded by col > 0, and otherwise follows the same rules as traceUp.
     */
    public static void traceLeft(Cell currentCell, int[][] gridData){
        if (currentCell.col > 0 && rollDirection != -1) {
            Cell nextCell = new Cell(currentCell.row, currentCell.col - 1);
            int type = gridData[currentCell.row][currentCell.col - 1];
            if (type == goal.type) {
                path.add(nextCell);
                currentState = true;
                return;
            }
            if(!currentState){
                path.add(nextCell);
                updateRollDirection(type);
                traceRollPath(nextCell, gridData);
                return;
            }
        }
        rollDirection = -1;
    }

    /**
     * Move-trace counterpart of traceLeft, turning hint arrows instead of calling
     * updateRollDirection.
     */
    public static void traceMoveLeft(Cell current, int[][] gridData) {
        if (current.col > 0 && moveDirection != -1) {
            Cell next = new Cell(current.row, current.col - 1);
            if (gridData[current.row][current.col - 1] == goal.type) {
                path.add(next);
                currentState = true;
                return;
            }
            if(!currentState) {
                path.add(next);
                orientPiece(pieces[next.row][next.col]);
                traceMovePath(next, gridData);
                return;
            }
        }
        moveDirection = -1;
    }

    /**
     * The col < 3 guard allows columns 0 to 3 only, matching the 4 x 161 = 644-pixel board.
     */
    public static void traceRight(Cell currentCell, int[][] gridData){
        if (currentCell.col < 3 && rollDirection != -1) {
            Cell nextCell = new Cell(currentCell.row, currentCell.col + 1);
            int type = gridData[currentCell.row][currentCell.col + 1];
            if (type == goal.type) {
                path.add(nextCell);
                currentState = true;
                return;
            }
            if(!currentState){
                path.add(nextCell);
                updateRollDirection(type);
                traceRollPath(nextCell, gridData);
                return;
            }
        }
        rollDirection = -1;
    }

    /**
     * Move-trace counterpart of traceRight, with the same four-column bound.
     */
    public static void traceMoveRight(Cell current, int[][] gridData) {
        if (current.col < 3 && moveDirection != -1) {
            Cell next = new Cell(current.row, current.col + 1);
            if (gridData[current.row][current.col + 1] == goal.type) {
                path.add(next);
                currentState = true;
                return;
            }
            if(!currentState) {
                path.add(next);
                orientPiece(pieces[next.row][next.col]);
                traceMovePath(next, gridData);
                return;
            }
        }
        moveDirection = -1;
    }

    /**
     * Steps to row + 1 with the same four-row bound; since tiles sit at y = row * 161, this step
     * raises the y position.
     */
    public static void traceDown(Cell currentCell, int[][] gridData){
        if (currentCell.row < 3 && rollDirection != -1) {
            Cell nextCell = new Cell(currentCell.row + 1, currentCell.col);
            if (currentCell.row == 3) nextCell = new Cell(currentCell.row, currentCell.col);
            int type = gridData[nextCell.row][currentCell.col];
            if (type == goal.type) {
                path.add(nextCell);
                currentState = true;
                return;
            }
            if(!currentState){
                path.add(nextCell);
                updateRollDirection(type);
                traceRollPath(nextCell, gridData);
                return;
            }
        }
        rollDirection = -1;
    }

    /**
     * Move-trace counterpart of traceDown, orienting the piece in each cell it enters.
     */
    public static void traceMoveDown(Cell current, int[][] gridData) {
        if (current.row < 3 && moveDirection != -1) {
            Cell next = new Cell(current.row + 1, current.col);
            if (current.row == 3) next = new Cell(current.row, current.col); // Stay within bounds

            if (gridData[next.row][current.col] == goal.type) {
                path.add(next);
                currentState = true;
                return;
            }
            if(!currentState) {
                path.add(next);
                orientPiece(pieces[next.row][next.col]);
                traceMovePath(next, gridData);
                return;
            }
        }
        moveDirection = -1; // Stop movement otherwise
    }


    /**
     * Hides all HintTiles from view.
     */
    public static void hideTiles() {
        // Does not touch pieces that were never created (null entries).
        tilesShown = false;
        for (int i = 0; i < pieces.length; i++) {
            for (int j = 0; j < pieces[0].length; j++) {
                Actor tile = pieces[i][j];
                if (tile != null) tile.setVisible(false);
            }
        }
    }

    /**
     * Shows all HintTiles.
     */
    public static void showTiles() {
        // Reveals the same pieces hideTiles hid and records that they are visible.
        tilesShown = true;
        for (int i = 0; i < pieces.length; i++) {
            for (int j = 0; j < pieces[0].length; j++) {
                Actor tile = pieces[i][j];
                if (tile != null) tile.setVisible(true);
            }
        }
    }

    /**
     * Starts and resets the level with the given GameScreen configuration.
     * Initializes levelData, board size, tiles, and UI positions.
     */
    public static void startLevel(GameScreen levelTemp) {
        // Resets per-level state; count seeds the moving-mode countdown at 5.
        isBusy = false;
        Game.profile().playData.reBalance();
        count = 5;
        if(Game.profile().playData.isMusicOn) AudioUtil.playMusic();
        else AudioUtil.stopMusic();
        if(Game.profile().playData.isSoundOn) AudioUtil.muteSound(false);
        else AudioUtil.muteSound(true);
        undoCount = 0;
        level = levelTemp;
        String levelName;
        // A null mode is classic and starts at 0 stars, earning them along the path; rotate and
        // moving start at 3 and lose them for extra moves.
        if (levelTemp.levelMode == null) {
            stars = 0;
            levelNumber = Game.profile().playData.level;
            levelMode = "classic";
            levelName = "classic_start";
        } else if (levelTemp.levelMode.equals("rotate")) {
            System.out.println("------------------------");
            stars = 3;
            levelMode = "rotate";
            levelNumber = Game.profile().playData.rotateLevel;
            levelName = "rotate_start";
        } else {
            stars = 3;
            levelMode = "moving";
            levelNumber = Game.profile().playData.movingLevel;
            levelName = "moving_start";
        }
        System.out.println("-----------------------");
        System.out.println(levelName + levelNumber);
        System.out.println("-----------------------");
        StartMenu.logLevelStart(levelName, levelNumber);
        Game.platform().logEvent(levelName + "_" + levelNumber);


        tilesShown = false;
        hintUsed = false;
        currentState = false;
        moves = 0;
        undoStack = new Stack<>();
        levelData = new BoardLayout();
        path = new ArrayList<>();


        // These arrays are sized from the new BoardLayout's own layout, before LevelData replaces
        // its grids below, so the two must have the same dimensions.
        tiles = new PipeTile[levelData.layout.length][levelData.layout[0].length];
        pieces = new HintTile[levelData.layout.length][levelData.layout[0].length];

        board = SwipeBoard.instance;
        board.setSize(644, 644);
        board.setOrigin(Align.center);
        // The scale fits the 644-pixel board into the screen height minus 596, capped at 1. For
        // example, height 918 gives 322 / 644 = 0.5, and height 1240 or more gives 1.
        float sc = Math.min(1f,(ScreenUtil.height() - 596)/board.getWidth());
        board.setScale(sc);
        levelTemp.boardImage.setScale(sc);
        board.setPosition(ScreenUtil.width() / 2f, ScreenUtil.height() / 2f, Align.center);
        // Clearing removes the previous level's actors before createTiles adds new ones.
        board.clear();
        board.setTouchable(Touchable.enabled);

        LevelData levelCreate = new LevelData(levelNumber, levelTemp.levelMode);
        levelData.layout = levelCreate.blockGrid;
        levelData.starGrid = levelCreate.starGrid;
        levelData.hintGrid = levelCreate.hintGrid;
        levelData.rotateGrid = levelCreate.rotateGrid;
        targetMoves = levelCreate.targetMoves;
        // createTiles sets start and goal, which the two switches below read.
        createTiles();
        Game.hud().addActor(board);



        switch (start.type) {
            case 17: rollDirection = 1; break; // Down
            case 18: rollDirection = 2; break; // Up
            case 19: rollDirection = 4; break; // Left
            case 20: rollDirection = 3; break; // Right
        }

        switch (goal.type) {
            case 21: endDirection = 2; break; // End Up
            case 22: endDirection = 1; break; // End Down
            case 23: endDirection = 3; break; // End Right
            case 24: endDirection = 4; break; // End Left
        }

        // Saved so isLevelSolved can restart tracing from the start's direction.
        startDirection = rollDirection;
        // Reference points inside one 161-pixel tile: the four edge midpoints, four slots 23.345
        // pixels diagonally from the center (80.5), and the center.
        bottomAnchor = new Vector2(161/2f, 0);
        topAnchor = new Vector2(161/2f, 161);
        leftAnchor = new Vector2(0, 161/2f);
        rightAnchor = new Vector2(161, 161/2f);
        topLeftSlot = new Vector2(57.155f, 103.845f);
        topRightSlot = new Vector2(103.845f, 103.845f);
        bottomLeftSlot = new Vector2(57.155f, 57.155f);
        bottomRightSlot = new Vector2(103.845f, 57.155f);
        centerPoint = new Vector2(161 / 2f, 161 / 2f);

        // In moving mode, the ball is drawn on top and a countdown number is placed on the start
        // tile's edge that matches its type.
        if(level.levelMode != null && level.levelMode.equals("moving")) {
            ball.setZIndex(100000);
            board.addActor(ball);
            timer = 0;
            ImageBuilder builder = ImageBuilder.create();
            builder.texture("number5");
            final Image number = builder.build();
            start.addActor(number);

            switch (start.type){
                case 17: number.setPosition(topAnchor.x, topAnchor.y, Align.center); break;
                case 18: number.setPosition(bottomAnchor.x, bottomAnchor.y + 20, Align.center); break;
                case 19: number.setPosition(leftAnchor.x, leftAnchor.y, Align.center); break;
                case 20: number.setPosition(rightAnchor.x, rightAnchor.y, Align.center); break;
            }
            // Countdown before the ball starts moving
            number.addAction(ext.scene.action.util.FrameActions.update((delta, actor) -> {
                if (count == 0) {
                    AudioUtil.playSound("start.mp3");
                    ball.slideToTile(start);
                    AudioUtil.playLoop("ballrolling.mp3");
                    number.clearActions();
                    number.remove();
                }
                timer += delta;
                if (timer >= 1f) {
                    timer = 0f;
                    ImageBuilder builderNum = ImageBuilder.create();
                    builderNum.texture("number"+ (--count));
                    number.setDrawable(builderNum.build().getDrawable());
                    AudioUtil.playSound("count.mp3");
                }
                return false;
            }));
        } else {
            // Classic and rotate levels get hint pieces, and their arrows are oriented by tracing
            // the hint grid from the start.
            board.addActor(ball);
            createPieces();
            path.clear();
            // The move trace starts from the start tile's direction, walks the hint grid and
            // turns each hint arrow along the way.
            moveDirection = startDirection;
            currentState = false;
            Cell origin = new Cell(start.row, start.col);
            traceMovePath(origin, levelData.hintGrid);
        }
        // Called to refill path and endDirection from the new layout; its return value is not used
        // here.
        isLevelSolved();
        ball.setTouchable(Touchable.disabled);
        // The ball is given a higher z index than the start tile so it draws on top.
        start.setZIndex(999);
        ball.setZIndex(1000);
    }

    /**
     * Classic levels are rebuilt in place on the same screen, then the header labels are
     * refreshed; moves shows 0 because startLevel reset it. Rotate and moving levels raise their
     * own counter, save, and open a fresh GameScreen of that mode.
     */
    public static void nextLevel() {

        String levelType = level.levelMode;
        if (levelType == null) {
            Game.profile().playData.level += 1;
            Game.profile().playData.reBalance();
            Game.save();
            board.clear();
            startLevel(level);
            Game.hud().find("header/headerGr/lv", Label.class).setText("Level: " + Game.profile().playData.level);
            Game.hud().find("header/headerGr/move", Label.class).setText("Move: " + moves);
            Game.hud().find("header/headerGr/target", Label.class).setText("Target: " + targetMoves);

        } else if (levelType.equals("rotate")) {
            Game.profile().playData.rotateLevel += 1;
            Game.profile().playData.reBalance();
            Game.save();
            Game.screens.show(new GameScreen("rotate"));

        } else {
            Game.profile().playData.movingLevel += 1;
            Game.profile().playData.reBalance();
            Game.save();
            Game.screens.show(new GameScreen("moving"));
        }
    }

    /**
     * Logs the level as failed with the reason "restart", then opens a new screen of the same mode
     * without changing any level counter.
     */
    public static void restartLevel() {
        WinPopup.logLevelQuit(levelMode + "_failed", levelNumber, "restart");
        Game.platform().logEvent(levelMode + "_failed_" + levelNumber);
        String levelType = level.levelMode;
        if (levelType == null) {
            Game.screens.show(new GameScreen());

        } else if (levelType.equals("rotate")) {
            Game.screens.show(new GameScreen("rotate"));

        } else {
            Game.screens.show(new GameScreen("moving"));
        }
    }

}
