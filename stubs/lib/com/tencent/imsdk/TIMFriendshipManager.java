// Stand-in for the Tencent IM SDK's TIMFriendshipManager: profiles, friends, friend requests and the black list,
// read from and written to IMStore.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMDelFriendType;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Stores Tag_Profile_IM_Image, Tag_Profile_IM_Nick and Tag_Profile_IM_AllowType for the logged-in user. */
    public void modifySelfProfile(HashMap<String, Object> fields, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMStore.fail(cb, 6014);
            return;
        }
        synchronized (IMStore.class) {
            TIMUserProfile p = IMStore.profile(me);
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                String value = e.getValue() == null ? "" : e.getValue().toString();
                if ("Tag_Profile_IM_Image".equals(e.getKey())) {
                    p.faceUrl = value;
                } else if ("Tag_Profile_IM_Nick".equals(e.getKey())) {
                    p.nickName = value;
                } else if ("Tag_Profile_IM_AllowType".equals(e.getKey())) {
                    p.allowType = value;
                }
            }
        }
        IMStore.ok(cb);
    }

    /** One profile per id, in order; an id never seen gets a profile with just the identifier. Fails (6014) with no login. */
    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            IMStore.fail(cb, 6014);
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        synchronized (IMStore.class) {
            for (String id : ids) {
                TIMUserProfile p = IMStore.profiles.get(id);
                result.add(p == null ? new TIMUserProfile(id) : p);
            }
        }
        IMStore.ok(cb, result);
    }

    /** The logged-in user's profile. */
    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMStore.fail(cb, 6014);
            return;
        }
        IMStore.ok(cb, IMStore.profile(me));
    }

    /** The stored profile of id, or null when the user was never seen. */
    public TIMUserProfile queryUserProfile(String id) {
        synchronized (IMStore.class) {
            return IMStore.profiles.get(id);
        }
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        list(IMStore.friends, cb);
    }

    public void getBlackList(TIMValueCallBack<List<TIMFriend>> cb) {
        list(IMStore.blackLists, cb);
    }

    private void list(Map<String, Set<String>> lists, TIMValueCallBack<List<TIMFriend>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMStore.fail(cb, 6014);
            return;
        }
        List<TIMFriend> result = new ArrayList<>();
        synchronized (IMStore.class) {
            for (String id : IMStore.set(lists, me)) {
                result.add(new TIMFriend(IMStore.profile(id)));
            }
        }
        IMStore.ok(cb, result);
    }

    /**
     * Decided by the target's allow type: AllowAny (or a friend already) adds both at once (0), DenyAny refuses
     * (30516), NeedConfirm keeps the request for the target to answer (30539); a target that blacklisted the
     * sender refuses (30525).
     */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        String to = request.getIdentifier();
        if (me.isEmpty()) {
            IMStore.fail(cb, 6014);
            return;
        }
        int code;
        synchronized (IMStore.class) {
            String allow = IMStore.profile(to).allowType;
            if (IMStore.set(IMStore.blackLists, to).contains(me)) {
                code = 30525;
            } else if (IMStore.set(IMStore.friends, me).contains(to) || allow.equals("AllowType_Type_AllowAny")) {
                IMStore.befriend(me, to);
                code = 0;
            } else if (allow.equals("AllowType_Type_DenyAny")) {
                code = 30516;
            } else {
                IMStore.requests(to).put(me, request.getAddWording());
                code = 30539;
            }
        }
        IMStore.ok(cb, new TIMFriendResult(to, code));
    }

    /** The requests sent to the logged-in user that wait for an answer. */
    public void getPendencyList(TIMFriendPendencyRequest request, TIMValueCallBack<TIMFriendPendencyResponse> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMStore.fail(cb, 6014);
            return;
        }
        List<TIMFriendPendencyItem> items = new ArrayList<>();
        synchronized (IMStore.class) {
            for (Map.Entry<String, String> e : IMStore.requests(me).entrySet()) {
                items.add(new TIMFriendPendencyItem(e.getKey(), e.getValue(), IMStore.profile(e.getKey()).nickName));
            }
        }
        IMStore.ok(cb, new TIMFriendPendencyResponse(items));
    }

    /** Answers a request: agreeing makes both friends, refusing drops it. */
    public void doResponse(TIMFriendResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        String from = response.getIdentifier();
        synchronized (IMStore.class) {
            if (me.isEmpty() || IMStore.requests(me).remove(from) == null) {
                IMStore.fail(cb, me.isEmpty() ? 6014 : 30614);
                return;
            }
            if (response.getResponseType() == TIMFriendResponse.TIM_FRIEND_RESPONSE_AGREE_AND_ADD) {
                IMStore.befriend(me, from);
            }
        }
        IMStore.ok(cb, new TIMFriendResult(from, 0));
    }

    /** Ends the friendships, on both sides with TIM_FRIEND_DEL_BOTH. */
    public void deleteFriends(List<String> ids, int delFlag, TIMValueCallBack<List<TIMFriendResult>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMFriendResult> result = new ArrayList<>();
        synchronized (IMStore.class) {
            for (String id : ids) {
                IMStore.set(IMStore.friends, me).remove(id);
                if (delFlag == TIMDelFriendType.TIM_FRIEND_DEL_BOTH) {
                    IMStore.set(IMStore.friends, id).remove(me);
                }
                result.add(new TIMFriendResult(id, 0));
            }
        }
        IMStore.ok(cb, result);
    }

    /** Puts the users on the logged-in user's black list, which ends any friendship with them. */
    public void addBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMFriendResult> result = new ArrayList<>();
        synchronized (IMStore.class) {
            for (String id : ids) {
                IMStore.set(IMStore.blackLists, me).add(id);
                IMStore.set(IMStore.friends, me).remove(id);
                IMStore.set(IMStore.friends, id).remove(me);
                result.add(new TIMFriendResult(id, 0));
            }
        }
        IMStore.ok(cb, result);
    }
}
