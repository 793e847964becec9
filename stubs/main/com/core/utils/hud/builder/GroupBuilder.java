// Stand-in for the com.core HUD framework: builds a HudGroup and its children.
package com.core.utils.hud.builder;

import com.core.utils.hud.HudGroup;

/**
 * Builds a HudGroup of the given size, places it, then builds each child with it as parent.
 */
public class GroupBuilder extends ActorBuilder {

    public static GroupBuilder create() {
        return new GroupBuilder();
    }

    @Override
    public HudGroup build() {
        HudGroup group = finish(new HudGroup(0, 0));
        if (children != null) {
            for (ActorBuilder child : children) {
                child.parent(group);
                child.build();
            }
        }
        return group;
    }
}
