// Stand-in for the effects dynamics library: moves an actor along the circular arc through its
// start, a point on the way and the end point.
package effects.dynamics.actions.arc.path;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor's align point along the circle through where it is when the action begins, the
 * through point and the end point, the way round that passes the through point, and ends exactly
 * on the end point.
 */
public class ArcMoveAction extends TemporalAction {
    float endX, endY;
    float throughX, throughY;
    int align;
    float centerX, centerY, radius, startAngle, sweep;

    /** interpolation may be null for a linear move. */
    public static ArcMoveAction create(float x, float y, float throughX, float throughY, float duration, int align, Interpolation interpolation) {
        ArcMoveAction action = new ArcMoveAction();
        action.endX = x;
        action.endY = y;
        action.throughX = throughX;
        action.throughY = throughY;
        action.align = align;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        float startX = actor.getX(align), startY = actor.getY(align);
        // The centre, relative to the start: where the perpendicular bisectors of the chords meet.
        float bx = throughX - startX, by = throughY - startY, cx = endX - startX, cy = endY - startY;
        float d = 2 * (bx * cy - by * cx), b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
        centerX = startX + (cy * b2 - by * c2) / d;
        centerY = startY + (bx * c2 - cx * b2) / d;
        radius = (float) Math.hypot(startX - centerX, startY - centerY);
        startAngle = (float) Math.atan2(startY - centerY, startX - centerX);
        // Angles counter-clockwise from the start: go that way when the through point comes first.
        float through = turn((float) Math.atan2(throughY - centerY, throughX - centerX) - startAngle);
        float end = turn((float) Math.atan2(endY - centerY, endX - centerX) - startAngle);
        sweep = through < end ? end : end - MathUtils.PI2;
    }

    /** The angle brought into [0, 2 pi). */
    static float turn(float angle) {
        return angle < 0 ? angle + MathUtils.PI2 : angle;
    }

    @Override
    protected void update(float percent) {
        if (percent == 1) {
            actor.setPosition(endX, endY, align);
            return;
        }
        float angle = startAngle + sweep * percent;
        actor.setPosition(centerX + radius * (float) Math.cos(angle), centerY + radius * (float) Math.sin(angle), align);
    }
}
