/*
 * A scene2d Group subclass that adds no members of its own.
 */
package com.game.board;

import com.badlogic.gdx.scenes.scene2d.Group;

public class BoardGroup extends Group {
}
