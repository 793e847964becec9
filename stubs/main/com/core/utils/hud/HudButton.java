// Stand-in for the com.core HUD framework: an image button (icon plus optional label) as a Group.
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A Group sized to its icon image; a label, when any, is added on top by ButtonBuilder.
 */
public class HudButton extends Group {
    final Image icon;

    public HudButton(Image icon) {
        this.icon = icon;
        setSize(icon.getWidth(), icon.getHeight());
        addActor(icon);
    }

    /** Shows the given image's drawable, at its size, in place of the current icon. */
    public void setIcon(Image image) {
        icon.setDrawable(image.getDrawable());
        icon.setSize(image.getWidth(), image.getHeight());
    }
}
