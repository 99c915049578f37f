package com.zy.youyou.bean;

import java.util.List;

/**
 * One page of wallet/userMoneyDetails: the bill lines, newest first.
 */
public class BillInfoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One movement of money: what it was, the amount (negative when it left the wallet), and when. */
    public static class ListBean {
        private String description;
        private String money;
        private long createTime;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
