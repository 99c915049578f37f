package com.zy.youyou.helper;

/**
 * What the chat needs beside TUIKit's layout.
 */
public class ChatLayoutHelper {

    /** A custom message's JSON: "type" "5" red packet (text, redPacketId), "6" transfer (nickname, amount). */
    public static class CustomMessageData {
        String type;
        String text;
        String redPacketId;
        String nickname;
        String amount;
    }
}
