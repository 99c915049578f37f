/*
 * Lists pending friend requests from the IM SDK and answers them one at a time. load fetches the
 * list and installs a fresh adapter over it. Each row's buttons call answer, which sends the
 * response and, on success, runs load again so the list matches the server's current pending
 * requests.
 */
package com.zy.youyou.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseActivity1;
import com.zy.youyou.util.ToastUtil;

/**
 * The friend requests sent to the user, each with its message, to accept (both become friends) or refuse.
 */
public class NewFriendActivity extends BaseActivity1 {
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_new_friend);
        TitleBarLayout titleBar = findViewById(R.id.new_friend_titlebar);
        titleBar.setTitle("新的朋友", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = findViewById(R.id.recy_new_friend);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The first fetch runs once at creation; after that, only a successful answer fetches
        // again.
        load();
    }

    private void load() {
        // A default request object is passed as built, with no options set here.
        TIMFriendshipManager.getInstance().getPendencyList(new TIMFriendPendencyRequest(), new TIMValueCallBack<TIMFriendPendencyResponse>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.show(desc);
            }

            @Override
            public void onSuccess(TIMFriendPendencyResponse response) {
                // Each load replaces the whole adapter instead of updating the old one's data.
                list.setAdapter(new BaseQuickAdapter<TIMFriendPendencyItem, BaseViewHolder>(R.layout.adp_new_friend, response.getItems()) {
                    @Override
                    protected void convert(BaseViewHolder helper, final TIMFriendPendencyItem item) {
                        // Rows with no nickname show the user's identifier instead.
                        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getNickname()) ? item.getIdentifier() : item.getNickname());
                        helper.setText(R.id.tv_wording, item.getAddWording());
                        // The listeners are set on every bind, so a recycled row's buttons are
                        // rebound to the item now shown in it. item is final so the anonymous
                        // listeners can capture it.
                        helper.getView(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                answer(item, TIMFriendResponse.TIM_FRIEND_RESPONSE_AGREE_AND_ADD, "已添加为好友");
                            }
                        });
                        helper.getView(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                answer(item, TIMFriendResponse.TIM_FRIEND_RESPONSE_REJECT, "已拒绝");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Answers one request, identified by the requester's identifier. type picks accept-and-add or
     * reject, and done is the toast shown on success. A failure shows the SDK's description and
     * leaves the list as it is.
     */
    private void answer(TIMFriendPendencyItem item, int type, final String done) {
        TIMFriendResponse response = new TIMFriendResponse();
        response.setIdentifier(item.getIdentifier());
        response.setResponseType(type);
        TIMFriendshipManager.getInstance().doResponse(response, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.show(desc);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                ToastUtil.show(done);
                load();
            }
        });
    }
}
