// Stand-in for the effects display library: takes a pooled particle effect and plays it once as
// an actor on the scene.
package effects.display.particle.pool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import engine.effects.particles.pool.ParticlePool;

/**
 * Plays effects from the ParticlePool registered under their file name, e.g.
 * {@code ParticleEffects.obtain("effunlock.p").spawn(parent, x, y).setScale(4)}.
 */
public class ParticleEffects {

    /** An effect from the pool of that file name, ready to spawn. */
    public static EffectActor obtain(String effect) {
        ParticlePool pool = ParticlePool.get(effect);
        if (pool == null) {
            throw new IllegalArgumentException("No ParticlePool for " + effect);
        }
        return new EffectActor(pool.obtain());
    }

    /**
     * Draws one pooled effect at the actor's position and updates it each act. When the effect is
     * complete, or the actor leaves its parent, the effect goes back to its pool.
     */
    public static class EffectActor extends Actor {
        PooledEffect effect;
        float effectScale = 1;

        EffectActor(PooledEffect effect) {
            this.effect = effect;
        }

        /** Starts the effect at (x, y) of parent, as a child of it. */
        public EffectActor spawn(Group parent, float x, float y) {
            setPosition(x, y);
            effect.setPosition(x, y);
            effect.start();
            parent.addActor(this);
            return this;
        }

        /** Scales the effect (sizes and motion) to this factor of the effect file's own. */
        @Override
        public void setScale(float scale) {
            super.setScale(scale);
            if (effect != null && scale != 0 && effectScale != 0) {
                effect.scaleEffect(scale / effectScale);
                effectScale = scale;
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (effect == null) {
                return;
            }
            effect.update(delta);
            if (effect.isComplete()) {
                remove();
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (effect == null) {
                return;
            }
            // getX/getY already hold the parent's offset when the parent draws without transform.
            effect.setPosition(getX(), getY());
            effect.draw(batch);
        }

        @Override
        protected void setParent(Group parent) {
            super.setParent(parent);
            if (parent == null && effect != null) {
                effect.free();
                effect = null;
            }
        }
    }
}
