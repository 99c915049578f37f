package com.zy.youyou.bean;

/**
 * The real-name application of verifiedApply/getApplyInfo: status -1 none, 0 under review, 1 approved,
 * 400 refused.
 */
public class VerifiedInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
