/*
 * Ties one IM conversation to three child views inflated from layout_chat. setChatInfo must run
 * before anything else touches the conversation: it sets the conversation field, registers this
 * layout for incoming messages, loads the last twenty and marks them read. initDefault routes the
 * input's messages into sendMessage. Messages that sendMessage gets accepted, and incoming
 * messages that onNewMessages matches to this chat, are appended to the message list. exitChat
 * unregisters the listener.
 */
package com.zy.youyou.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.youyou.R;
import com.zy.youyou.input.InputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat (after TUIKit's ChatLayout, with the app's own input): the title bar, the conversation's messages and
 * the input. It shows the last messages of the chat, each new one that arrives for it, and each one it sends; opening
 * it marks its messages read, and the unread counts follow.
 */
public class ChatLayout extends LinearLayout implements TIMMessageListener {
    /**
     * How many messages the first load asks for.
     */
    private static final int PAGE = 20;

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    /**
     * Null until setChatInfo, so calling sendMessage before it throws a NullPointerException.
     */
    private TIMConversation conversation;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_chat, this);
        titleBar = findViewById(R.id.chat_title_bar);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputLayout = findViewById(R.id.chat_input_layout);
    }

    public void initDefault() {
        inputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                ChatLayout.this.sendMessage(msg, false);
            }
        });
    }

    /** Opens the chat: its title, its last messages, and from now on the new ones. */
    public void setChatInfo(ChatInfo chatInfo) {
        titleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        conversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        // Removed only in exitChat, so the screen must call that when it leaves, or this layout
        // keeps receiving new messages.
        TIMManager.getInstance().addMessageListener(this);
        // A null last message asks for the newest page, not for messages older than a given one.
        conversation.getMessage(PAGE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> newestFirst) {
                List<MessageInfo> infos = new ArrayList<>();
                // The loop walks the result backwards, so [m3, m2, m1] reaches setMessages as [m1,
                // m2, m3].
                for (int i = newestFirst.size() - 1; i >= 0; i--) {
                    infos.add(MessageInfoUtil.TIMMessage2MessageInfo(newestFirst.get(i)));
                }
                messageLayout.setMessages(infos);
                // The messages are marked read only after they are shown. A null message marks the
                // whole conversation, and on success the conversation list is refreshed so its
                // unread counts drop; a failure here is silent.
                conversation.setReadMessage(null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                        ConversationManagerKit.getInstance().refresh();
                    }
                });
            }
        });
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        // Nothing is shown until the server accepts the message; on failure only a toast appears
        // and the message is not added.
        conversation.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("发送失败：" + desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                messageLayout.addMessage(MessageInfoUtil.TIMMessage2MessageInfo(sent));
            }
        });
    }

    public void exitChat() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation from = msg.getConversation();
            // Messages arrive for every conversation; only those whose type and peer both match
            // this chat are shown.
            if (from.getType() == conversation.getType() && from.getPeer().equals(conversation.getPeer())) {
                messageLayout.addMessage(MessageInfoUtil.TIMMessage2MessageInfo(msg));
            }
        }
        // Returning false lets the SDK pass the messages on to any other message listeners.
        return false;
    }
}
