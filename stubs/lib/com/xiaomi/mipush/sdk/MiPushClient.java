// Stand-in for the Xiaomi push SDK's MiPushClient: Xiaomi's push service is not available here,
// so registration gets no token.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "Xiaomi push is not available here; app " + appId + " not registered");
    }
}
