package com.zy.youyou.bean;

/**
 * The payout account of wallet/getAccount: the bound Alipay account, or empty.
 */
public class BankDetailInfo {
    private String alipay;

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }
}
