package com.zy.youyou.bean;

/**
 * What the server answers for a red packet sent: its id.
 */
public class SendRedPacketBean {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
