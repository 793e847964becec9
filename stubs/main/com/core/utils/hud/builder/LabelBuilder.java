// Stand-in for the com.core HUD framework: builds Labels in the game's bitmap fonts.
package com.core.utils.hud.builder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.Labels;

/**
 * Builds a Label sized to its text (or to the wrap width), its text aligned like the label itself.
 * Fonts are "<name>.fnt" files, loaded once and shared; without font() the default font is used.
 */
public class LabelBuilder extends ActorBuilder {
    static final ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();

    String text = "", font;
    Color color = Color.WHITE;
    float fontScale = 1, wrapWidth;
    boolean wrap;

    public static LabelBuilder create() {
        return new LabelBuilder();
    }

    public LabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    public LabelBuilder font(String name) {
        this.font = name;
        return this;
    }

    /** A hex colour as Color.valueOf reads it ("b8763b", "ffffffff"). */
    public LabelBuilder color(String hex) {
        this.color = Color.valueOf(hex);
        return this;
    }

    public LabelBuilder fontScale(float scale) {
        this.fontScale = scale;
        return this;
    }

    public LabelBuilder wrap(boolean wrap, float width) {
        this.wrap = wrap;
        this.wrapWidth = width;
        return this;
    }

    @Override
    public Label build() {
        Label label;
        if (font == null) {
            label = Labels.create(text, color);
        } else {
            BitmapFont bitmapFont = fonts.get(font);
            if (bitmapFont == null) {
                bitmapFont = new BitmapFont(Gdx.files.internal(font + ".fnt"));
                fonts.put(font, bitmapFont);
            }
            label = new Label(text, new Label.LabelStyle(bitmapFont, color));
        }
        label.setFontScale(fontScale);
        label.setAlignment(align);
        if (wrap) {
            label.setWrap(true);
            label.setWidth(wrapWidth);
            label.setHeight(label.getPrefHeight());
        } else {
            label.pack();
        }
        return finish(label);
    }
}
