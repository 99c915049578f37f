/*
 * Holds one red packet's details and the claims on it. The top-level fields describe the packet,
 * and the list of claims shows how many shares have gone. Comparing the list's size with amount
 * gives the shares still open: amount 5 with 3 claims leaves 2.
 */
package com.zy.youyou.bean;

import java.util.List;

/**
 * A red packet's details (redPacket/getRedPacketDetail): the sender's avatar, type (2 has a thunder point), total
 * money, number of shares, and the claims so far.
 */
public class RedPacketInfo {
    private String headImg;
    private int type;
    /**
     * The packet's total in money units, as a double, unlike amount.
     */
    private double money;
    /**
     * The number of shares, not money: amount 5 with money 10.0 splits ten units among five
     * claims.
     */
    private int amount;
    /**
     * Text that only has meaning when type is 2.
     */
    private String thunderPoint;
    /**
     * Null until setRedPacketNumberList is called; an unclaimed packet has no entries.
     */
    private List<RedPacketNumberListBean> redPacketNumberList;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getThunderPoint() {
        return thunderPoint;
    }

    public void setThunderPoint(String thunderPoint) {
        this.thunderPoint = thunderPoint;
    }

    public List<RedPacketNumberListBean> getRedPacketNumberList() {
        return redPacketNumberList;
    }

    public void setRedPacketNumberList(List<RedPacketNumberListBean> redPacketNumberList) {
        this.redPacketNumberList = redPacketNumberList;
    }

    /** One claim: who grabbed (userId, nickName, headImg), how much, and when (rabTime, milliseconds). */
    public static class RedPacketNumberListBean {
        private int userId;
        private String nickName;
        private String headImg;
        /**
         * This claimer's share; the shares of all claims together make up at most the outer money.
         */
        private double money;
        /**
         * Milliseconds, so a long is needed to hold the value.
         */
        private long rabTime;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public long getRabTime() {
            return rabTime;
        }

        public void setRabTime(long rabTime) {
            this.rabTime = rabTime;
        }
    }
}
