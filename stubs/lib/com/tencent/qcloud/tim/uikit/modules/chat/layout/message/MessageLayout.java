// Stand-in for TUIKit's MessageLayout, with the app's fork's third click callback: the chat's messages, oldest
// first, each row made by the holder of its type (text, location, custom); custom rows are drawn by the custom-draw
// listener when one is set. A long press's item menu deletes the message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageLocationHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageRedPacketHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {
    private final List<MessageInfo> messages = new ArrayList<>();
    private final Properties properties = new Properties();
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<MessageContentHolder>() {
            @Override
            public int getItemCount() {
                return messages.size();
            }

            @Override
            public int getItemViewType(int position) {
                return messages.get(position).getMsgType();
            }

            @Override
            public MessageContentHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = row(parent.getContext());
                if (type == MessageInfo.MSG_TYPE_LOCATION) {
                    return new MessageLocationHolder(row);
                }
                return type == MessageInfo.MSG_TYPE_CUSTOM ? new MessageRedPacketHolder(row) : new MessageTextHolder(row);
            }

            @Override
            public void onBindViewHolder(MessageContentHolder holder, int position) {
                holder.layoutViews(messages.get(position), position, MessageLayout.this);
            }
        });
    }

    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(messages.size() - 1);
    }

    public void addMessage(MessageInfo info) {
        messages.add(info);
        getAdapter().notifyItemInserted(messages.size() - 1);
        scrollToPosition(messages.size() - 1);
    }

    /**
     * Only a delete item is offered, and it removes the message at once. TUIKit's own menu also
     * offers copying a text message and recalling one's own message. The index argument is not
     * used in this stub.
     */
    public void showItemPopMenu(int index, final MessageInfo info, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("删除");
        menu.setOnMenuItemClickListener(item -> {
            info.getTIMMessage().remove();
            messages.remove(info);
            getAdapter().notifyDataSetChanged();
            return true;
        });
        menu.show();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
    }

    public IOnCustomMessageDrawListener getOnCustomMessageDrawListener() {
        return onCustomMessageDrawListener;
    }

    public Properties getProperties() {
        return properties;
    }

    /** A row: the avatar, then the content's bubble; the holder puts the avatar on the sender's side. */
    private View row(Context context) {
        int dp = (int) getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        row.addView(new ImageView(context), new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        LinearLayout.LayoutParams bubble = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubble.setMargins(8 * dp, 0, 8 * dp, 0);
        row.addView(new FrameLayout(context), bubble);
        return row;
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onClickListener(View view, int position, MessageInfo messageInfo);
    }

    /** The chat's font settings: the app sets none, so each is 0 and the rows keep their layouts' own. */
    public static class Properties {
        public int getChatContextFontSize() {
            return 0;
        }

        public int getRightChatContentFontColor() {
            return 0;
        }

        public int getLeftChatContentFontColor() {
            return 0;
        }
    }
}
