package com.zy.youyou.bean;

/**
 * A user found by user/findFriend: id (without "-jiuyou"), nickname and avatar path.
 */
public class SearchResultBean {
    private int id;
    private String nickname;
    private String avatarurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }
}
