// Stand-in for the com.core HUD framework: the base of the actor builders (placement, size, name, parent).
package com.core.utils.hud.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * Collects an actor's settings; build() makes the actor, adds it to the parent (if any) and places
 * it there. position(x, y) with align(a) puts the actor's a point at the parent's a point, the
 * offsets counted inward from the named edges (x grows leftward from the right edge, y grows
 * downward from the top edge; on a centre axis x grows right and y grows up).
 */
public abstract class ActorBuilder {
    float x, y, width = -1, height = -1, scaleX = 1, scaleY = 1;
    int align = Align.bottomLeft;
    boolean visible = true;
    String name;
    Group parent;
    ActorBuilder[] children;

    public ActorBuilder position(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public ActorBuilder align(int align) {
        this.align = align;
        return this;
    }

    /** Without a size the actor keeps its own (an image its region's size, a label its text's). */
    public ActorBuilder size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ActorBuilder scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public ActorBuilder visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ActorBuilder name(String name) {
        this.name = name;
        return this;
    }

    public ActorBuilder parent(Group parent) {
        this.parent = parent;
        return this;
    }

    /** The builders of a group's children (used by GroupBuilder). */
    public ActorBuilder children(ActorBuilder[] children) {
        this.children = children;
        return this;
    }

    public abstract Actor build();

    /** Applies size, scale, visibility and name, then adds the actor to the parent and places it. */
    <A extends Actor> A finish(A actor) {
        if (width >= 0) {
            actor.setWidth(width);
        }
        if (height >= 0) {
            actor.setHeight(height);
        }
        actor.setScale(scaleX, scaleY);
        actor.setVisible(visible);
        if (name != null) {
            actor.setName(name);
        }
        if (parent == null) {
            actor.setPosition(x, y);
            return actor;
        }
        parent.addActor(actor);
        float freeX = parent.getWidth() - actor.getWidth(), freeY = parent.getHeight() - actor.getHeight();
        float ax = Align.isLeft(align) ? x : Align.isRight(align) ? freeX - x : freeX / 2 + x;
        float ay = Align.isBottom(align) ? y : Align.isTop(align) ? freeY - y : freeY / 2 + y;
        actor.setPosition(ax, ay);
        return actor;
    }
}
