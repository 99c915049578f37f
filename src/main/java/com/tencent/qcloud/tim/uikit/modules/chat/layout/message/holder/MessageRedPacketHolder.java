/*
 * Binds a custom red-packet message to its row. layoutVariableViews makes the bubble visible. When
 * the first element is a custom element, it decodes the element's data as UTF-8 JSON and shows the
 * "text" value, styled from the shared chat properties. addMessageContentView places extra views
 * into the content frame.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRedPacketHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private TextView message;
    private TextView tv_time_message;
    private TextView tv_hongbao;
    private RelativeLayout bubble;
    public MessageRedPacketHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.row_send_red_packet;
    }

    @Override
    public void initVariableViews() {
        message = rootView.findViewById(R.id.message);
        tv_time_message = rootView.findViewById(R.id.tv_time_message);
        tv_hongbao = rootView.findViewById(R.id.tv_hongbao);
        bubble = rootView.findViewById(R.id.bubble);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Made visible on every bind, whatever the element type turns out to be.
        bubble.setVisibility(View.VISIBLE);
        TIMMessage timMessage = msg.getTIMMessage();
        //extra信息
        if (timMessage.getElement(0) instanceof TIMCustomElem) {
            TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
            try {
                String json = new String(elem.getData(), "UTF-8");
                JSONObject jsonObject = new JSONObject(json);
                // The payload must contain a "text" key. JSONObject.get throws JSONException when
                // it is missing, and the catch below only logs it.
                this.message.setText(jsonObject.get("text").toString());
                // A zero font size or color means the property is unset, so the layout's own
                // default is kept.
                if (properties.getChatContextFontSize() != 0) {
                    this.message.setTextSize(properties.getChatContextFontSize());
                }
                if (msg.isSelf()) {
                    if (properties.getRightChatContentFontColor() != 0) {
                        this.message.setTextColor(properties.getRightChatContentFontColor());
                    }
                } else {
                    if (properties.getLeftChatContentFontColor() != 0) {
                        this.message.setTextColor(properties.getLeftChatContentFontColor());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void addMessageContentView(View view) {
        msgContentFrame.addView(view);
    }

    @Override
    public void addMessageItemView(View view) {

    }


}
