// Stand-in for the com.core HUD framework: the HUD root that holds the named groups and listeners.
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.ScreenUtil;
import com.core.utils.hud.event.HudListener;

/**
 * The screen-sized HUD group: registered groups are its named children, and clicks or fired
 * events are routed to the listeners registered by name.
 */
public class HudRoot extends HudGroup {
    final ObjectMap<String, HudListener> listeners = new ObjectMap<>();

    public HudRoot() {
        super(ScreenUtil.width(), ScreenUtil.height());
    }

    /** Names the group and adds it as a child, so find("name/...") starts from it. */
    public void registerGroup(String name, Group group) {
        group.setName(name);
        addActor(group);
    }

    public void registerListener(String name, HudListener listener) {
        listeners.put(name, listener);
    }

    /**
     * A click on the actor at path calls the listener registered under listenerName at click
     * time with (actor, key, value, object). Throws when no actor is at path.
     */
    public void bindClick(String path, final String listenerName, final String key, final int value, final Object object) {
        final Actor actor = find(path, Actor.class);
        if (actor == null) {
            throw new IllegalArgumentException("No HUD actor at " + path);
        }
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HudListener listener = listeners.get(listenerName);
                if (listener != null) {
                    listener.onEvent(actor, key, value, object);
                }
            }
        });
    }

    /** Calls the named listener with a null actor; does nothing when there is none. */
    public void fireEvent(String listenerName, String key, int value, Object object) {
        HudListener listener = listeners.get(listenerName);
        if (listener != null) {
            listener.onEvent(null, key, value, object);
        }
    }

    /** Drops all children (the registered groups among them) and listeners. */
    public void reset() {
        clearChildren();
        listeners.clear();
    }
}
