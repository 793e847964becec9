// Stand-in for the effects dynamics library: moves an actor along a circular arc around a pivot.
package effects.dynamics.actions.arc.path;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor's align point around the pivot, the shorter way round, from where it is when
 * the action begins to the end point. The distance to the pivot changes evenly with the angle, so
 * the move ends exactly on the end point even when the two lie at different radii.
 */
public class ArcMoveAction extends TemporalAction {
    float endX, endY;
    float pivotX, pivotY;
    int align;
    float startAngle, sweep;
    float startRadius, endRadius;

    /** interpolation may be null for a linear move. */
    public static ArcMoveAction create(float x, float y, float pivotX, float pivotY, float duration, int align, Interpolation interpolation) {
        ArcMoveAction action = new ArcMoveAction();
        action.endX = x;
        action.endY = y;
        action.pivotX = pivotX;
        action.pivotY = pivotY;
        action.align = align;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        float startX = actor.getX(align) - pivotX;
        float startY = actor.getY(align) - pivotY;
        float toX = endX - pivotX;
        float toY = endY - pivotY;
        startRadius = (float) Math.sqrt(startX * startX + startY * startY);
        endRadius = (float) Math.sqrt(toX * toX + toY * toY);
        startAngle = (float) Math.atan2(startY, startX);
        sweep = (float) Math.atan2(toY, toX) - startAngle;
        // Keep the sweep within half a turn so the arc takes the shorter way.
        if (sweep > MathUtils.PI) {
            sweep -= MathUtils.PI2;
        } else if (sweep < -MathUtils.PI) {
            sweep += MathUtils.PI2;
        }
    }

    @Override
    protected void update(float percent) {
        if (percent == 1) {
            actor.setPosition(endX, endY, align);
            return;
        }
        float angle = startAngle + sweep * percent;
        float radius = startRadius + (endRadius - startRadius) * percent;
        actor.setPosition(pivotX + radius * (float) Math.cos(angle), pivotY + radius * (float) Math.sin(angle), align);
    }
}
