// Stand-in for TUIKit's TUIKit: keeps the app context and configs and hands the IM stand-in's new messages to the
// kit's IMEventListeners and to ConversationManagerKit.
package com.tencent.qcloud.tim.uikit;

import android.app.ActivityThread;
import android.content.Context;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static Context appContext;
    private static TUIKitConfigs configs;
    private static final List<IMEventListener> listeners = new CopyOnWriteArrayList<>();
    private static Context listenersApp;
    private static final TIMMessageListener hook = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (IMEventListener l : listeners) {
                l.onNewMessages(msgs);
            }
            ConversationManagerKit.getInstance().refresh();
            return false;
        }
    };

    /** A new application context means a new process: the unread watchers start empty. */
    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (app != appContext) {
            ConversationManagerKit.getInstance().destroyConversation();
        }
        appContext = app;
        TUIKit.configs = configs;
        TIMManager.getInstance().addMessageListener(hook);
    }

    public static TUIKitConfigs getConfigs() {
        if (configs == null) {
            configs = new TUIKitConfigs();
        }
        return configs;
    }

    /** Kept also when added before init; a new application means a new process, whose listeners start empty. */
    public static void addIMEventListener(IMEventListener listener) {
        if (ActivityThread.currentApplication() != listenersApp) {
            listeners.clear();
            listenersApp = ActivityThread.currentApplication();
        }
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
