// Stand-in for the app's backend server: one user account kept in memory by Store.
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

public final class Account {
    public static final String SDK_APP_ID = "1400244889";

    public int userId;
    public String phone;
    public String password;
    public String token;
    public String nickName;
    public String uuid;
    public BigDecimal money = new BigDecimal("0.00");
    public int verified;
    public int isPayPsd;
    public boolean openSound = true;
    public int sex = 1;
    public String userImg = "";
    public String bgImg = "";
    public String realName = "";

    /** The UserInfo JSON the app stores after login and on refresh. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject(true);
        o.put("userId", userId);
        o.put("phone", phone);
        o.put("nickName", nickName);
        o.put("userImg", userImg);
        o.put("bgImg", bgImg);
        o.put("realName", realName);
        o.put("token", token);
        o.put("verified", verified);
        o.put("isPayPsd", isPayPsd);
        o.put("openSound", openSound);
        o.put("money", money);
        o.put("uuid", uuid);
        o.put("sex", sex);
        JSONObject tx = new JSONObject(true);
        tx.put("sdkAppId", SDK_APP_ID);
        tx.put("userSig", userSig());
        o.put("txConfig", tx);
        return o;
    }

    private String userSig() {
        String raw = userId + ":" + System.currentTimeMillis() + ":" + ThreadLocalRandom.current().nextLong();
        return Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
    }
}
