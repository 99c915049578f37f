// Stand-in for TUIKit's ConversationListLayout (as forked by the app, with the static `titles`): one row per
// conversation of the logged-in user, latest first, showing the title and the last message.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike TUIKit's ConversationListLayout, which is a RecyclerView, this stub is a LinearLayout.
 * Each show removes every row and builds a fresh view per conversation.
 */
public class ConversationListLayout extends LinearLayout {
    /** The conversations shown by the last load (the fork's search reads it). */
    public static List<ConversationInfo> titles;
    private OnItemClickListener listener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    void loadConversations() {
        List<ConversationInfo> infos = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            TIMMessage last = c.getLastMsg();
            if (last == null) {
                continue;
            }
            boolean group = c.getType() == TIMConversationType.Group;
            String title = c.getPeer();
            if (group) {
                TIMGroupDetailInfo g = TIMGroupManager.getInstance().queryGroupInfo(c.getPeer());
                if (g != null && !TextUtils.isEmpty(g.getGroupName())) {
                    title = g.getGroupName();
                }
            } else {
                TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(c.getPeer());
                if (p != null && !TextUtils.isEmpty(p.getNickName())) {
                    title = p.getNickName();
                }
            }
            infos.add(new ConversationInfo(c.getPeer(), title, group, brief(last.getElement(0))));
        }
        titles = infos;
        show(infos);
    }

    void showTitles(List<String> wanted) {
        List<ConversationInfo> found = new ArrayList<>();
        for (ConversationInfo info : titles) {
            if (wanted.contains(info.getTitle())) {
                found.add(info);
            }
        }
        show(found);
    }

    private void show(List<ConversationInfo> infos) {
        removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            addView(row(i, infos.get(i)));
        }
    }

    private View row(final int position, final ConversationInfo info) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(VERTICAL);
        int pad = dp(12);
        row.setPadding(pad, pad, pad, pad);
        row.addView(text(info.getTitle(), 16, Color.parseColor("#333333")));
        row.addView(text(info.getLastMessageText(), 13, Color.parseColor("#999999")));
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position, info);
            }
        });
        return row;
    }

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.END);
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String brief(TIMElem e) {
        if (e instanceof TIMTextElem) {
            return ((TIMTextElem) e).getText();
        } else if (e instanceof TIMLocationElem) {
            return "[位置]";
        } else if (e instanceof TIMCustomElem) {
            return "[自定义消息]";
        }
        return "[系统消息]";
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo info);
    }
}
