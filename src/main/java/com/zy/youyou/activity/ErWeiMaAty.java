/*
 * Shows a QR code card either for the signed-in user or, when the launching intent carries a
 * groupId extra, for that group, and lets the user share the code image. initData reads the user
 * and groupId and fills the header, name and avatar. logicStart then uses those same fields to
 * choose the QR text and render it into the bitmap field, which Shared later wraps for the share
 * board. The top-right icon opens sharing and the back row finishes the screen.
 */
package com.zy.youyou.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.util.ToastUtil;
import com.zy.youyou.util.ZxingUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ErWeiMaAty extends BaseAty implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvBack;
    private TextView tvName, tv_content;
    private TextView tvAddress;
    private ImageView imgEwm, imgRight;
    private ShapeImageView imgIcon;
    /**
     * Holds the 400 by 400 QR image built in logicStart; Shared hands this same object to the
     * share board.
     */
    private Bitmap bitmap = null;

    /**
     * Null or empty means the personal card; any other value selects the group card in both
     * initData and logicStart.
     */
    private String groupId;
    private UserInfo userInfo;


    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        tvBack = findViewById(R.id.tv_back);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        imgEwm = findViewById(R.id.img_ewm);
        imgIcon = findViewById(R.id.img_icon);
        imgRight = findViewById(R.id.img_right);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        imgRight.setVisibility(View.VISIBLE);
        // The top-right icon becomes the share button; its click reaches Shared through onClick.
        Glide.with(this).load(R.mipmap.shared).into(imgRight);
        userInfo = MyApp.getInstance().getUserInfo();
        groupId = getIntent().getStringExtra("groupId");
        if (groupId == null || TextUtils.isEmpty(groupId)) {
            tvBack.setText("二维码名片");
            tvName.setText(userInfo.getNickName());
            // A stored avatar containing http is loaded as given; otherwise it is treated as a
            // path, so avatar/1.png becomes AppConfig.ImageMainUrl followed by avatar/1.png.
            if (userInfo.getUserImg().contains("http")) {
                Glide.with(this).load(userInfo.getUserImg()).apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(imgIcon);
            } else {
                Glide.with(this).load(AppConfig.ImageMainUrl + userInfo.getUserImg()).apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(imgIcon);
            }
        } else {
            tvBack.setText("群二维码");
            tv_content.setText("扫二维码加入群聊");
            // The address line belongs only to the personal card, so it is hidden here.
            tvAddress.setVisibility(View.GONE);
            // Group details come back directly from queryGroupInfo with no callback, so the name
            // and face are set at once; the face URL is loaded without the http check used for
            // user avatars.
            TIMGroupDetailInfo timGroupDetailInfo = TIMGroupManager.getInstance().queryGroupInfo(groupId);
            Glide.with(this).load(timGroupDetailInfo.getFaceUrl()).into(imgIcon);
            tvName.setText(timGroupDetailInfo.getGroupName());
        }
    }

    @Override
    protected void logicStart() {
        // The QR text is a base URL plus an id and a millisecond timestamp, so each opening yields
        // a different code; for user id 42 at clock 1000 it is AppConfig.addUser followed by
        // 42-jiuyou/1000.
        if (groupId == null || TextUtils.isEmpty(groupId)) {
            bitmap = ZxingUtil.getInstance(ErWeiMaAty.this).createQRImage(AppConfig.addUser + userInfo.getUserId() + "-jiuyou" + "/" + System.currentTimeMillis(),
                    400, 400);
            Log.e("zy",AppConfig.addUser + Storage.getUserId() + "/" + System.currentTimeMillis());
        } else {
            String encodedGroupId="";
            try {
                // The group id is URL-encoded before going into the link, so an id such as a b#1
                // becomes a+b%231; the bitmap is only built if encoding succeeds.
                encodedGroupId = URLEncoder.encode(groupId, "utf-8");
                bitmap = ZxingUtil.getInstance(ErWeiMaAty.this).createQRImage(AppConfig.joinGroup + encodedGroupId + "/" + System.currentTimeMillis(),
                        400, 400);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Glide.with(this).load(bitmap).into(imgEwm);
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(this);
        imgRight.setOnClickListener(this);
    }

    @Override
    protected int getContentId() {
        return R.layout.aty_ewm;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_right:
                Shared();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Opens a bottom share board for the QR bitmap with no cancel button and rounded white icons,
     * offering five QQ and WeChat targets; the outcome is reported through shareListener.
     */
    private void Shared() {
        UMImage image = new UMImage(this, bitmap);
        ShareAction shareAction = new ShareAction(this);
        //分享出去的图片质量大小
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        image.compressFormat = Bitmap.CompressFormat.PNG;//PNG格式，保留透明背景
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setShareboardBackgroundColor(Color.parseColor("#ffffff"));//分享面板整体背景色
        config.setMenuItemBackgroundColor(Color.parseColor("#ffffff"));//面板图标背景色
        shareAction.setDisplayList(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .withMedia(image)
                .setCallback(shareListener)
                .open(config);
    }

    /**
     * Created with the activity object, so it is already set when a click reaches Shared even
     * though it is declared below; onStart does nothing, and the other three callbacks each show a
     * toast, the error one appending the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show("分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show("取消分享");
        }
    };
}
