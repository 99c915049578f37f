/*
 * Reads a ContactItemBean from the "mChatInfo" extra, fills the name, id and avatar views from it,
 * and on a send tap posts a friend request to that id carrying the trimmed wording. The answer
 * arrives in one of two callbacks: onError keeps the screen open and shows the error code and
 * text, while onSuccess branches on the request's own result code and closes the screen only for
 * codes 0 and 30539.
 */
package com.zy.youyou.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseActivity1;
import com.zy.youyou.util.ToastUtil;

/**
 * Shows the user of the "mChatInfo" extra and sends them a friend request with the typed message; how it is
 * answered depends on how the user lets others add them.
 */
public class AddMoreActivity extends BaseActivity1 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_more);
        // The extra must be present, since the code below reads the contact with no null check.
        final ContactItemBean contact = (ContactItemBean) getIntent().getSerializableExtra("mChatInfo");
        TitleBarLayout titleBar = findViewById(R.id.add_more_titlebar);
        titleBar.setTitle("添加好友", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(contact.getNickname());
        ((TextView) findViewById(R.id.tv_id)).setText(contact.getId());
        // The placeholder shows while the avatar loads.
        Glide.with(this).load(contact.getAvatarurl()).apply(RequestOptions.placeholderOf(R.mipmap.img_default_avatar))
                .into((ImageView) findViewById(R.id.img_icon));
        final EditText wording = findViewById(R.id.et_wording);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TIMFriendRequest request = new TIMFriendRequest(contact.getId());
                // The wording may be empty; trim removes only surrounding spaces.
                request.setAddWording(wording.getText().toString().trim());
                TIMFriendshipManager.getInstance().addFriend(request, new TIMValueCallBack<TIMFriendResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        // The screen stays open, so the user can tap send again.
                        ToastUtil.show("Error code = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess(TIMFriendResult result) {
                        // A successful call still carries its own result code, so this switch
                        // picks the message: 0 and 30539 close the screen, 30516 leaves it open,
                        // and any other code is shown as a raw number after the failure text.
                        switch (result.getResultCode()) {
                            case 0:
                                ToastUtil.show("已添加为好友");
                                finish();
                                break;
                            case 30539:
                                ToastUtil.show("好友请求已发送，等待对方验证");
                                finish();
                                break;
                            case 30516:
                                ToastUtil.show("对方不允许任何人添加好友");
                                break;
                            default:
                                ToastUtil.show("添加失败：" + result.getResultCode());
                        }
                    }
                });
            }
        });
    }
}
