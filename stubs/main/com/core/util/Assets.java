// Stand-in for the com.core asset library: an AssetManager over the internal files, plus region lookup.
package com.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Queues and loads the game's files; the last one constructed is {@link #current()}.
 */
public class Assets {
    static Assets current;

    final AssetManager manager = new AssetManager(new InternalFileHandleResolver());
    /** Atlas names in the order they were queued. */
    final Array<String> atlases = new Array<>();
    /** Standalone "<name>.png" textures loaded directly by findRegion. */
    final ObjectMap<String, Texture> looseTextures = new ObjectMap<>();

    public Assets() {
        current = this;
    }

    public static Assets current() {
        return current;
    }

    public void queueMusic(String file) {
        manager.load(file, Music.class);
    }

    public void queueSound(String file) {
        manager.load(file, Sound.class);
    }

    /** Queues "<name>.atlas". */
    public void queueAtlas(String name) {
        atlases.add(name);
        manager.load(name + ".atlas", TextureAtlas.class);
    }

    /** Queues the Texture "<name>.png". */
    public void queueTextures(String name) {
        manager.load(name + ".png", Texture.class);
    }

    public boolean update() {
        return manager.update();
    }

    /** Loading progress in percent, 0..100. */
    public float getProgress() {
        return manager.getProgress() * 100;
    }

    public boolean isLoaded() {
        return manager.isFinished();
    }

    /** The region of a loaded atlas, or null when the atlas is not loaded or lacks it. */
    public TextureRegion getRegion(String atlas, String name) {
        String file = atlas + ".atlas";
        if (!manager.isLoaded(file)) {
            return null;
        }
        return manager.get(file, TextureAtlas.class).findRegion(name);
    }

    public <T> T get(String file, Class<T> type) {
        return manager.get(file, type);
    }

    public boolean has(String file) {
        return manager.isLoaded(file);
    }

    /**
     * The region named so in the "ui" atlas, else in any other loaded atlas; when none holds it,
     * the whole Texture "<name>.png" (loaded by the manager, or else directly and cached).
     */
    public TextureRegion findRegion(String name) {
        TextureRegion region = getRegion("ui", name);
        for (int i = 0; region == null && i < atlases.size; i++) {
            region = getRegion(atlases.get(i), name);
        }
        if (region != null) {
            return region;
        }
        String file = name + ".png";
        if (has(file)) {
            return new TextureRegion(get(file, Texture.class));
        }
        Texture texture = looseTextures.get(file);
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(file));
            looseTextures.put(file, texture);
        }
        return new TextureRegion(texture);
    }
}
