// Stand-in for TUIKit's MessageInfo: an IM message as the chat's list shows it (made by MessageInfoUtil). No image
// messages travel through the IM stand-in, so the image's path and size stay empty.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;

public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_LOCATION = 0x60;
    public static final int MSG_TYPE_CUSTOM = 0x80;

    TIMMessage timMessage;
    boolean self;
    int msgType;
    long msgTime;

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public boolean isSelf() {
        return self;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getId() {
        return timMessage.getMsgId();
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    /** When it was sent, in milliseconds. */
    public long getMsgTime() {
        return msgTime;
    }

    public String getDataPath() {
        return null;
    }

    public int getImgWidth() {
        return 0;
    }

    public int getImgHeight() {
        return 0;
    }
}
