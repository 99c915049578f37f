// Stand-in for the app's backend server: one user account kept in memory by Store.
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.IMStore;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    public String idCard = "";
    /** The real-name application: -1 none, 0 under review, 1 approved, 400 refused. */
    public int applyStatus = -1;
    public String applyName = "";
    public String applyIdCard = "";
    public byte[] applyPhoto;
    public String payPassword = "";
    /** Set once the old pay password or the identity is proved; wallet/update then may replace it. */
    public boolean payPwdChangeAllowed;
    public String alipay = "";
    /** The payment code last shown, until a payee collects with it. */
    public String paymentCode;
    /** Every movement of money: description, money (signed text), createTime. */
    public final List<JSONObject> bills = new ArrayList<>();
    /** Set once the bound phone is proved by its SMS code; user/updatePhone then may bind a new one. */
    public boolean phoneChecked;
    /** The phone top-ups, oldest first: the fields of order/getExpensesRecord's rows. */
    public final List<JSONObject> phoneOrders = new ArrayList<>();
    /** The wallet top-ups ordered through Alipay and not yet paid: amount by out_trade_no. */
    public final Map<String, BigDecimal> topUps = new HashMap<>();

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

    /** As the real backend imports its accounts into IM: the profile of userId-jiuyou takes the nickname and avatar. */
    void toIM(String base) {
        IMStore.setProfile(userId + "-jiuyou", nickName, userImg.isEmpty() ? "" : base + "file/" + userImg);
    }

    /** The review approves the real-name application: the applied name and ID become the user's. */
    public void approve() {
        applyStatus = 1;
        verified = 1;
        realName = applyName;
        idCard = applyIdCard;
    }

    private String userSig() {
        String raw = userId + ":" + System.currentTimeMillis() + ":" + ThreadLocalRandom.current().nextLong();
        return Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
    }
}
