// Stand-in for the Tencent IM SDK's TIMMessage: a message of one or more elements, stored by IMStore.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender = "";
    TIMConversation conversation;
    long seq;
    long time;
    private String msgId = UUID.randomUUID().toString();

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(conversation == null ? "" : conversation.getPeer());
    }

    public String getMsgId() {
        return msgId;
    }

    /** When the service took the message, in seconds. */
    public long timestamp() {
        return time / 1000;
    }

    /** Deletes the message from its conversation on this side; false when it is in none. */
    public boolean remove() {
        return conversation != null && conversation.remove(this);
    }

    TIMMessage copy() {
        TIMMessage m = new TIMMessage();
        m.elems.addAll(elems);
        m.sender = sender;
        m.seq = seq;
        m.time = time;
        m.msgId = msgId;
        return m;
    }

    @Override
    public String toString() {
        return "TIMMessage{sender=" + sender + ", conversation=" + (conversation == null ? "" : conversation.getType()
                + "/" + conversation.getPeer()) + ", elems=" + elems + "}";
    }
}
