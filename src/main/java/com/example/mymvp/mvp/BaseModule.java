package com.example.mymvp.mvp;

/**
 * The model part of a screen: a presenter installs one in createModule.
 */
public interface BaseModule {
}
