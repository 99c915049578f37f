// Stand-in for TUIKit's ContactListView: the logged-in user's friends (for the contact list under the 新的朋友 and
// 群聊 rows), black list or groups, read from the IM stand-in; a tapped row goes to the listener.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.friendship.TIMFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike TUIKit's ContactListView, which is a layout wrapping its list and draws each contact with
 * an avatar, this stub is itself the RecyclerView, and its rows are plain text showing only the
 * nickname, or the id when the nickname is empty.
 */
public class ContactListView extends RecyclerView {
    public static class DataSource {
        public static final int BLACK_LIST = 2;
        public static final int GROUP_LIST = 3;
        public static final int CONTACT_LIST = 4;
    }

    private final List<ContactItemBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setTextSize(16);
                row.setPadding(48, 36, 48, 36);
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                ContactItemBean c = items.get(position);
                ((TextView) holder.itemView).setText(TextUtils.isEmpty(c.getNickname()) ? c.getId() : c.getNickname());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int at = holder.getAdapterPosition();
                        if (listener != null && at != NO_POSITION) {
                            listener.onItemClick(at, items.get(at));
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void loadDataSource(final int source) {
        if (source == DataSource.GROUP_LIST) {
            TIMGroupManager.getInstance().getGroupList(new Callback<TIMGroupBaseInfo>() {
                @Override
                public void onSuccess(List<TIMGroupBaseInfo> groups) {
                    List<ContactItemBean> rows = new ArrayList<>();
                    for (TIMGroupBaseInfo g : groups) {
                        rows.add(item(g.getGroupId(), g.getGroupName(), null));
                        rows.get(rows.size() - 1).setGroup(true);
                    }
                    show(rows);
                }
            });
            return;
        }
        Callback<TIMFriend> friends = new Callback<TIMFriend>() {
            @Override
            public void onSuccess(List<TIMFriend> list) {
                List<ContactItemBean> rows = new ArrayList<>();
                if (source == DataSource.CONTACT_LIST) {
                    rows.add(item(null, "新的朋友", null));
                    rows.add(item(null, "群聊", null));
                }
                for (TIMFriend f : list) {
                    rows.add(item(f.getIdentifier(), f.getTimUserProfile().getNickName(), f.getTimUserProfile().getFaceUrl()));
                }
                show(rows);
            }
        };
        if (source == DataSource.BLACK_LIST) {
            TIMFriendshipManager.getInstance().getBlackList(friends);
        } else {
            TIMFriendshipManager.getInstance().getFriendList(friends);
        }
    }

    private static ContactItemBean item(String id, String name, String avatar) {
        ContactItemBean c = new ContactItemBean();
        c.setId(id);
        c.setNickname(name);
        c.setAvatarurl(avatar);
        return c;
    }

    private void show(List<ContactItemBean> rows) {
        items.clear();
        items.addAll(rows);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    private abstract static class Callback<T> implements TIMValueCallBack<List<T>> {
        @Override
        public void onError(int code, String desc) {
        }
    }
}
