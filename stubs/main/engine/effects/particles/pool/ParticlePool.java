// Stand-in for the engine's particle pool library: a libGDX ParticleEffectPool over one effect
// file whose images come from a loaded atlas, findable by the effect's file name.
package engine.effects.particles.pool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.Assets;

/**
 * Pool of one particle effect. It is made before its atlas has loaded, so the template is read
 * from the effect file on the first obtain, with the images of "<atlas>.atlas" from
 * Assets.current(). The newest pool made for an effect name is the one {@link #get} returns.
 */
public class ParticlePool extends ParticleEffectPool {
    static final ObjectMap<String, ParticlePool> pools = new ObjectMap<>();

    final String effect;
    final String atlasFile;
    /** Empty until the first obtain loads it; the pool copies it for each new effect. */
    final ParticleEffect template;
    boolean loaded;

    public ParticlePool(String effect, String atlas, int initial, int max) {
        this(new ParticleEffect(), effect, atlas, initial, max);
    }

    private ParticlePool(ParticleEffect template, String effect, String atlas, int initial, int max) {
        super(template, initial, max);
        this.template = template;
        this.effect = effect;
        this.atlasFile = atlas + ".atlas";
        pools.put(effect, this);
    }

    /** The pool registered for this effect file name, or null when none was made. */
    public static ParticlePool get(String effect) {
        return pools.get(effect);
    }

    @Override
    protected PooledEffect newObject() {
        if (!loaded) {
            Assets assets = Assets.current();
            if (assets == null || !assets.has(atlasFile)) {
                throw new GdxRuntimeException("Particle effect " + effect + " obtained before " + atlasFile + " has loaded");
            }
            template.load(Gdx.files.internal(effect), assets.get(atlasFile, TextureAtlas.class));
            loaded = true;
        }
        return super.newObject();
    }
}
