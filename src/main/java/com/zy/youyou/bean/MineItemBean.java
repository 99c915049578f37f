package com.zy.youyou.bean;

/**
 * A row of the 我的 menu: its name and icon.
 */
public class MineItemBean {
    private final String name;
    private final int imgIcon;

    public MineItemBean(String name, int imgIcon) {
        this.name = name;
        this.imgIcon = imgIcon;
    }

    public String getName() {
        return name;
    }

    public int getImgIcon() {
        return imgIcon;
    }
}
