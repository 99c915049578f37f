// Stand-in for the WeChat sign-in (the WeChat app and its SDK can't be had here). The WeChat account signed in on
// the device is the setting youyou.wechat, "nickName,sex" (sex 1 male, 2 female), e.g. "微信用户,2". loginWx
// authorises it at once and hands the auth code back as EventCenter(11, code), as the WeChat callback does; the
// code carries that profile for the backend, which trades it for the profile. Without the setting WeChat is
// missing and nothing is authorised.
package com.zy.youyou.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zy.youyou.bean.EventCenter;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;

public class LoginHelper {
    private static LoginHelper instance;

    public static synchronized LoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public void initWechat() {
    }

    public void loginWx() {
        String account = System.getProperty("youyou.wechat");
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show("未安装微信");
            return;
        }
        String code = Base64.encodeToString(account.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        EventBus.getDefault().post(new EventCenter<>(11, code));
    }
}
