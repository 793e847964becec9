// Stand-in for the com.core HUD framework: a progress bar of a background and a fill image.
package com.core.utils.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.MathUtils;

/**
 * A background image with a fill image inset by the padding; the fill's width follows the value
 * (0..100).
 */
public class HudProgressBar extends Group {
    final Image fill;
    final float fullWidth;

    public HudProgressBar(TextureRegion background, TextureRegion fillRegion, float width, float height, float padX, float padY) {
        setSize(width, height);
        Image back = new Image(background);
        back.setSize(width, height);
        addActor(back);
        fill = new Image(fillRegion);
        fullWidth = width - 2 * padX;
        fill.setBounds(padX, padY, 0, height - 2 * padY);
        addActor(fill);
    }

    /** Sets the value (clamped to 0..100); animate tweens the fill over 0.1 s. */
    public void setValue(float value, boolean animate) {
        float width = fullWidth * MathUtils.clamp(value, 0, 100) / 100f;
        fill.clearActions();
        if (animate) {
            fill.addAction(Actions.sizeTo(width, fill.getHeight(), 0.1f));
        } else {
            fill.setWidth(width);
        }
    }
}
