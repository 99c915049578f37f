package com.zy.youyou.log;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Logs JSON indented, or as it is when it does not parse.
 */
public class XLog {
    private static final String TAG = "XLog";

    public static void json(String json) {
        try {
            Log.d(TAG, JSON.toJSONString(JSON.parse(json), true));
        } catch (RuntimeException e) {
            Log.d(TAG, String.valueOf(json));
        }
    }
}
