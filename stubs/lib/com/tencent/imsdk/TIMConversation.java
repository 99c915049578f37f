// Stand-in for the Tencent IM SDK's TIMConversation: one user's conversation with a peer or a group, in IMStore.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> msgs = new ArrayList<>();
    int unread;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public TIMMessage getLastMsg() {
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    /** Marks the conversation's messages read (the chat passes null: all of them). */
    public void setReadMessage(TIMMessage lastMsg, TIMCallBack cb) {
        synchronized (IMStore.class) {
            unread = 0;
        }
        IMStore.ok(cb);
    }

    /** Sends msg as the logged-in user (who must own this conversation) to the peer or the group. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        String login = TIMManager.getInstance().getLoginUser();
        int code = login.isEmpty() || !login.equals(owner) ? 6014 : IMStore.send(owner, type, peer, msg);
        if (code == 0) {
            IMStore.ok(cb, msg);
        } else {
            IMStore.fail(cb, code);
        }
    }

    /** Up to count messages before lastMsg (null: the latest), the newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (IMStore.class) {
            int end = lastMsg == null ? msgs.size() : msgs.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(msgs.get(i));
            }
        }
        IMStore.ok(cb, page);
    }

    boolean remove(TIMMessage msg) {
        synchronized (IMStore.class) {
            return msgs.remove(msg);
        }
    }

    void add(TIMMessage msg) {
        msg.conversation = this;
        msgs.add(msg);
    }

    long lastSeq() {
        return msgs.isEmpty() ? 0 : msgs.get(msgs.size() - 1).seq;
    }
}
