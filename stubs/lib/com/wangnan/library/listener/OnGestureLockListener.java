// Stand-in for GestureLockView's listener: the pattern as it is drawn, and when the finger lifts.
package com.wangnan.library.listener;

public interface OnGestureLockListener {
    void onStarted();

    void onProgress(String password);

    void onComplete(String password);
}
