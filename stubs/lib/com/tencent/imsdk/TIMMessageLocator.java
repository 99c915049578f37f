// Stand-in for the Tencent IM SDK's TIMMessageLocator: where a message lies (conversation id = the peer or group id).
package com.tencent.imsdk;

public class TIMMessageLocator {
    private final String conversationId;

    TIMMessageLocator(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }
}
