// Stand-in for the Tencent IM SDK's TIMGroupManager: groups kept in IMStore (made with IMStore.addGroup).
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Fails with 10010 when any id is not a group. */
    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        List<TIMGroupDetailInfoResult> result = new ArrayList<>();
        synchronized (IMStore.class) {
            for (String id : groupIds) {
                IMStore.Group g = IMStore.groups.get(id);
                if (g == null) {
                    IMStore.fail(cb, 10010);
                    return;
                }
                result.add(new TIMGroupDetailInfoResult(id, g.name, g.faceUrl, g.members.size()));
            }
        }
        IMStore.ok(cb, result);
    }

    /** Adds the logged-in user to the group's members. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        int code = 0;
        synchronized (IMStore.class) {
            IMStore.Group g = IMStore.groups.get(groupId);
            if (me.isEmpty()) {
                code = 6014;
            } else if (g == null) {
                code = 10010;
            } else if (g.members.contains(me)) {
                code = 10013;
            } else {
                g.members.add(me);
            }
        }
        if (code == 0) {
            IMStore.ok(cb);
        } else {
            IMStore.fail(cb, code);
        }
    }

    /** The group's details, or null when there is no such group. */
    public TIMGroupDetailInfo queryGroupInfo(String groupId) {
        synchronized (IMStore.class) {
            IMStore.Group g = IMStore.groups.get(groupId);
            return g == null ? null : new TIMGroupDetailInfo(groupId, g.name, g.faceUrl, g.members.size());
        }
    }
}
