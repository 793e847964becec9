// Stand-in for the engine's skeletal animation actor: no skeleton data exists, so it draws one
// still TextureRegion and only records the animation it is asked to play.
package engine.graphics.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws its region at the region's size (with the actor's origin, scale and rotation) and keeps
 * the current animation name, loop flag and time scale where tests can read them.
 */
public class SkeletonActor extends Actor {
    final TextureRegion region;
    /** The last animation set, null until setAnimation. */
    public String animation;
    public boolean loop;
    public float timeScale = 1;

    public SkeletonActor(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public void setAnimation(String name, boolean loop) {
        this.animation = name;
        this.loop = loop;
    }

    public void setTimeScale(float scale) {
        this.timeScale = scale;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }
}
