// Stand-in for the TRTC SDK's TRTCCloud (real-time calls): the call service, the camera and the renderer can't be
// had here. A room is entered, with no media, when the parameters name an app, a user, a signature and a room;
// otherwise entering fails with -3316 (invalid parameters). Results reach the listener on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TRTCCloud {
    private static final TRTCCloud instance = new TRTCCloud();
    private TRTCCloudListener listener;

    public static TRTCCloud sharedInstance(Context context) {
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final boolean valid = params.sdkAppId != 0 && params.roomId != 0 && params.userId != null
                && !params.userId.isEmpty() && params.userSig != null && !params.userSig.isEmpty();
        final long start = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEnterRoom(valid ? Math.max(1, System.currentTimeMillis() - start) : -3316);
                }
            }
        });
    }

    public void exitRoom() {
    }
}
