/*
 * Holds one page of phone top-up records. Only the nested record is Serializable and RechargeInfo
 * is not, so a single record can be put in an Intent extra for a detail screen while the page
 * itself cannot.
 */
package com.zy.youyou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of order/getExpensesRecord: the phone top-ups, newest first.
 */
public class RechargeInfo {
    /**
     * Null until setList is called; an empty page gives an empty or null list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One top-up: the amount paid and the face value, how it was paid (payType and orderType: 1 Alipay,
     * 2 WeChat, 3 wallet), its status, description, the phone topped up (attr1), time and order number.
     */
    public static class ListBean implements Serializable {
        /**
         * paymentMoney is what was actually paid and orderMoney the face value, so the two can
         * differ, for example when a discount applies; both are kept as text.
         */
        private String paymentMoney;
        private String orderMoney;
        /**
         * Holds the codes 1, 2 and 3, which the class comment maps to Alipay, WeChat and wallet.
         */
        private int payType;
        private int orderType;
        /**
         * The status arrives as ready-made text, not as a code, so it can be shown without
         * mapping.
         */
        private String showOrderStatus;
        private String description;
        /**
         * The phone number that was topped up.
         */
        private String attr1;
        /**
         * Milliseconds, so a long is needed to hold the value.
         */
        private long createTime;
        /**
         * The order number as text, which keeps any leading zeros.
         */
        private String orderCode;

        public String getPaymentMoney() {
            return paymentMoney;
        }

        public void setPaymentMoney(String paymentMoney) {
            this.paymentMoney = paymentMoney;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getShowOrderStatus() {
            return showOrderStatus;
        }

        public void setShowOrderStatus(String showOrderStatus) {
            this.showOrderStatus = showOrderStatus;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAttr1() {
            return attr1;
        }

        public void setAttr1(String attr1) {
            this.attr1 = attr1;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }
    }
}
