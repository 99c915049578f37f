// Stand-in for TUIKit's ConversationManagerKit: tells unread watchers the logged-in user's unread total and
// reloads the shown conversation lists when messages arrive.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit instance = new ConversationManagerKit();
    private final List<MessageUnreadWatcher> watchers = new ArrayList<>();
    private final List<ConversationLayout> layouts = new ArrayList<>();

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    /** Adds the watcher and tells it the current total at once. */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
        watcher.updateUnread(unreadTotal());
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    /** Tells the watchers the unread total and reloads the shown lists (main thread). */
    public void refresh() {
        int total = unreadTotal();
        for (MessageUnreadWatcher w : new ArrayList<>(watchers)) {
            w.updateUnread(total);
        }
        for (ConversationLayout l : new ArrayList<>(layouts)) {
            l.getConversationList().loadConversations();
        }
    }

    /** Forgets the watchers and the shown lists. */
    public void destroyConversation() {
        watchers.clear();
        layouts.clear();
    }

    void bind(ConversationLayout layout) {
        if (!layouts.contains(layout)) {
            layouts.add(layout);
        }
    }

    void unbind(ConversationLayout layout) {
        layouts.remove(layout);
    }

    private int unreadTotal() {
        int total = 0;
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            total += c.getUnreadMessageNum();
        }
        return total;
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
