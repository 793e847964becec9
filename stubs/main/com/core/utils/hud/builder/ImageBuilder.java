// Stand-in for the com.core HUD framework: builds Images from atlas regions, nine-patches or a plain shade.
package com.core.utils.hud.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.core.util.Assets;

/**
 * Builds an Image; regions are looked up with Assets.current().findRegion(name).
 */
public class ImageBuilder extends ActorBuilder {
    /** 1x1 white texture behind every shade. */
    static Texture white;

    Drawable drawable;
    Color tint;

    public static ImageBuilder create() {
        return new ImageBuilder();
    }

    public ImageBuilder texture(String name) {
        drawable = new TextureRegionDrawable(Assets.current().findRegion(name));
        return this;
    }

    public ImageBuilder ninePatch(String name, int left, int right, int top, int bottom) {
        drawable = new NinePatchDrawable(new NinePatch(Assets.current().findRegion(name), left, right, top, bottom));
        return this;
    }

    /** A black backdrop of that size and alpha. */
    public ImageBuilder shade(float width, float height, float alpha) {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        drawable = new TextureRegionDrawable(new TextureRegion(white));
        tint = new Color(0, 0, 0, alpha);
        size(width, height);
        return this;
    }

    @Override
    public Image build() {
        Image image = new Image(drawable);
        if (tint != null) {
            image.setColor(tint);
        }
        return finish(image);
    }
}
