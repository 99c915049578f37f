package com.example.mymvp.mvp;

/**
 * The screen part: its presenter calls these steps while the screen is created.
 */
public interface BaseView {
    void initView();

    void setListener();

    void logicStart();
}
