package com.zy.youyou.interfaces;

/**
 * Answers of the automatic update check.
 */
public interface ForceExitCallBack {
    void exit();

    void cancel();

    void isHaveVersion(boolean haveVersion);
}
