// Stand-in for TUIKit's MessageInfoUtil, as forked by the app: MessageInfos for IM messages, and new messages to
// send: text, location, and the app's custom elements (UTF-8 JSON; "type" "5" red packet, "6" transfer).
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {

    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.timMessage = msg;
        info.self = msg.getSender().equals(TIMManager.getInstance().getLoginUser());
        info.msgTime = msg.timestamp() * 1000;
        TIMElem e = msg.getElement(0);
        // Only the first element sets the type, and every element other than location or custom
        // counts as text in this stub; TUIKit's own class gives images, sounds, videos and files
        // types of their own.
        info.msgType = e instanceof TIMLocationElem ? MessageInfo.MSG_TYPE_LOCATION
                : e instanceof TIMCustomElem ? MessageInfo.MSG_TYPE_CUSTOM : MessageInfo.MSG_TYPE_TEXT;
        return info;
    }

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        return outgoing(e);
    }

    public static MessageInfo buildLocaltionMessage(double lat, double lng, String desc) {
        TIMLocationElem e = new TIMLocationElem();
        e.setLatitude(lat);
        e.setLongitude(lng);
        e.setDesc(desc);
        return outgoing(e);
    }

    public static MessageInfo bulidRedPacketMessage(String money, String count, String redPacketId, String desc) {
        return custom("type", "5", "text", desc, "redPacketId", redPacketId, "money", money, "count", count);
    }

    public static MessageInfo bulidZhuanZhangMessage(String money, String name) {
        return custom("type", "6", "nickname", name, "amount", money);
    }

    private static MessageInfo custom(String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        TIMCustomElem e = new TIMCustomElem();
        e.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        return outgoing(e);
    }

    private static MessageInfo outgoing(TIMElem e) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(e);
        MessageInfo info = TIMMessage2MessageInfo(msg);
        info.self = true;
        return info;
    }
}
