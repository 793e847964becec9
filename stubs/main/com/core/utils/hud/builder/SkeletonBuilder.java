// Stand-in for the com.core HUD framework: builds the animated SkeletonActor from a loaded texture.
package com.core.utils.hud.builder;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.core.util.Assets;
import engine.graphics.actors.SkeletonActor;

/**
 * Builds a SkeletonActor showing the loaded texture "<skeleton>.png", playing the given animation.
 */
public class SkeletonBuilder extends ActorBuilder {
    String skeleton, animation;
    boolean loop;

    public static SkeletonBuilder create() {
        return new SkeletonBuilder();
    }

    public SkeletonBuilder skeleton(String name) {
        this.skeleton = name;
        return this;
    }

    public SkeletonBuilder animation(String name) {
        this.animation = name;
        return this;
    }

    public SkeletonBuilder loop(boolean loop) {
        this.loop = loop;
        return this;
    }

    @Override
    public SkeletonActor build() {
        SkeletonActor actor = new SkeletonActor(new TextureRegion(Assets.current().get(skeleton + ".png", Texture.class)));
        actor.setAnimation(animation, loop);
        return finish(actor);
    }
}
