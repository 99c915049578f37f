/*
 * Carries what a receive-money QR code encodes. It implements Serializable, so a whole CodeInfo
 * can be put in an Intent extra or Bundle and handed to another screen.
 */
package com.zy.youyou.bean;

import java.io.Serializable;

/**
 * Content of a receive-money QR code: who receives, and an optional preset amount.
 */
public class CodeInfo implements Serializable {
    private int userId;
    private String headImg;
    private String nickname;
    /**
     * The preset amount as text, read back exactly as written. A code without a preset amount
     * leaves it null or empty.
     */
    private String money;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
