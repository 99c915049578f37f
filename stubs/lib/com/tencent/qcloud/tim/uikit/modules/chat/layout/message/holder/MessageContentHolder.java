// Stand-in for TUIKit's MessageContentHolder: a chat row, the sender's avatar on the sender's side and the content
// in a bubble (msgContentFrame) that each bind fills from the subclass's variable layout, or, for a custom row with
// a custom-draw listener, from that listener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageContentHolder extends RecyclerView.ViewHolder {
    protected View rootView;
    protected FrameLayout msgContentFrame;
    protected MessageLayout.OnItemClickListener onItemClickListener;
    protected MessageLayout.Properties properties;
    private final ImageView avatar;

    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        avatar = (ImageView) ((ViewGroup) itemView).getChildAt(0);
        msgContentFrame = (FrameLayout) ((ViewGroup) itemView).getChildAt(1);
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    public void layoutViews(final MessageInfo msg, final int position, MessageLayout layout) {
        onItemClickListener = layout.getOnItemClickListener();
        properties = layout.getProperties();
        LinearLayout row = (LinearLayout) rootView;
        row.removeView(avatar);
        row.addView(avatar, msg.isSelf() ? 1 : 0);
        row.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
        TIMUserProfile sender = TIMFriendshipManager.getInstance().queryUserProfile(msg.getFromUser());
        Glide.with(avatar).load(sender == null ? null : sender.getFaceUrl())
                .apply(RequestOptions.placeholderOf(R.mipmap.img_default_avatar)).into(avatar);
        avatar.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onUserIconClick(v, position, msg);
            }
        });
        msgContentFrame.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(v, position, msg);
            }
            return true;
        });
        msgContentFrame.setBackgroundResource(msg.isSelf() ? R.drawable.myself_bg : R.drawable.chat_other_bg);
        msgContentFrame.removeAllViews();
        LayoutInflater.from(rootView.getContext()).inflate(getVariableLayout(), msgContentFrame);
        initVariableViews();
        layoutVariableViews(msg, position);
        if (this instanceof ICustomMessageViewGroup && layout.getOnCustomMessageDrawListener() != null) {
            msgContentFrame.removeAllViews();
            msgContentFrame.setBackground(null);
            layout.getOnCustomMessageDrawListener().onDraw((ICustomMessageViewGroup) this, msg);
        }
    }
}
