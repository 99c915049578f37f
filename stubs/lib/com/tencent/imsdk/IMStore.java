// Stand-in for the Tencent IM service's server side (not an SDK class): profiles, friends, friend requests, black
// lists, groups and each user's conversations in memory; results go to the main thread as in the real SDK. Tests
// use addGroup (setGroupType, setAdmin), befriend, friends, send, conversation (another user's side) and reset.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMStore {
    static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    static final Map<String, Group> groups = new HashMap<>();
    private static final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    static final Map<String, Set<String>> friends = new HashMap<>();
    static final Map<String, Set<String>> blackLists = new HashMap<>();
    /** Friend requests waiting for an answer: target, then requester and wording. */
    static final Map<String, Map<String, String>> requests = new HashMap<>();
    private static long seq;

    static class Group {
        String name;
        String faceUrl;
        String type = "Public";
        final List<String> members = new ArrayList<>();
        final Set<String> admins = new LinkedHashSet<>();
    }

    /** Creates or replaces a public group with the given members; the first is its owner. */
    public static synchronized void addGroup(String groupId, String name, String faceUrl, List<String> members) {
        Group g = new Group();
        g.name = name;
        g.faceUrl = faceUrl == null ? "" : faceUrl;
        g.members.addAll(members);
        groups.put(groupId, g);
    }

    /** Gives the group another type ("Private", "Public", "ChatRoom"). */
    public static synchronized void setGroupType(String groupId, String type) {
        groups.get(groupId).type = type;
    }

    /** Makes a member an admin of the group. */
    public static synchronized void setAdmin(String groupId, String member) {
        groups.get(groupId).admins.add(member);
    }

    /** Makes a and b friends of each other. */
    public static synchronized void befriend(String a, String b) {
        set(friends, a).add(b);
        set(friends, b).add(a);
    }

    public static synchronized List<String> friends(String user) {
        return new ArrayList<>(set(friends, user));
    }

    static Set<String> set(Map<String, Set<String>> lists, String user) {
        Set<String> s = lists.get(user);
        if (s == null) {
            s = new LinkedHashSet<>();
            lists.put(user, s);
        }
        return s;
    }

    static Map<String, String> requests(String target) {
        Map<String, String> m = requests.get(target);
        if (m == null) {
            m = new LinkedHashMap<>();
            requests.put(target, m);
        }
        return m;
    }

    /** The IM service can't be reached (no network), as only a test's own call sets: logout then fails. */
    public static volatile boolean unreachable;

    /** Forgets every profile, friendship, request, black list, group, conversation and message. */
    public static synchronized void reset() {
        unreachable = false;
        profiles.clear();
        groups.clear();
        conversations.clear();
        friends.clear();
        blackLists.clear();
        requests.clear();
    }

    /**
     * Sends msg from sender to a user (C2C) or a group: stores it in the sender's and each receiver's conversation,
     * and the logged-in user's listeners hear of it if it reaches them. Returns 0, or 6017 / 10010 (no such group).
     */
    public static int send(String sender, TIMConversationType type, String target, TIMMessage msg) {
        TIMMessage incoming = null;
        synchronized (IMStore.class) {
            if (msg.getElementCount() == 0 || empty(sender) || empty(target)) {
                return 6017;
            }
            List<String> receivers;
            if (type == TIMConversationType.Group) {
                Group g = groups.get(target);
                if (g == null) {
                    return 10010;
                }
                receivers = new ArrayList<>(g.members);
            } else {
                receivers = Collections.singletonList(target);
            }
            msg.sender = sender;
            msg.seq = ++seq;
            msg.time = System.currentTimeMillis();
            profile(sender);
            conversation(sender, type, target).add(msg);
            String login = TIMManager.getInstance().getLoginUser();
            for (String r : receivers) {
                if (r.equals(sender)) {
                    continue;
                }
                TIMConversation c = conversation(r, type, type == TIMConversationType.Group ? target : sender);
                TIMMessage copy = msg.copy();
                c.add(copy);
                c.unread++;
                if (r.equals(login)) {
                    incoming = copy;
                }
            }
        }
        if (incoming != null) {
            TIMManager.getInstance().dispatch(incoming);
        }
        return 0;
    }

    /** The user logs in on another device: a session of theirs here ends with onForceOffline. */
    public static void loginElsewhere(String id) {
        if (id.equals(TIMManager.getInstance().getLoginUser())) {
            TIMManager.getInstance().endSession(false);
        }
    }

    /** The user's signature expires: a session of theirs here ends with onUserSigExpired. */
    public static void expireSig(String id) {
        if (id.equals(TIMManager.getInstance().getLoginUser())) {
            TIMManager.getInstance().endSession(true);
        }
    }

    /** The owner's conversation with a user (C2C) or a group, made if new. */
    public static synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        TIMConversation c = own.get(type + "/" + peer);
        if (c == null) {
            c = new TIMConversation(owner, type, peer);
            own.put(type + "/" + peer, c);
        }
        return c;
    }

    /** Removes the owner's conversation and its messages; false when there was none. */
    static synchronized boolean deleteConversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = conversations.get(owner);
        return own != null && own.remove(type + "/" + peer) != null;
    }

    /** The owner's conversations, the one with the latest message first. */
    static synchronized List<TIMConversation> conversations(String owner) {
        List<TIMConversation> list = new ArrayList<>();
        if (conversations.containsKey(owner)) {
            list.addAll(conversations.get(owner).values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastSeq(), a.lastSeq()));
        return list;
    }

    static synchronized TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p == null) {
            p = new TIMUserProfile(id);
            profiles.put(id, p);
        }
        return p;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String desc(int code) {
        switch (code) {
            case 6012: return "request timeout";
            case 6014: return "not logged in";
            case 6026: return "no previous login";
            case 10010: return "group not found";
            case 10013: return "already group member";
            case 10004: return "not allowed";
            case 30614: return "no such friend request";
            default: return "invalid parameters";
        }
    }

    static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void ok(final TIMCallBack cb) {
        main(() -> cb.onSuccess());
    }

    static void fail(final TIMCallBack cb, final int code) {
        main(() -> cb.onError(code, desc(code)));
    }

    static <T> void ok(final TIMValueCallBack<T> cb, final T value) {
        main(() -> cb.onSuccess(value));
    }

    static <T> void fail(final TIMValueCallBack<T> cb, final int code) {
        main(() -> cb.onError(code, desc(code)));
    }

    /** The backend imports an account, or changes its nickname or avatar: the user's profile takes nick and face. */
    public static synchronized void setProfile(String id, String nick, String face) {
        TIMUserProfile p = profile(id);
        p.nickName = nick;
        p.faceUrl = face;
    }
}
