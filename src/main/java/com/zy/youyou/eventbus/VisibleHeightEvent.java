/*
 * Holds one integer height, fixed in the constructor and read through the getter.
 */
package com.zy.youyou.eventbus;

public class VisibleHeightEvent {
    private int mVisibleHeight;

    public VisibleHeightEvent(int visibleHeight) {
        mVisibleHeight = visibleHeight;
    }

    public int getVisibleHeight() {
        return mVisibleHeight;
    }
}
