// Stand-in for the com.core HUD framework: builds a HudProgressBar from two regions.
package com.core.utils.hud.builder;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.core.util.Assets;
import com.core.utils.hud.HudProgressBar;

/**
 * Builds a HudProgressBar as wide as its background region (unless sized) and size(h) high.
 */
public class ProgressBarBuilder extends ActorBuilder {
    String background, fill;
    float padX, padY;

    public static ProgressBarBuilder create() {
        return new ProgressBarBuilder();
    }

    public ProgressBarBuilder background(String name) {
        this.background = name;
        return this;
    }

    public ProgressBarBuilder fill(String name) {
        this.fill = name;
        return this;
    }

    /** The bar's height. */
    public ProgressBarBuilder size(float height) {
        this.height = height;
        return this;
    }

    /** How far the fill is inset from each edge of the background. */
    public ProgressBarBuilder padding(float x, float y) {
        this.padX = x;
        this.padY = y;
        return this;
    }

    /** Same as position(x, y) then align(align); a later align() replaces the anchor. */
    public ProgressBarBuilder alignedPosition(float x, float y, int align) {
        position(x, y);
        align(align);
        return this;
    }

    @Override
    public HudProgressBar build() {
        TextureRegion back = Assets.current().findRegion(background);
        float w = width >= 0 ? width : back.getRegionWidth();
        float h = height >= 0 ? height : back.getRegionHeight();
        return finish(new HudProgressBar(back, Assets.current().findRegion(fill), w, h, padX, padY));
    }
}
