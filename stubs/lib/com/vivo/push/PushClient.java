// Stand-in for the vivo push SDK's PushClient: vivo's push service is not available here, so
// turning push on always fails with STATE_NOT_AVAILABLE and there is no registration id.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    /** The state turnOnPush reports: the vivo push service is not available. */
    public static final int STATE_NOT_AVAILABLE = 101;

    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_AVAILABLE);
        }
    }

    /** Null: the device was never registered. */
    public String getRegId() {
        return null;
    }
}
