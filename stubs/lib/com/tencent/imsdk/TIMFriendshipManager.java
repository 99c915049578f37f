// Stand-in for the Tencent IM SDK's TIMFriendshipManager: profiles read from and written to IMStore.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** One profile per id, in order; an id never seen gets a profile with just the identifier. */
    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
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
}
