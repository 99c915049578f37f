package com.zy.youyou.bean;

/**
 * A video on a user's page: its cover, and its like count and author where they are known (else null).
 */
public class VideoBean {
    private final String thumb;
    private final String likes;
    private final Object userinfo;

    public VideoBean(String thumb, String likes, Object userinfo) {
        this.thumb = thumb;
        this.likes = likes;
        this.userinfo = userinfo;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLikes() {
        return likes;
    }

    public Object getUserinfo() {
        return userinfo;
    }
}
