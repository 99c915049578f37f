package com.zy.youyou.eventbus;

/**
 * Event carrying the total of unread messages.
 */
public class MessageEvent {
    private int count;

    public MessageEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
