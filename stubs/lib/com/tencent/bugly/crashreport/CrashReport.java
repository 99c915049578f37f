package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly's CrashReport. The served SDK sends reports to Bugly's own servers, which
 * can't be reached here, so this keeps the setup and only logs that crash reporting is off.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.i("CrashReport", "crash reporting is not available here (app " + appId + ")");
    }

    public static class UserStrategy {
        private long appReportDelay;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppReportDelay(long delay) {
            appReportDelay = delay;
            return this;
        }
    }
}
