// Stand-in for the engine's skeletal animation actor: no skeleton data exists, so it draws one
// still TextureRegion centred on the actor's position, where a skeleton's root would be, and only
// records the animation it is asked to play.
package engine.graphics.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws its region at the region's size, centred on the actor's position and scaled and turned
 * about that point, and keeps the current animation name where tests can read it.
 */
public class SkeletonActor extends Actor {
    final TextureRegion region;
    /** The last animation set, null until setAnimation. */
    public String animation;

    public SkeletonActor(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public void setAnimation(String name, boolean loop) {
        this.animation = name;
    }

    public void setTimeScale(float scale) {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        float halfWidth = getWidth() / 2, halfHeight = getHeight() / 2;
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX() - halfWidth, getY() - halfHeight, halfWidth, halfHeight, getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }
}
