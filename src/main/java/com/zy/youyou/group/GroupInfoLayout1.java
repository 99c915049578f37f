/*
 * Fills a group's info screen from the IM SDK once setGroupId is called: first the mute switch
 * from the stored ring list, then load. load sets the title from the local group record and asks
 * for the members to build the grid. The grid's adapter routes its add and remove cells back here
 * through IGroupMemberRouter. Both paths build a list of ids and fetch their profiles in choose,
 * then show invites or removes the tapped person. After that load runs again, so the grid and
 * member count follow.
 */
package com.zy.youyou.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.activity.ErWeiMaAty;
import com.zy.youyou.activity.ReportAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group chat's info (after TUIKit's GroupInfoLayout): the member grid on GroupInfoAdapter1, whose add cell
 * invites a friend and whose remove cell (owner only) removes a member; the group's QR card, mute (the
 * group_msg_ring list that MainActivity's alerts read) and report.
 */
public class GroupInfoLayout1 extends LinearLayout implements IGroupMemberRouter {
    public static String userId;

    private final TitleBarLayout titleBar;
    private final GroupInfoAdapter1 adapter = new GroupInfoAdapter1();
    private final CompoundButton mute;
    private String groupId;

    public GroupInfoLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.group_info_layout, this);
        titleBar = findViewById(R.id.group_info_titlebar);
        mute = findViewById(R.id.sw_group_mute);
        ((GridView) findViewById(R.id.group_members)).setAdapter(adapter);
        // Makes this layout the target of the adapter's add and remove cells, which land in
        // forwardAddMember and forwardDeleteMember.
        adapter.setManagerCallBack(this);
        findViewById(R.id.tv_group_qr).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), ErWeiMaAty.class).putExtra("groupId", groupId));
            }
        });
        findViewById(R.id.tv_group_report).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen gets the group id in its "userId" extra, with type "group"
                // beside it.
                getContext().startActivity(new Intent(getContext(), ReportAty.class).putExtra("userId", groupId).putExtra("type", "group"));
            }
        });
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public void setGroupId(String id) {
        groupId = id;
        // The ring list is stored per user, keyed by the logged-in phone number.
        final String phone = MyApp.getInstance().getUserInfo().getPhone();
        // Ids are matched with their quotes, so group "12" does not count as muted just because
        // "123" is in the stored list.
        mute.setChecked(Storage.getGroupMsgRing(phone).contains("\"" + groupId + "\""));
        // The listener is set after setChecked so the initial state read from storage is not
        // written back as a change.
        mute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Reads the current list again at each toggle and stores what Storage.muteList
                // returns for this id and the new state.
                Storage.setGroupMsgRing(phone, Storage.muteList(Storage.getGroupMsgRing(phone), groupId, checked));
            }
        });
        load();
    }

    private void load() {
        // queryGroupInfo returns its answer directly, so the title with the member count is set
        // before the members arrive.
        TIMGroupDetailInfo detail = TIMGroupManager.getInstance().queryGroupInfo(groupId);
        titleBar.setTitle(detail.getGroupName() + "(" + detail.getMemberNum() + ")", ITitleBarLayout.POSITION.MIDDLE);
        final GroupInfo info = new GroupInfo();
        info.setId(groupId);
        info.setType(TIMConversationType.Group);
        info.setGroupType(detail.getGroupType());
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.show(desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                List<GroupMemberInfo> details = new ArrayList<>();
                for (TIMGroupMemberInfo m : members) {
                    GroupMemberInfo d = new GroupMemberInfo();
                    d.setAccount(m.getUser());
                    d.setMemberType(m.getRole());
                    details.add(d);
                    // The owner flag is set only when the logged-in user is the member with the
                    // owner role.
                    if (m.getRole() == TIMGroupMemberRoleType.ROLE_TYPE_OWNER && m.getUser().equals(TIMManager.getInstance().getLoginUser())) {
                        info.setOwner(true);
                    }
                }
                info.setMemberDetails(details);
                // The adapter gets the info only after every member is converted, so it is not
                // handed a partial list.
                adapter.setDataSource(info);
            }
        });
    }

    @Override
    public void forwardAddMember(final GroupInfo info) {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.show(desc);
            }

            @Override
            public void onSuccess(List<TIMFriend> friends) {
                List<String> ids = new ArrayList<>();
                for (TIMFriend f : friends) {
                    ids.add(f.getIdentifier());
                }
                // ids.remove takes a String here, so it removes by value and friends already in
                // the group drop out: friends a, b, c with member b leave a and c.
                for (GroupMemberInfo m : info.getMemberDetails()) {
                    ids.remove(m.getAccount());
                }
                choose("邀请好友入群", ids, false);
            }
        });
    }

    @Override
    public void forwardDeleteMember(GroupInfo info) {
        List<String> ids = new ArrayList<>();
        for (GroupMemberInfo m : info.getMemberDetails()) {
            ids.add(m.getAccount());
        }
        // The logged-in user is the only member not offered for removal.
        ids.remove(TIMManager.getInstance().getLoginUser());
        choose("移除群成员", ids, true);
    }

    private void choose(final String title, final List<String> ids, final boolean remove) {
        // An empty list shows a toast and no dialog, and skips the profile request.
        if (ids.isEmpty()) {
            ToastUtil.show(remove ? "没有可移除的成员" : "没有可邀请的好友");
            return;
        }
        // Each person is listed by their profile's nickname, as the grid names them; the id stands in where there is none.
        TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.show(desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                List<String> names = new ArrayList<>();
                // Profiles are paired with ids by position, so names[i] and ids[i] name the same
                // person; show relies on this to map the tapped row back to its id.
                for (int i = 0; i < ids.size(); i++) {
                    String nick = profiles.get(i).getNickName();
                    names.add(TextUtils.isEmpty(nick) ? ids.get(i) : nick);
                }
                show(title, names, ids, remove);
            }
        });
    }

    private void show(String title, List<String> names, final List<String> ids, final boolean remove) {
        new AlertDialog.Builder(getContext()).setTitle(title).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TIMCallBack done = new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.show(desc);
                    }

                    @Override
                    public void onSuccess() {
                        // Reloads the group so the grid and the count in the title reflect the
                        // change.
                        load();
                    }
                };
                // which is the tapped row and, by the pairing above, also the index of its id; one
                // person is invited or removed per tap.
                List<String> one = Collections.singletonList(ids.get(which));
                if (remove) {
                    TIMGroupManager.getInstance().deleteGroupMember(groupId, one, done);
                } else {
                    TIMGroupManager.getInstance().inviteGroupMember(groupId, one, done);
                }
            }
        }).show();
    }
}
