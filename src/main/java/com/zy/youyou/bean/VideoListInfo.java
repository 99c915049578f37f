/*
 * Holds one page of the video list. Only the nested video is Serializable and VideoListInfo is
 * not, so a single video can be passed to another screen in an Intent extra, while the page
 * cannot.
 */
package com.zy.youyou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the video list (tx/vod/getUgcList).
 */
public class VideoListInfo {
    /**
     * Null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * The address the player streams from.
         */
        private String playUrl;
        private int userId;
        /**
         * userName and userHeadImg describe the uploader whose id is userId, so a list row can
         * show its author without another request.
         */
        private String userName;
        private String userHeadImg;
        /**
         * The cover image shown before playback starts.
         */
        private String frontcover;
        /**
         * The video's id as text.
         */
        private String fileId;
        /**
         * A long, since a millisecond value would overflow an int.
         */
        private long createTime;

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public String getFrontcover() {
            return frontcover;
        }

        public void setFrontcover(String frontcover) {
            this.frontcover = frontcover;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
