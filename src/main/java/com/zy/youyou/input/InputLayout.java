/*
 * Builds the chat input bar from layout_chat_input. The send button turns the field's trimmed text
 * into a text message and hands it to the MessageHandler given to setMessageHandler. The more
 * button toggles the more_groups panel, which addAction fills with one cell per action. The
 * handler is read only when send is pressed, so it may be set at any time.
 */
package com.zy.youyou.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zy.youyou.R;

/**
 * The chat's input (after TUIKit's InputLayout): a text field with its send button, and the "more" button that
 * shows or hides the panel of actions that the chat adds.
 */
public class InputLayout extends LinearLayout {
    private final EditText input;
    private final LinearLayout actions;
    private MessageHandler messageHandler;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the views here, so the findViewById calls below
        // must come after this line.
        inflate(context, R.layout.layout_chat_input, this);
        input = findViewById(R.id.chat_message_input);
        actions = findViewById(R.id.more_groups);
        findViewById(R.id.send_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank or whitespace-only text, or no handler yet, does nothing and keeps the
                // typed text; the field is cleared only after the message is handed on.
                if (!text.isEmpty() && messageHandler != null) {
                    messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                    input.setText("");
                }
            }
        });
        findViewById(R.id.more_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE rather than INVISIBLE, so the closed panel takes no space.
                actions.setVisibility(actions.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void addAction(InputMoreActionUnit action) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        view.setText(action.getTitleId());
        view.setOnClickListener(action.getOnClickListener());
        // Width 0 with weight 1 shares the panel width equally, so with four actions each cell
        // gets a quarter.
        actions.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }
}
