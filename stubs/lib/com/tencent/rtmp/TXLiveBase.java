// Stand-in for the Tencent liteav SDK's TXLiveBase: the video SDK is not available here; it
// reports a stand-in version and writes no logs of its own, so the log settings change nothing.
package com.tencent.rtmp;

public class TXLiveBase {

    public static String getSDKVersionStr() {
        return "stand-in (liteav not available)";
    }

    public static void setConsoleEnabled(boolean enabled) {
    }

    public static void setLogLevel(int level) {
    }
}
