// Stand-in for the Tencent IM SDK's TIMGroupManager: groups kept in IMStore (made with IMStore.addGroup), their
// members, who joins and who is removed.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
                result.add(new TIMGroupDetailInfoResult(id, g.name, g.faceUrl, g.members.size(), g.type));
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
            return g == null ? null : new TIMGroupDetailInfo(groupId, g.name, g.faceUrl, g.members.size(), g.type);
        }
    }

    /** The groups the logged-in user is a member of. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMGroupBaseInfo> result = new ArrayList<>();
        synchronized (IMStore.class) {
            for (Map.Entry<String, IMStore.Group> e : IMStore.groups.entrySet()) {
                if (e.getValue().members.contains(me)) {
                    result.add(new TIMGroupBaseInfo(e.getKey(), e.getValue().name));
                }
            }
        }
        IMStore.ok(cb, result);
    }

    /** The members in the order they joined; the first is the owner, the group's admins are admins. */
    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        List<TIMGroupMemberInfo> result = new ArrayList<>();
        synchronized (IMStore.class) {
            IMStore.Group g = IMStore.groups.get(groupId);
            if (g == null) {
                IMStore.fail(cb, 10010);
                return;
            }
            for (String id : g.members) {
                result.add(new TIMGroupMemberInfo(id, result.isEmpty() ? TIMGroupMemberRoleType.ROLE_TYPE_OWNER
                        : g.admins.contains(id) ? TIMGroupMemberRoleType.ROLE_TYPE_ADMIN : TIMGroupMemberRoleType.ROLE_TYPE_NORMAL));
            }
        }
        IMStore.ok(cb, result);
    }

    /** A member adds users who are not in the group yet. */
    public void inviteGroupMember(String groupId, List<String> ids, TIMCallBack cb) {
        change(groupId, ids, false, cb);
    }

    /** The owner removes members other than themself. */
    public void deleteGroupMember(String groupId, List<String> ids, TIMCallBack cb) {
        change(groupId, ids, true, cb);
    }

    private void change(String groupId, List<String> ids, boolean remove, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        int code = 0;
        synchronized (IMStore.class) {
            IMStore.Group g = IMStore.groups.get(groupId);
            if (g == null) {
                code = 10010;
            } else if (!g.members.contains(me) || remove && (!g.members.get(0).equals(me) || ids.contains(me))) {
                code = 10004;
            } else {
                for (String id : ids) {
                    if (remove) {
                        g.members.remove(id);
                    } else if (!g.members.contains(id)) {
                        g.members.add(id);
                    }
                }
            }
        }
        if (code == 0) {
            IMStore.ok(cb);
        } else {
            IMStore.fail(cb, code);
        }
    }
}
