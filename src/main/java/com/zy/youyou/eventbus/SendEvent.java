package com.zy.youyou.eventbus;

/**
 * Event sent back to a chat or an editor when something is to be sent: 666 red packet,
 * 667/668 location, 669 transfer. Fields a constructor does not take stay empty.
 */
public class SendEvent {
    private int eventCode;
    private double lat;
    private double lng;
    private String desc;
    private String money;
    private String name;
    private String count;
    private int redPacketId;

    public SendEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    // location
    public SendEvent(double lat, double lng, String desc, int eventCode) {
        this.lat = lat;
        this.lng = lng;
        this.desc = desc;
        this.eventCode = eventCode;
    }

    // transfer
    public SendEvent(String money, String name, int eventCode) {
        this.money = money;
        this.name = name;
        this.eventCode = eventCode;
    }

    // red packet
    public SendEvent(String money, String count, String desc, int redPacketId, int eventCode) {
        this.money = money;
        this.count = count;
        this.desc = desc;
        this.redPacketId = redPacketId;
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDesc() {
        return desc;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public int getRedPacketId() {
        return redPacketId;
    }
}
