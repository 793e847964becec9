// Stand-in for the com.core HUD framework: the receiver of HUD events.
package com.core.utils.hud.event;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Receives the events bound or fired through HudRoot; srcActor is null for fired events.
 */
public interface HudListener {
    void onEvent(Actor srcActor, String key, int value, Object object);
}
