/*
 * Keeps one shared instance whose context and callback are set by getInstance and check, then read
 * when the backend answers. The answer is parsed into a VersionBean, and its version string is
 * compared with the installed one. destroy clears the context, the callback and the instance, so a
 * later getInstance builds a new one.
 */
package com.zy.youyou.util;

import android.content.Context;

import com.zy.youyou.bean.VersionBean;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.interfaces.ForceExitCallBack;
import com.zy.youyou.json.FastJsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Automatic update check: asks the backend for the newest version and tells the callback whether
 * it is newer than the installed one.
 */
public class CretinAutoUpdateUtils {
    private static CretinAutoUpdateUtils instance;

    private Context mContext;
    private ForceExitCallBack mCallBack;

    private CretinAutoUpdateUtils(Context context) {
        mContext = context;
    }

    public static synchronized CretinAutoUpdateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CretinAutoUpdateUtils(context);
        } else {
            // An existing instance takes the newest context on every call, so later requests use
            // the last caller's context.
            instance.mContext = context;
        }
        return instance;
    }

    /**
     * Calls isHaveVersion with the answer; a failed request calls nothing.
     */
    public void check(ForceExitCallBack callBack) {
        // The callback is read when the answer arrives, not when the request starts. A second
        // check before the first answers therefore sends both answers to the second callback, and
        // an answer that arrives after destroy is dropped.
        mCallBack = callBack;
        Map<String, Object> params = new HashMap<>();
        params.put("type", "Android");
        ApiClient.requestNetPost(mContext, AppConfig.checkVersion, "", params, new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                if (mCallBack == null) {
                    return;
                }
                VersionBean version = FastJsonUtil.getObject(result, VersionBean.class);
                // A body that does not parse gives a null bean and answers false.
                mCallBack.isHaveVersion(version != null && isNewer(version.getVerInformat()));
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public synchronized void destroy() {
        mCallBack = null;
        mContext = null;
        instance = null;
    }

    // "1.0.4" against the installed "1.0.3": dots removed, compared as numbers
    private static boolean isNewer(String versionName) {
        try {
            return Integer.parseInt(versionName.replace(".", ""))
                    > Integer.parseInt(SystemUtil.getAppVersionName().replace(".", ""));
        } catch (RuntimeException e) {
            // A null or non-numeric version name, or one beyond the int range, makes the
            // comparison false.
            return false;
        }
    }
}
