// Stand-in for the com.core HUD framework: builds image buttons (HudButton) with an optional label.
package com.core.utils.hud.builder;

import com.core.utils.hud.HudButton;

/**
 * Builds a HudButton showing the named region, with an optional label placed inside it.
 */
public class ButtonBuilder extends ActorBuilder {
    String image;
    LabelBuilder label;

    public static ButtonBuilder create() {
        return new ButtonBuilder();
    }

    public ButtonBuilder image(String name) {
        this.image = name;
        return this;
    }

    /** A label in that font, placed in the button by position(x, y) and align(align). */
    public ButtonBuilder label(String text, String font, float x, float y, int align) {
        label = LabelBuilder.create();
        label.text(text);
        label.font(font);
        label.position(x, y);
        label.align(align);
        return this;
    }

    @Override
    public HudButton build() {
        HudButton button = new HudButton(ImageBuilder.create().texture(image).build());
        if (label != null) {
            label.parent(button);
            label.build();
        }
        return finish(button);
    }
}
