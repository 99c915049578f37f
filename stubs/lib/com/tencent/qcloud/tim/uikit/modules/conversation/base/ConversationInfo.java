// Stand-in for TUIKit's ConversationInfo: one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {
    private String id;
    private String title;
    private boolean group;
    private String lastMessageText;

    public ConversationInfo(String id, String title, boolean group, String lastMessageText) {
        this.id = id;
        this.title = title;
        this.group = group;
        this.lastMessageText = lastMessageText;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return group;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }
}
