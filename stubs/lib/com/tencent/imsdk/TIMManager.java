// Stand-in for the Tencent IM SDK's TIMManager: an in-process replacement. Sign-in is a plain stand-in that accepts
// any non-empty id and signature; the last logged-in id is kept in SharedPreferences "tim_standin" for autoLogin.
package com.tencent.imsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static final String KEY_LAST_USER = "last_user";

    private Context context;
    private TIMUserConfig userConfig;
    private TIMOfflinePushSettings pushSettings;
    private volatile String loginUser = "";
    /** Whose conversations the device's store holds: the last user logged in here, kept past logout until another login. */
    private volatile String storeUser = "";
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    /** A new application context means a new process: no session and no listeners yet. */
    public boolean init(Context context, TIMSdkConfig config) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (app != this.context) {
            loginUser = "";
            storeUser = "";
            listeners.clear();
            userConfig = null;
        }
        this.context = app;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        pushSettings = settings;
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (IMStore.empty(identifier) || IMStore.empty(userSig)) {
            IMStore.fail(cb, 6017);
        } else {
            loginUser = identifier;
            storeUser = identifier;
            IMStore.profile(identifier);
            prefs().edit().putString(KEY_LAST_USER, identifier).apply();
            IMStore.ok(cb);
        }
    }

    /** Succeeds only for the id of the last login that was not logged out. */
    public void autoLogin(String identifier, TIMCallBack cb) {
        if (IMStore.empty(identifier) || !identifier.equals(prefs().getString(KEY_LAST_USER, ""))) {
            IMStore.fail(cb, 6026);
        } else {
            loginUser = identifier;
            storeUser = identifier;
            IMStore.profile(identifier);
            IMStore.ok(cb);
        }
    }

    public void logout(TIMCallBack cb) {
        if (IMStore.unreachable) {
            IMStore.fail(cb, 6012);
            return;
        }
        loginUser = "";
        prefs().edit().remove(KEY_LAST_USER).apply();
        IMStore.ok(cb);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversations in the device's store (the logged-in user's, or after logout the last user's), the one with the latest message first. */
    public List<TIMConversation> getConversationList() {
        return IMStore.conversations(storeUser);
    }

    /** The logged-in user's conversation with a user (C2C) or a group, made if new. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return IMStore.conversation(loginUser, type, peer);
    }

    /** Deletes a conversation in the device's store with a user or a group, with its messages. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        return IMStore.deleteConversation(storeUser, type, peer);
    }

    /** The service ends the session (logged in elsewhere, or the signature expired) and tells the status listener. */
    void endSession(final boolean sigExpired) {
        loginUser = "";
        final TIMUserStatusListener l = userConfig == null ? null : userConfig.getUserStatusListener();
        if (l != null) {
            IMStore.main(() -> {
                if (sigExpired) {
                    l.onUserSigExpired();
                } else {
                    l.onForceOffline();
                }
            });
        }
    }

    /** Hands a message that reached the logged-in user to the listeners, on the main thread. */
    void dispatch(final TIMMessage msg) {
        IMStore.main(() -> {
            List<TIMMessage> msgs = new ArrayList<>();
            msgs.add(msg);
            for (TIMMessageListener l : listeners) {
                if (l.onNewMessages(msgs)) {
                    break;
                }
            }
        });
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("tim_standin", Context.MODE_PRIVATE);
    }
}
