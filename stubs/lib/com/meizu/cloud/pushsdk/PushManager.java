// Stand-in for the Meizu push SDK's PushManager: Meizu's push service is not available here, so
// registration gets no token.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        Log.i("PushManager", "Meizu push is not available here; app " + appId + " not registered");
    }
}
