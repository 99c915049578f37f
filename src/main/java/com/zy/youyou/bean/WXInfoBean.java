/*
 * Plain holder for a WeChat profile as the server returns it, filled through its setters.
 */
package com.zy.youyou.bean;

/**
 * The WeChat profile of user/syncWeChatUserInfo: avatar, sex (1 male, 2 female) and nickname.
 */
public class WXInfoBean {
    private String userImg;
    /**
     * An int code, not text, so compare it with 1 and 2 instead of with words.
     */
    private int sex;
    private String nickName;

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
