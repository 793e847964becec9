// Stand-in for the com.core HUD framework: a sized Group whose actors are found by name paths.
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A Group of a given size; {@link #find} resolves "a/b/c" name paths below it.
 */
public class HudGroup extends Group {

    public HudGroup(float width, float height) {
        setSize(width, height);
    }

    /**
     * Walks the '/'-separated names from this group, each looked up under the previous one as
     * Group.findActor does (children first, then recursively). Returns null when a name is missing.
     */
    public <T extends Actor> T find(String path, Class<T> type) {
        Actor actor = this;
        for (String name : path.split("/")) {
            if (!(actor instanceof Group)) {
                return null;
            }
            actor = ((Group) actor).findActor(name);
        }
        return type.cast(actor);
    }
}
