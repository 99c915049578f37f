// Stand-in for TUIKit's FriendProfileLayout: a user's avatar, nickname and id from the IM profile, and the button
// that starts a conversation with them.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.Collections;
import java.util.List;

public class FriendProfileLayout extends LinearLayout {
    private final ImageView avatar;
    private final TextView name;
    private final TextView id;
    private ContactItemBean contact;
    private OnButtonClickListener listener;

    public FriendProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int dp = (int) getResources().getDisplayMetrics().density;
        avatar = new ImageView(context);
        addView(avatar, new LayoutParams(80 * dp, 80 * dp));
        name = new TextView(context);
        name.setTextSize(18);
        addView(name);
        id = new TextView(context);
        addView(id);
        // This stub offers only the send-message button, so onDeleteFriendClick is never called.
        // TUIKit's FriendProfileLayout also has a delete-friend control that calls it.
        Button start = new Button(context);
        start.setText("发送消息");
        start.setOnClickListener(v -> {
            if (listener != null && contact != null) {
                listener.onStartConversationClick(contact);
            }
        });
        addView(start);
    }

    /** Shows the user that data names: a ChatInfo or a ContactItemBean. */
    public void initData(Object data) {
        if (data instanceof ContactItemBean) {
            contact = (ContactItemBean) data;
        } else if (data instanceof ChatInfo) {
            contact = new ContactItemBean();
            contact.setId(((ChatInfo) data).getId());
            contact.setNickname(((ChatInfo) data).getChatName());
        } else {
            return;
        }
        id.setText(contact.getId());
        name.setText(contact.getNickname());
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(contact.getId()), true,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        TIMUserProfile p = profiles.get(0);
                        if (!p.getNickName().isEmpty()) {
                            contact.setNickname(p.getNickName());
                            name.setText(p.getNickName());
                        }
                        Glide.with(avatar).load(p.getFaceUrl())
                                .apply(RequestOptions.placeholderOf(R.mipmap.img_default_avatar)).into(avatar);
                    }
                });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onStartConversationClick(ContactItemBean contact);

        void onDeleteFriendClick(String id);
    }
}
