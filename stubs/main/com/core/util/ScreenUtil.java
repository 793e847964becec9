// Stand-in for the com.core screen library: one Stage on a fixed 720x1280 world with one Group per Layer.
package com.core.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The shared Stage (StretchViewport 720x1280) and its layer groups.
 */
public class ScreenUtil {
    static final int WIDTH = 720, HEIGHT = 1280;
    static Stage stage;
    static final Group[] layers = new Group[Layer.values().length];

    /**
     * Creates the stage, adds one full-size childrenOnly Group per Layer (ui, then top).
     */
    public static Stage init() {
        stage = new Stage(new StretchViewport(WIDTH, HEIGHT));
        for (Layer layer : Layer.values()) {
            Group group = new Group();
            group.setSize(WIDTH, HEIGHT);
            group.setTouchable(Touchable.childrenOnly);
            layers[layer.ordinal()] = group;
            stage.addActor(group);
        }
        return stage;
    }

    public static Stage getStage() {
        return stage;
    }

    public static int width() {
        return WIDTH;
    }

    public static int height() {
        return HEIGHT;
    }

    public static Group getLayer(Layer layer) {
        return layers[layer.ordinal()];
    }

    public static void attach(Layer layer, Actor actor) {
        getLayer(layer).addActor(actor);
    }

    /**
     * Removes every actor from every layer.
     */
    public static void clearLayers() {
        for (Group group : layers) {
            group.clearChildren();
        }
    }
}
