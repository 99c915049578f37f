/*
 * Holds the signed-in user's profile, wallet and IM settings as a bean. Each of the fourteen
 * fields has one getter and one setter and no other logic, and the nested TxConfig holds the IM
 * app id and user signature as two strings. Screens read it through
 * MyApp.getInstance().getUserInfo(). UserFragment changes userImg after an avatar upload and
 * passes the object to MyApp.saveUserInfo.
 */
package com.zy.youyou.base;

import java.io.Serializable;

/**
 * The logged-in user as returned by user/login and user/getUserInfo. Parsed by fastjson and cached
 * by Storage as a serialized file.
 */
public class UserInfo implements Serializable {
    /**
     * Read as the TRTC room number, the receive code's userId and the userId parameter of the
     * video list request.
     */
    private int userId;
    private String phone;
    /**
     * Either a full URL or a path that UserFragment prefixes with AppConfig.ImageMainUrl;
     * UserFragment replaces it with the uploaded avatar's path.
     */
    private String userImg;
    /**
     * Shown on the user page and encoded into the receive code as nickname.
     */
    private String nickName;
    private String bgImg;
    private String realName;
    private String token;
    // 0 not verified, 1 verified
    private int verified;
    // 0 no pay password set, 1 set
    private int isPayPsd;
    private boolean openSound;
    // wallet balance
    private double money;
    // "优优号"
    private String uuid;
    // 1 male, 2 female
    private int sex;
    /**
     * Both TxConfig values are kept as strings, the app id included.
     */
    private TxConfig txConfig;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getIsPayPsd() {
        return isPayPsd;
    }

    public void setIsPayPsd(int isPayPsd) {
        this.isPayPsd = isPayPsd;
    }

    public boolean isOpenSound() {
        return openSound;
    }

    public void setOpenSound(boolean openSound) {
        this.openSound = openSound;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public TxConfig getTxConfig() {
        return txConfig;
    }

    public void setTxConfig(TxConfig txConfig) {
        this.txConfig = txConfig;
    }

    /**
     * The IM account settings sent with the login answer.
     */
    public static class TxConfig implements Serializable {
        private String sdkAppId;
        private String userSig;

        public String getSdkAppId() {
            return sdkAppId;
        }

        public void setSdkAppId(String sdkAppId) {
            this.sdkAppId = sdkAppId;
        }

        public String getUserSig() {
            return userSig;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }
    }
}
