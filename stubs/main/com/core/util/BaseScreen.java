// Stand-in for the com.core screen library: the base class of the game's screens.
package com.core.util;

/**
 * A screen: set up when shown, updated every frame, disposed when replaced.
 */
public abstract class BaseScreen {
    public abstract void setup();

    public abstract void update();

    public abstract void dispose();
}
