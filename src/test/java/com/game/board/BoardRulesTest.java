/*
 * Exercises BoardManager, the ball, the tiles and the swipe board directly on the loop thread
 * inside an open level, and compares results as strings so that one assertion reports every
 * mismatch. Table-driven tests set the shared static state (roll direction, current state, layout,
 * hint pieces, tiles) before each call, because the board methods read those statics. Other tests
 * drive the real screen with taps and drags to check moves, stars and tile cycles.
 */
package com.game.board;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.game.Game;
import com.game.GameTest;
import com.game.data.PlayData;
import com.game.screen.GameScreen;
import org.junit.Test;

/**
 * The board rules the rotate and moving jobs rest on, driven on the loop thread of a game with an
 * open level (its tiles need the loaded assets). Grids are written row 0 (the bottom) first.
 */
public class BoardRulesTest extends GameTest {

    /**
     * Joins cells as "row,col" separated by single spaces; an empty path gives an empty string.
     */
    static String cells(Iterable<Cell> path) {
        StringBuilder s = new StringBuilder();
        for (Cell c : path) s.append(s.length() == 0 ? "" : " ").append(c.row).append(',').append(c.col);
        return s.toString();
    }

    static boolean shown(String path) {
        Actor actor = Game.hud().find(path, Actor.class);
        return actor != null && actor.isVisible();
    }

    @Test
    public void rollDirectionTurnsInCornersPassesStraightsAndStopsElsewhere() {
        // {type, direction the ball enters with, direction it leaves with}; 1 row+1, 2 row-1,
        // 3 col+1, 4 col-1, -1 stopped.
        int[][] table = {
                {4, 4, 2}, {4, 1, 3}, {4, 2, -1}, {13, 4, 2}, {13, 1, 3}, {13, 3, -1},
                {5, 2, 3}, {5, 4, 1}, {5, 1, -1}, {14, 2, 3}, {14, 4, 1}, {14, 3, -1},
                {6, 3, 2}, {6, 1, 4}, {6, 4, -1}, {15, 3, 2}, {15, 1, 4}, {15, 2, -1},
                {7, 3, 1}, {7, 2, 4}, {7, 1, -1}, {16, 3, 1}, {16, 2, 4}, {16, 4, -1},
                {2, 3, 3}, {2, 4, 4}, {2, 1, -1}, {11, 4, 4}, {11, 2, -1},
                {3, 1, 1}, {3, 2, 2}, {3, 3, -1}, {12, 2, 2}, {12, 4, -1},
                {0, 3, -1}, {10, 1, -1}, {1, 2, -1}, {17, 1, -1}, {18, 2, -1}, {19, 4, -1}, {20, 3, -1},
                {21, 2, 2}, {22, 1, 1}, {23, 3, 3}, {24, 4, 4},
        };
        // Each row resets currentState before the call, so a goal flag left by an earlier row
        // cannot carry over; only types 21 and above may set it.
        String wrong = on(() -> {
            StringBuilder s = new StringBuilder();
            for (int[] row : table) {
                BoardManager.currentState = false;
                BoardManager.rollDirection = row[1];
                BoardManager.updateRollDirection(row[0]);
                boolean goal = row[0] >= 21;
                // Only mismatches are written, as "type t from d: result", so a passing run
                // returns an empty string.
                if (BoardManager.rollDirection != row[2] || BoardManager.currentState != goal) {
                    s.append(" type ").append(row[0]).append(" from ").append(row[1]).append(": ")
                            .append(BoardManager.rollDirection).append(BoardManager.currentState ? " at goal" : "");
                }
            }
            return s.toString();
        });
        assertEquals("", wrong);
    }

    @Test
    public void levelIsSolvedOnlyWhenTheTraceEntersTheGoalFromItsSide() {
        openLevel("rotateBtn", 1); // start (0,0) type 20 rolling right, goal (2,3) type 23 taken from the left
        int[][][] layouts = {
                {{20, 2, 7, 1}, {10, 1, 3, 10}, {1, 10, 4, 23}, {10, 1, 10, 1}}, // into the goal from the left
                {{20, 2, 2, 7}, {10, 1, 1, 3}, {1, 10, 1, 23}, {10, 1, 10, 1}},  // into the goal from below
                {{20, 2, 2, 2}, {10, 1, 1, 1}, {1, 10, 1, 23}, {10, 1, 10, 1}},  // off the right edge
                {{20, 7, 1, 1}, {10, 3, 1, 1}, {1, 3, 1, 23}, {10, 3, 10, 1}},   // off the top edge
        };
        // Each entry is the solved flag followed by the traced cells. For example, the first
        // layout rolls right through the straight at (0,1), turns up at the corner (0,2), passes
        // (1,2), turns right at (2,2) and enters the goal (2,3) from the left.
        String[] expected = {"true 0,1 0,2 1,2 2,2 2,3", "false 0,1 0,2 0,3 1,3 2,3", "false 0,1 0,2 0,3",
                "false 0,1 1,1 2,1 3,1"};
        for (int i = 0; i < layouts.length; i++) {
            int[][] layout = layouts[i];
            String got = on(() -> {
                // The open level's start and goal stay as they were loaded; only the layout is
                // swapped before each check.
                BoardManager.levelData.layout = layout;
                // An exception becomes the result text, so the assertion below names the layout
                // that failed.
                try {
                    return BoardManager.isLevelSolved() + " " + cells(BoardManager.path);
                } catch (Throwable t) {
                    return t.toString();
                }
            });
            assertEquals("layout " + i, expected[i], got);
        }
    }

    @Test
    public void moveTraceTurnsTheHintArrowsAndStopsWhereTheHintsDoNotLead() {
        openLevel("rotateBtn", 1); // hints (0,1) 2, (0,2) 7, (1,2) 3, (2,2) 4, goal (2,3)
        String solved = on(() -> {
            // Every arrow is zeroed first, so the rotations read afterwards come from this trace
            // alone.
            for (HintTile[] row : BoardManager.pieces) for (HintTile h : row) if (h != null) h.arrowImage.setRotation(0);
            return trace() + " " + BoardManager.pieces[0][2].arrowImage.getRotation() + " "
                    + BoardManager.pieces[1][2].arrowImage.getRotation() + " " + BoardManager.pieces[2][2].arrowImage.getRotation();
        });
        // The final 3 is the move direction, col+1, with which the trace enters the goal.
        assertEquals("0,1 0,2 1,2 2,2 2,3 -> 3 70.0 90.0 90.0", solved);
        // A corner open to the top and right, entered from the left.
        assertEquals("0,1 0,2 -> -1", on(() -> {
            BoardManager.pieces[0][2] = new HintTile(0, 2, 5);
            return trace();
        }));
        // Hints leading up column 1 and off the top of the board.
        assertEquals("0,1 1,1 2,1 3,1 -> -1", on(() -> {
            BoardManager.pieces = new HintTile[4][4];
            int[] types = {7, 3, 3, 3};
            for (int r = 0; r < 4; r++) BoardManager.pieces[r][1] = new HintTile(r, 1, types[r]);
            BoardManager.levelData.hintGrid = new int[4][4];
            return trace();
        }));
    }

    /** Runs the move trace from the start over the hint grid: "path -> moveDirection". */
    static String trace() {
        try {
            // Clears what an earlier trace left in the shared path, direction and state, so each
            // call starts from the start tile's own direction.
            BoardManager.path.clear();
            BoardManager.moveDirection = BoardManager.startDirection;
            BoardManager.currentState = false;
            BoardManager.traceMovePath(new Cell(BoardManager.start.row, BoardManager.start.col), BoardManager.levelData.hintGrid);
            return cells(BoardManager.path) + " -> " + BoardManager.moveDirection;
        } catch (Throwable t) {
            return t.toString();
        }
    }

    @Test
    public void theWinningRunLeavesEachStartTypeByItsOwnSide() {
        openLevel("rotateBtn", 1); // start (0,0)
        String got = on(() -> {
            PipeTile start = BoardManager.start;
            BallGroup ball = BoardManager.ball;
            StringBuilder s = new StringBuilder();
            // Types 17 to 20 are the start tiles. Each starts from the centre (80.5, 80.5) of a
            // 161-pixel cell, and one second of its move action takes the ball to the edge it
            // leaves by: 17 to the top (y 161), 18 to the bottom (y 0), 19 to the left (x 0) and
            // 20 to the right (x 161).
            for (int type = 17; type <= 20; type++) {
                start.type = type;
                // The ball is recentred before each type, so the moves do not add up.
                ball.setPosition(80.5f, 80.5f, Align.center);
                Action move = start.createMoveAction();
                move.setActor(ball);
                move.act(1);
                s.append(ball.getX(Align.center)).append(',').append(ball.getY(Align.center)).append(' ');
            }
            return s.toString();
        });
        assertEquals("80.5,161.0 80.5,0.0 0.0,80.5 161.0,80.5 ", got);
    }

    @Test
    public void ballEntersATileOnlyThroughAnOpenSideAndAStartOnlyBeforeItsFirstMove() {
        openLevel("rotateBtn", 1);
        // Sides open per type: B (entered rolling 1), T (2), L (3), R (4).
        String[] open = new String[25];
        open[1] = "";
        open[2] = open[11] = "LR";
        open[3] = open[12] = "TB";
        open[4] = open[13] = "RB";
        open[5] = open[14] = "TR";
        open[6] = open[15] = "BL";
        open[7] = open[16] = "LT";
        open[21] = "T";
        open[22] = "B";
        open[23] = "L";
        open[24] = "R";
        String wrong = on(() -> {
            StringBuilder s = new StringBuilder();
            // A single tile is reused, and only its type changes between checks.
            PipeTile tile = new PipeTile(161, 161, 1, 0, 0, false, false);
            BallGroup ball = BoardManager.ball;
            for (int dir = 1; dir <= 4; dir++) {
                BoardManager.rollDirection = dir;
                // Maps the roll direction to the side the ball enters by: 1 to B, 2 to T, 3 to L,
                // 4 to R; for example, rolling 3 (col+1) enters through the left.
                String side = "BTLR".substring(dir - 1, dir);
                for (int type = 1; type <= 24; type++) {
                    tile.type = type;
                    if (open[type] != null) {
                        // Cleared for ordinary tiles too, because the start-tile check below
                        // leaves it set to true for the next type.
                        ball.hasMoved = false;
                        if (ball.canMoveTile(tile) != open[type].contains(side)) s.append(" type ").append(type).append(" dir ").append(dir);
                    } else if (type >= 17 && type <= 20) {
                        ball.hasMoved = false;
                        boolean before = ball.canMoveTile(tile);
                        ball.hasMoved = true;
                        // A start tile must accept the ball before the first move and refuse it
                        // afterwards.
                        if (!before || ball.canMoveTile(tile)) s.append(" start ").append(type).append(" dir ").append(dir);
                    }
                }
            }
            return s.toString();
        });
        assertEquals("", wrong);
    }

    @Test
    public void starsFallWithMovesOverTheTargetAndClassicCountsItsStarTiles() {
        openLevel("rotateBtn", 1); // target 3; one tap on (1,2) solves it
        // Each pair is {moves over the target, stars expected}: 0 over gives 3 stars, 5 gives 2,
        // and 6 to 11 give 1.
        int[][] overToStars = {{0, 3}, {5, 2}, {6, 1}, {10, 1}, {11, 1}};
        StringBuilder got = new StringBuilder();
        for (int[] row : overToStars) {
            // Sets moves to one below the target plus the excess, so the solving tap brings it to
            // exactly target plus excess; for example, with target 3 and excess 5, moves starts at
            // 7 and ends at 8.
            on(() -> BoardManager.moves = BoardManager.targetMoves + row[0] - 1);
            tapCell(1, 2);
            // The roll animation starting shows that the tap solved the level and the star count
            // is final.
            waitFor("the roll", () -> "roll".equals(BoardManager.ball.ballImage.animation), 5);
            got.append(on(() -> " " + (BoardManager.moves - BoardManager.targetMoves) + ":" + BoardManager.stars));
            on(() -> {
                // A fresh rotate screen reloads the rotate level for the next row.
                Game.screens.show(new GameScreen("rotate"));
                return null;
            });
        }
        assertEquals(" 0:3 5:2 6:1 10:1 11:1", got.toString());

        // Classic level 3 has one star tile, on the solved path: it starts at 0 and gains one.
        on(() -> {
            Game.profile().playData.level = 3;
            Game.screens.show(new GameScreen());
            return null;
        });
        slide(1, 2, 1, 1);
        slide(1, 3, 1, 2);
        waitFor("the classic win", () -> shown("win_popup"), 15);
        assertEquals(1, (int) on(() -> BoardManager.stars));
    }

    @Test
    public void swipeMovesATileOneCellAlongItsLargerAxisIntoAnEmptyCellOnly() {
        openLevel("playBtn", 1);
        // A tile T at (1,1) beside an occupied (1,2), and a tile E in the corner (3,3).
        String got = on(() -> {
            PipeTile t = new PipeTile(161, 161, 2, 1, 1, false, false);
            PipeTile e = new PipeTile(161, 161, 3, 3, 3, false, false);
            SwipeBoard board = SwipeBoard.getInstance();
            float[][] swipes = {                      // {dx, dy, unlock first}
                    {39, -39, 1}, {-50, 10, 0},       // too short, then (still unlocked) left
                    {10, 60, 1}, {50, -50, 1},        // up; a tie is vertical: down
                    {60, 45, 1},                      // right, onto the occupied cell
            };
            StringBuilder s = new StringBuilder();
            // Each swipe starts from a fresh grid with T at (1,1) and E at (1,2), so the swipes do
            // not affect each other; the output is T's cell, with "?" if the grid does not hold T
            // there.
            for (float[] swipe : swipes) {
                BoardManager.tiles = new PipeTile[4][4];
                BoardManager.levelData.layout = new int[4][4];
                BoardManager.tiles[1][1] = t;
                BoardManager.tiles[1][2] = e;
                t.setCell(1, 1);
                if (swipe[2] == 1) board.unlock();
                board.onSwipe(t, swipe[0], swipe[1]);
                s.append(t.row).append(',').append(t.col).append(BoardManager.tiles[t.row][t.col] == t ? " " : "? ");
            }
            // E alone in the top-right corner: both up and right point off the board, so neither
            // swipe can move it.
            BoardManager.tiles = new PipeTile[4][4];
            BoardManager.tiles[3][3] = e;
            e.setCell(3, 3);
            board.unlock();
            board.onSwipe(e, 0, 80);
            board.unlock();
            board.onSwipe(e, 80, 0);
            return s.append(e.row).append(',').append(e.col).append(BoardManager.tiles[3][3] == e ? "" : "?").toString();
        });
        // Traced: (39,-39) is too short, so T stays at 1,1; (-50,10) moves it left to 1,0; (10,60)
        // moves it up to 2,1; (50,-50) is a tie, so it moves down to 0,1; and (60,45) aims at E's
        // occupied cell, so it stays at 1,1.
        assertEquals("1,1 1,0 2,1 0,1 1,1 3,3", got);

        // Classic level 2: (2,2) has a full cell on its left and an empty one above. A leftward
        // swipe across the top of it leaves it where it is.
        PipeTile tile = on(() -> {
            Game.profile().playData.level = 2;
            Game.screens.show(new GameScreen());
            return BoardManager.tiles[2][2];
        });
        // Starts near the top edge of cell (2,2), at 145 of its 161 pixels, and drags 160 screen
        // pixels to the left.
        Vector2 from = on(() -> screenPoint(BoardManager.board, 2 * 161 + 80.5f, 2 * 161 + 145));
        device.drag((int) from.x, (int) from.y, (int) from.x - 160, (int) from.y);
        sleep(0.2);
        assertEquals("2,2", on(() -> tile.row + "," + tile.col));
    }

    @Test
    public void tapsTurnRotatableTilesThroughTheirCyclesAndTheTraceFollows() {
        openLevel("rotateBtn", 2);
        // {row, col, the types after each tap}: a corner, a straight, a corner's twin.
        int[][] cycles = {{3, 1, 6, 7, 5, 4}, {2, 0, 3, 2}, {2, 2, 15, 16, 14, 13}};
        for (int[] cycle : cycles) {
            StringBuilder expected = new StringBuilder(), got = new StringBuilder();
            for (int i = 2; i < cycle.length; i++) {
                tapCell(cycle[0], cycle[1]);
                // Each tap must move both the tile's type and the level layout at that cell to the
                // same next value; for example, the corner at (3,1) goes 6, 7, 5, 4.
                expected.append(cycle[i]).append('/').append(cycle[i]).append(' ');
                got.append(on(() -> BoardManager.tiles[cycle[0]][cycle[1]].type + "/"
                        + BoardManager.levelData.layout[cycle[0]][cycle[1]] + " "));
            }
            assertEquals("tile " + cycle[0] + "," + cycle[1], expected.toString(), got.toString());
        }
        // From the start (3,0) rolling down: the straight at (2,0) blocks, then lets it on to (1,0).
        assertEquals("false 2,0", on(() -> BoardManager.isLevelSolved() + " " + cells(BoardManager.path)));
        tapCell(2, 0);
        assertEquals("false 2,0 1,0", on(() -> BoardManager.isLevelSolved() + " " + cells(BoardManager.path)));
    }

    @Test
    public void reBalanceKeepsEachLevelBetweenOneAndTheLastShippedLevel() {
        // {classic, rotate, moving} before and after; 11, 2 and 2 level files ship.
        int[][][] table = {
                {{12, 3, 0}, {11, 2, 1}},
                {{0, 0, 3}, {1, 1, 2}},
                {{7, 2, 1}, {7, 2, 1}},
                {{11, 1, 2}, {11, 1, 2}},
        };
        // reBalance clamps each level to the range from 1 to the last shipped level: classic 12
        // becomes 11, rotate 3 becomes 2 and moving 0 becomes 1, while values already in range
        // stay unchanged.
        for (int[][] row : table) {
            String got = on(() -> {
                PlayData data = new PlayData();
                data.level = row[0][0];
                data.rotateLevel = row[0][1];
                data.movingLevel = row[0][2];
                data.reBalance();
                return data.level + " " + data.rotateLevel + " " + data.movingLevel;
            });
            assertEquals(row[1][0] + " " + row[1][1] + " " + row[1][2], got);
        }
    }
}
