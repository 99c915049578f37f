/*
 * Holds one decoded page of a user's moments, filled through its setters. The top-level fields
 * describe the page owner, and each post in the list carries its own author, text, time, place and
 * images.
 */
package com.zy.youyou.bean;

import java.util.List;

/**
 * A page of a user's moments (tx/friendCircle/getFriendCircles): the user's cover and avatar, and the posts,
 * newest first. A post's createTime is in milliseconds, its addressInfo "lng,lat", its files image URLs.
 */
public class CircleListInfo {
    private String bgImg;
    private String headImg;
    /**
     * Null until setList is called, so callers should check it before iterating.
     */
    private List<ListBean> list;

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A single post; its headImg is the post author's avatar, which on this page can differ from
     * the outer headImg of the page owner.
     */
    public static class ListBean {
        private int id;
        private int userId;
        private String nickName;
        private String headImg;
        private String content;
        /**
         * A long because millisecond values run to about a trillion, far above the int limit of
         * 2,147,483,647.
         */
        private long createTime;
        private String addressName;
        /**
         * Longitude comes first, so splitting "lng,lat" on the comma gives the longitude at index
         * 0 and the latitude at index 1.
         */
        private String addressInfo;
        /**
         * Image URLs in display order; FriendsCircleImageLayout.setImageUrls takes such a list and
         * shows at most the first nine.
         */
        private List<String> circleFileList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public void setAddressInfo(String addressInfo) {
            this.addressInfo = addressInfo;
        }

        public List<String> getCircleFileList() {
            return circleFileList;
        }

        public void setCircleFileList(List<String> circleFileList) {
            this.circleFileList = circleFileList;
        }
    }
}
