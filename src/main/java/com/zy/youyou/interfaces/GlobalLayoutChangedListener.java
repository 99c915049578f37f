package com.zy.youyou.interfaces;

/**
 * A screen that can start and stop watching its layout for visible height changes.
 */
public interface GlobalLayoutChangedListener {
    void addLayoutListener();

    void removeLayoutListener();
}
