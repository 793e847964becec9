/*
 * Moves an actor along a circular arc that passes through its current position, a middle point and
 * an end point. The whole path is shifted by however far a pivot tile has moved since the action
 * was created. begin finds the circle's center, then its radius, then the start and end angles and
 * a signed sweep whose arc contains the middle point. update advances the angle from the start by
 * percent times the sweep. The interpolation set in create reshapes percent before update receives
 * it.
 */
package com.game.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.game.board.PipeTile;

public class OrbitAction extends TemporalAction {

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float midX;
    private float midY;
    private float centerX;
    private float centerY;
    private float radius;
    private float startAngle;
    private float endAngle;
    private float sweepAngle;
    private int alignment;
    PipeTile pivot;
    float pivotStartX;
    float pivotStartY;

    /**
     * The pivot offsets are measured from its position at this moment. The start values passed
     * here are replaced in begin by the actor's position.
     */
    public static OrbitAction create(float startX, float startY, float endX, float endY, float midX, float midY, float duration, int alignment, Interpolation interpolation, PipeTile pivot) {
        OrbitAction action = new OrbitAction();
        action.startX = startX;
        action.startY = startY;
        action.setPosition(endX, endY);
        action.setMidPoint(midX, midY);
        action.setDuration(duration);
        action.alignment = alignment;
        action.pivot = pivot;
        action.setInterpolation(interpolation);
        action.pivotStartX = pivot.getX();
        action.pivotStartY = pivot.getY();
        return action;
    }

    /**
     * Angles are in degrees, with x = cx + r·cos and y = cy − r·sin, matching update. acos gives
     * 0–180, and points whose y is greater than the center's are mapped into 180–360. Radius and
     * center must already be computed.
     */
    public void computeAngles() {
        startAngle = (float) (Math.acos((startX - centerX) / radius)*180/Math.PI );
        if (startY>centerY) {
            startAngle = 360-startAngle;
        }
        endAngle = (float) (Math.acos((endX - centerX) / radius)*180/Math.PI );
        if (endY>centerY) {
            endAngle = 360-endAngle;
        }
        float midAngle = (float) (Math.acos((midX - centerX) / radius)*180/Math.PI );
        if (midY>centerY) {
            midAngle = 360-midAngle;
        }
        // The sweep takes the direction whose arc contains the mid angle. Example: start 30, end
        // 120, mid 300. Mid lies outside 30–120, so sweep = −(360 − 120 + 30) = −270, and 30 − 270
        // = −240, the same angle as 120, passing 0 and 300 on the way.
        if (endAngle>=startAngle) {
            if (!(midAngle >= startAngle && midAngle <= endAngle)) {
                sweepAngle = -(360-endAngle+startAngle);
            }
            else sweepAngle = (endAngle-startAngle);
        } else {
            // When end is below start, a mid angle between them means going straight down with a
            // negative sweep. Otherwise the sweep is positive and wraps up through 360.
            if ((midAngle >= endAngle && midAngle <= startAngle)) {
                sweepAngle = endAngle-startAngle;
            }
            else sweepAngle = (360-startAngle+endAngle);
        }
    }

    // Center of the circle through the start, middle and end points.
    public void computeCenter() {
        // Solves the two perpendicular-bisector equations x·dx1 + y·dy1 = w1/2 and x·dx2 + y·dy2 =
        // w2/2. The divisions need dy1 nonzero and the three points not on one line.
        float dx1 = midX - startX;
        float dx2 = endX - midX;
        float dy1 = midY - startY;
        float dy2 = endY - midY;
        float w1 = (startY + midY) * dy1 + (startX + midX) * dx1;
        centerX = (((endX + midX) * dx2 + (endY + midY) * dy2) * dy1 - w1 * dy2) / ((dx2 * dy1 - dy2 * dx1) * 2);
        centerY = w1 / (dy1 * 2) + -dx1 * centerX / dy1;
    }

    @Override
    protected void begin() {
        startX = actor.getX();
        startY = actor.getY();
        // The order matters because each step reads the result of the one before: the radius needs
        // the center, and the angles need both.
        computeCenter();
        computeRadius();
        computeAngles();
    }

    public void computeRadius() {
        radius =  (float) Math.sqrt( ((centerX-startX)*(centerX-startX)) + ((centerY-startY)*(centerY-startY)));
    }


    public void setMidPoint(float x, float y) {
        midX = x;
        midY = y;
    }

    public void setPosition(float nx, float ny) {
        endX = nx;
        endY = ny;
    }

    @Override
    protected void update(float percent) {
        // The angle runs from startAngle at percent 0 to startAngle + sweepAngle at percent 1, and
        // the sine is subtracted to match the convention in computeAngles.
        float actorX = centerX + (radius * MathUtils.cosDeg(startAngle + percent*sweepAngle));
        float actorY = centerY - (radius * MathUtils.sinDeg((startAngle + percent*sweepAngle)));
        // The offset is measured from the pivot's position captured in create.
        float newPivotX = pivot.getX() - pivotStartX;
        float newPivotY = pivot.getY() - pivotStartY;
        actor.setPosition(actorX+newPivotX, actorY+newPivotY, alignment);
    }
}
