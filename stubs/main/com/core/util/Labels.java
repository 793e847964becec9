// Stand-in for the com.core UI library: plain labels in libGDX's default font.
package com.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Makes Labels in the default BitmapFont, which is created once and shared.
 */
public class Labels {
    static BitmapFont defaultFont;

    public static Label create(String text, Color color) {
        if (defaultFont == null) {
            defaultFont = new BitmapFont();
        }
        return new Label(text, new Label.LabelStyle(defaultFont, color));
    }
}
