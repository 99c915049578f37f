// Stand-in for the Huawei HMS agent: Huawei Mobile Services are not available here, so connect
// and getToken answer RESULT_NOT_AVAILABLE through their handlers.
package huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import huawei.android.hms.agent.common.handler.ConnectHandler;
import huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {

    /** The result code the handlers get: HMS is not available. */
    public static final int RESULT_NOT_AVAILABLE = -1000;

    public static void init(Application app) {
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(RESULT_NOT_AVAILABLE);
        }
    }

    public static class Push {

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_NOT_AVAILABLE);
            }
        }
    }
}
