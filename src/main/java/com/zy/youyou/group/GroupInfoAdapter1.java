/*
 * Adapts a group's members for an AdapterView. setDataSource copies a capped number of members
 * from a GroupInfo, appends add and delete action cells according to group type and the login
 * user's role, then posts a refresh. getView binds each cell first from the member's own icon and
 * account, then asynchronously from the TIM user profile. Action cells are plain GroupMemberInfo
 * objects marked with ADD_TYPE or DEL_TYPE, and taps on them go to the IGroupMemberRouter given to
 * setManagerCallBack.
 */
package com.zy.youyou.group;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.zy.youyou.R;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoAdapter1 extends BaseAdapter {

    /**
     * Member-type markers that getView checks so it draws an add or delete action cell instead of
     * a member.
     */
    private static final int ADD_TYPE = -100;
    private static final int DEL_TYPE = -101;

    /**
     * Caps on how many real members setDataSource copies, by group type and ownership; in every
     * type the owner gets one slot fewer, e.g. Public gives 11 for an owner and 12 otherwise.
     */
    private static final int OWNER_PUBLIC_MAX_LIMIT = 11;
    private static final int NORMAL_PUBLIC_MAX_LIMIT = 12;
    private static final int OWNER_PRIVATE_MAX_LIMIT = 10;
    private static final int NORMAL_PRIVATE_MAX_LIMIT = 11;
    private static final int OWNER_CHATROOM_MAX_LIMIT = 11;
    private static final int NORMAL_CHATROOM_MAX_LIMIT = 12;

    private List<GroupMemberInfo> mGroupMembers = new ArrayList<>();
    private IGroupMemberRouter mTailListener;
    private GroupInfo mGroupInfo;

    /**
     * Scratch list reused by getView, cleared and refilled with a single account before each
     * profile request.
     */
    private List<String> users = new ArrayList<>();

    public GroupInfoAdapter1() {

    }

    /**
     * The router may stay null; action cells then do nothing when tapped.
     */
    public void setManagerCallBack(IGroupMemberRouter callback) {
        mTailListener = callback;
    }

    @Override
    public int getCount() {
        return mGroupMembers.size();
    }

    @Override
    public GroupMemberInfo getItem(int i) {
        return mGroupMembers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        // A cell is inflated only when no recycled view is supplied; its child views are cached in
        // a holder stored as the tag, and recycled views reuse that holder.
        if (view == null) {
            view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.group_member_adpater, viewGroup,false);
            viewHolder = new MyViewHolder();
            viewHolder.memberIcon = view.findViewById(R.id.group_member_icon);
            viewHolder.memberName = view.findViewById(R.id.group_member_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        final GroupMemberInfo member = mGroupMembers.get(position);
        // The holder records the account it now shows so the profile callback below can compare
        // against it.
        viewHolder.account = member.getAccount();
        if (!TextUtils.isEmpty(member.getIconUrl())) {
            GlideEngine.loadImage(viewHolder.memberIcon, member.getIconUrl(), null);
        }
        // The account stands in as the name until a nickname arrives; an empty account clears text
        // left over from a recycled cell.
        if (!TextUtils.isEmpty(member.getAccount())) {
            viewHolder.memberName.setText(member.getAccount());
        }else {
            viewHolder.memberName.setText("");
        }
        //用TIM里的用户资料更新头像和昵称
        if(member.getAccount()!=null){
            users.clear();
            users.add(member.getAccount());
            viewHolder.memberIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final MyViewHolder holder = viewHolder;
            TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    // A recycled cell may show another member or an action cell by now.
                    if (!TextUtils.equals(holder.account, member.getAccount())) {
                        return;
                    }
                    // Only the first profile is read, matching the single account put in the
                    // request list.
                    GlideEngine.loadImage(holder.memberIcon,Uri.parse(timUserProfiles.get(0).getFaceUrl()));
                    holder.memberName.setText(timUserProfiles.get(0).getNickName());
                }
            });
        }

        // Click listener and icon background are reset on every bind because a recycled view may
        // come from an action cell; without this a member cell could keep its add or delete
        // behaviour.
        view.setOnClickListener(null);
        viewHolder.memberIcon.setBackground(null);
        // Action cells replace the icon with the add or delete drawable and forward taps with the
        // GroupInfo from the last setDataSource.
        if (member.getMemberType() == ADD_TYPE) {
            viewHolder.memberIcon.setImageResource(R.drawable.add_group_member);
            viewHolder.memberIcon.setBackgroundResource(R.drawable.bottom_action_border);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTailListener != null)  {
                        mTailListener.forwardAddMember(mGroupInfo);
                    }
                }
            });
        } else if (member.getMemberType() == DEL_TYPE) {
            viewHolder.memberIcon.setImageResource(R.drawable.del_group_member);
            viewHolder.memberIcon.setBackgroundResource(R.drawable.bottom_action_border);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTailListener != null)  {
                        mTailListener.forwardDeleteMember(mGroupInfo);
                    }
                }
            });

        }
        return view;
    }

    /**
     * The GroupInfo must be non-null. The members are cleared first, so a null member list leaves
     * the adapter empty and returns before any refresh is posted.
     */
    public void setDataSource(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
        mGroupMembers.clear();
        List<GroupMemberInfo> source = groupInfo.getMemberDetails();
        if (source == null) {
            return;
        }
        //当前用户是否拥有最高权限
        GroupMemberInfo currentUser = null;
        // Stays 0 for any group type other than the three names tested below, so in that case no
        // real members are copied.
        int size = 0;//获取的用户列表的最大值
        //根据群类型来设置现实的最大人数
        if (TextUtils.equals(groupInfo.getGroupType(), "Private")) {
            if (groupInfo.isOwner()) {
                size = source.size() > OWNER_PRIVATE_MAX_LIMIT ? OWNER_PRIVATE_MAX_LIMIT : source.size();
            } else {
                size = source.size() > NORMAL_PRIVATE_MAX_LIMIT ? NORMAL_PRIVATE_MAX_LIMIT : source.size();
            }
        } else if (TextUtils.equals(groupInfo.getGroupType(), "Public")) {
            if (groupInfo.isOwner()) {
                size = source.size() > OWNER_PUBLIC_MAX_LIMIT ? OWNER_PUBLIC_MAX_LIMIT : source.size();
            } else {
                size = source.size() > NORMAL_PUBLIC_MAX_LIMIT ? NORMAL_PUBLIC_MAX_LIMIT : source.size();
            }
        } else if (TextUtils.equals(groupInfo.getGroupType(), "ChatRoom")) {
            if (groupInfo.isOwner()) {
                size = source.size() > OWNER_CHATROOM_MAX_LIMIT ? OWNER_CHATROOM_MAX_LIMIT : source.size();
            } else {
                size = source.size() > NORMAL_CHATROOM_MAX_LIMIT ? NORMAL_CHATROOM_MAX_LIMIT : source.size();
            }
        }
        // Copies the first size members in source order.
        for (int i = 0; i < size; i++) {
            mGroupMembers.add(source.get(i));
        }
        // Private groups get their add cell here; the role-based cells below add it for the other types.
        if (TextUtils.equals(groupInfo.getGroupType(), "Private")) {
            GroupMemberInfo addMemberItem = new GroupMemberInfo();
            addMemberItem.setMemberType(ADD_TYPE);
            mGroupMembers.add(addMemberItem);
        }
        // currentUser stays null unless the login user is a member.
        for (int i = 0; i < source.size(); i++) {
            GroupMemberInfo temp = source.get(i);
            if (TextUtils.equals(temp.getAccount(), TIMManager.getInstance().getLoginUser())) {
                currentUser = temp;
                break;
            }
        }
        //普通成员只可以邀请成员，而无法删除其他成员
        if (!groupInfo.isOwner() && (currentUser == null || currentUser.getMemberType() != TIMGroupMemberRoleType.ROLE_TYPE_ADMIN)) {
            GroupMemberInfo addMemberItem = new GroupMemberInfo();
            addMemberItem.setMemberType(ADD_TYPE);
            if (!TextUtils.equals(groupInfo.getGroupType(), "Private")) {
                mGroupMembers.add(addMemberItem);
            }
        } else {//管理员和群主单独添加邀请人和删除成员的图标
            GroupMemberInfo deleteMemberItem = new GroupMemberInfo();
            GroupMemberInfo addMemberItem = new GroupMemberInfo();
            addMemberItem.setMemberType(ADD_TYPE);
            deleteMemberItem.setMemberType(DEL_TYPE);
            if (!TextUtils.equals(groupInfo.getGroupType(), "Private")) {
                mGroupMembers.add(addMemberItem);
            }
            mGroupMembers.add(deleteMemberItem);
            // This branch always appends two action cells, so more than 3 items means at least two
            // members were copied and index 1 is always the second member in source order.
            if (mGroupMembers.size() > 3) {
                GroupInfoLayout1.userId =mGroupMembers.get(1).getAccount();
            }
        }
        //更新UI必须要用UI线程
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Per-cell cache of the child views plus the account last bound, kept as the view's tag.
     */
    private class MyViewHolder {
        private ImageView memberIcon;
        private TextView memberName;
        private String account;
    }
}
