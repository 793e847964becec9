/*
 * Moves the action's target in a straight line from a start point to an end point over the
 * action's duration, while also carrying it along by however far a leader tile has moved since the
 * action began. create fills the fields, begin records the leader's position when the action
 * starts running, and each update adds the leader's displacement to the interpolated point.
 */
package com.game.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.game.board.PipeTile;

public class FollowAction extends TemporalAction {
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private int alignment = Align.bottomLeft;
    float leaderStartX;
    float leaderStartY;

    /**
     * The leader must be non-null, because begin and every update read its position.
     */
    public static FollowAction create(float startX, float startY, float endX, float endY, int alignment, float duration, PipeTile leader) {
        FollowAction action = new FollowAction();
        action.leader = leader;
        action.setPosition(endX, endY, alignment);
        action.setDuration(duration);
        action.startX = startX;
        action.startY = startY;
        return action;
    }

    @Override
    protected void begin() {
        endX = getX();
        endY = getY();
        System.out.println("start X: "+startX+ " start y: "+startY);
        // The leader's position is captured when the action starts running, not when it is
        // created, so later offsets count only movement during the action.
        leaderStartX = leader.getX();
        leaderStartY = leader.getY();
    }

    PipeTile leader;
    public float getX() {
        return this.endX;
    }
    public float getY() {
        return this.endY;
    }
    @Override
    public void reset() {
        super.reset();
    }
    public void setPosition(float nx, float ny, int alignment) {
        this.endX = nx;
        this.endY = ny;
    }
    @Override
    protected void update(float percent) {
        float newX;
        float newY;
        // At exactly 0 or 1 the stored endpoints are used as they are, so the action lands on its
        // end point with no rounding from the blend.
        if (percent == 0.0f) {
            newX = this.startX;
            newY = this.startY;
        }
        else if (percent == 1.0f) {
            newX = this.endX;
            newY = this.endY;
        }
        else {
            // For start (0,0), end (100,50) and percent 0.25, this gives (25, 12.5).
            newX = this.startX + (this.endX - this.startX) * percent;
            newY = this.startY + (this.endY - this.startY) * percent;
        }

        float xDelta = (leader.getX()-leaderStartX);
        float yDelta = (leader.getY()-leaderStartY);
        // If the leader has moved 10 to the right since begin, the example point becomes (35,
        // 12.5). The alignment field defaults to bottomLeft.
        this.target.setPosition(newX+xDelta, newY+yDelta, alignment);
    }
}
