// Stand-in for the TRTC SDK's TRTCCloudListener: room events, each a no-op unless overridden.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** result: the time taken in ms when entered, a negative error code when not. */
    public void onEnterRoom(long result) {
    }
}
