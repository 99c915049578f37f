package com.zy.youyou.bean;

/**
 * A banner of the task tab (common/listBanner).
 */
public class BannerInfo {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
