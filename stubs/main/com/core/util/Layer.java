// Stand-in for the com.core screen library: the named drawing layers of ScreenUtil.
package com.core.util;

/**
 * Stage layers, drawn in declaration order (ui below top).
 */
public enum Layer {
    ui, top
}
