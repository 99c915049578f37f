// Stand-in for the Tencent IM SDK's IMFunc: the phone's maker, from android.os.Build.MANUFACTURER.
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {
    public static boolean isBrandXiaoMi() {
        return is("xiaomi");
    }

    public static boolean isBrandHuawei() {
        return is("huawei");
    }

    public static boolean isBrandVivo() {
        return is("vivo");
    }

    public static boolean isBrandOppo() {
        return is("oppo");
    }

    public static boolean isBrandMeizu() {
        return is("meizu");
    }

    private static boolean is(String brand) {
        return brand.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
