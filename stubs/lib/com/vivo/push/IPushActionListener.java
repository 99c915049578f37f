// Stand-in for the vivo push SDK's IPushActionListener: told the outcome of a push action
// (0 = success).
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
