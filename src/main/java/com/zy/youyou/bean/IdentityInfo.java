/*
 * Plain holder for the real name and ID-card number of a verified user, filled through its
 * setters.
 */
package com.zy.youyou.bean;

/**
 * The verified identity of user/getUserVerified.
 */
public class IdentityInfo {
    private String realName;
    private String idCard;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
