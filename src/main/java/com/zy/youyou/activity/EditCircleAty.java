/*
 * Screen for composing and uploading a post made of text, picked images and an optional location.
 * The text watcher and the image result turn the send button green when there is text or an image,
 * the location row opens LocationAddressAty, and the send button calls PushCircle. getLocation is
 * an EventBus subscriber that takes a SendEvent with code 668 and sets both the shown address and
 * the stored coordinates. PushCircle uploads the text, the location and the image files in one
 * call; on success it posts an EventCenter with code 888 and closes the screen.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zy.youyou.R;
import com.zy.youyou.activity.adapter.ImgsAdp;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.eventbus.SendEvent;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.util.ImageUtils;
import com.zy.youyou.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布新鲜事的页面
 */
public class EditCircleAty extends BaseAty {

    private TextView tvBack, tvSend;
    private View viewLine;
    private LinearLayout llBack;
    private EditText etText;
    private RelativeLayout rlLocation;
    private RecyclerView recyImg;

    private ImgsAdp imgsAdp;

    /**
     * Set when an image is added and never cleared in this class, so once an image is picked the
     * button stays green even after the text is erased.
     */
    public boolean haveImg;//是否有图片
    public boolean haveText;

    private String type;
    /**
     * addressName starts empty and addressInfo starts null, so a post made without choosing a
     * location sends an empty name and a null coordinate pair.
     */
    private String addressInfo, addressName = "";

    private String img_path;

    private TextView tvAddress;

    /**
     * ImgsAdp gets the same list in initData, and PushCircle uploads it, so the grid shows a new
     * image when a file is added here and notifyDataSetChanged is called.
     */
    private List<File> files;

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        tvSend = findViewById(R.id.tv_right);
        tvBack = findViewById(R.id.tv_back);
        etText = findViewById(R.id.et_text);
        // This id comes from the UI kit's R class, not from the app's own.
        viewLine = findViewById(com.tencent.qcloud.tim.uikit.R.id.view_line);
        rlLocation = findViewById(R.id.rl_location);

        recyImg = findViewById(R.id.recy_img);

        tvAddress = findViewById(R.id.tv_address);
    }

    @Override
    protected void initData() {
        tvSend.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.GONE);
        tvBack.setVisibility(View.GONE);

        // The picked images are laid out in a vertical grid three columns wide.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(EditCircleAty.this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyImg.setLayoutManager(gridLayoutManager);

        files = new ArrayList<>();
        imgsAdp = new ImgsAdp(EditCircleAty.this, files);
        recyImg.setAdapter(imgsAdp);
    }

    @Override
    protected void setListener() {
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns green when there is text or an image and gray only when both
                // are absent; for example, clearing all text after one image has been picked keeps
                // it green.
                if (s != null && !TextUtils.isEmpty(s)) {
                    tvSend.setBackground(getResources().getDrawable(R.drawable.green_yuanjiao));
                    tvSend.setTextColor(getResources().getColor(R.color.white));
                } else if (haveImg) {
                    tvSend.setBackground(getResources().getDrawable(R.drawable.green_yuanjiao));
                    tvSend.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSend.setBackground(getResources().getDrawable(R.drawable.gray1_btn_bg));
                    tvSend.setTextColor(getResources().getColor(R.color.gray2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's colour does not decide whether a click works: PushCircle runs on
                // every tap.
                PushCircle();
            }
        });
        rlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditCircleAty.this, LocationAddressAty.class);
                // The placeholder "所在位置" means no location has been chosen yet, so only a real
                // address is passed on as the "address" extra.
                if (!tvAddress.getText().equals("所在位置")) {
                    intent.putExtra("address", tvAddress.getText().toString());
                }

                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getLocation(SendEvent sendEvent) {
        // SendEvents with any other code are ignored.
        if (sendEvent.getEventCode() == 668) {
            // An empty description puts back the gray placeholder text and the plain pin icon.
            if (sendEvent.getDesc() == null || TextUtils.isEmpty(sendEvent.getDesc())) {
                tvAddress.setTextColor(getResources().getColor(R.color.tv_gray));
                tvAddress.setText("所在位置");
                Drawable drawable = getResources().getDrawable(R.mipmap.dingwei);
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                tvAddress.setTextColor(getResources().getColor(R.color.btn_green));
                tvAddress.setText(sendEvent.getDesc());
                Drawable drawable = getResources().getDrawable(R.mipmap.dingwei1);
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // Coordinates are stored as "lng,lat"; for example, lng 116.4 and lat 39.9 give
            // "116.4,39.9". This line runs even when the description is empty, and addressName
            // then takes that empty or null description.
            addressInfo = sendEvent.getLng() + "," + sendEvent.getLat();
            addressName = sendEvent.getDesc();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picture-selector request is handled; any other request code does nothing here.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
              
                if (images.size() > 0) {
                    // Only the first selected image is used, and its cropped copy is used in place
                    // of the original when one exists.
                    if (images.get(0).isCut()) {
                        img_path = images.get(0).getCutPath();
                    } else {
                        img_path = images.get(0).getPath();
                    }
                    Bitmap bm = BitmapFactory.decodeFile(img_path);
                    ImageUtils.compressQuality(bm);
                    // The file name is System.currentTimeMillis with ".png" added, so each pick
                    // gets its own name unless two picks fall in the same millisecond.
                    File file = ImageUtils.compressImage(img_path, System.currentTimeMillis() + ".png");
                    files.add(file);
                    imgsAdp.notifyDataSetChanged();
                    // Setting haveImg and the green style here covers a pick that is not followed
                    // by any text change.
                    haveImg = true;
                    tvSend.setBackground(getResources().getDrawable(R.drawable.green_yuanjiao));
                    tvSend.setTextColor(getResources().getColor(R.color.white));

                }
                break;
        }

    }

    /**
     * 发布新鲜事
     */
    private void PushCircle() {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        showLoading("发表中...");
        Map<String, Object> params = new HashMap<>();
        params.put("content", etText.getText().toString());
        params.put("circleType", 1);
        params.put("addressName", addressName);
        params.put("addressInfo", addressInfo);

        // The location fields and the files list are sent exactly as they stand, empty or null
        // included.
        ApiClient.requestNetHandleFiles(EditCircleAty.this, AppConfig.PushCircle, "", params, files, new ResultListener() {
            @Override
            public void onSuccess(String sign, String desc) {
                ToastUtil.show(desc);
                // Code 888 is posted only on success; on failure nothing is posted and the screen
                // stays open with the draft still in place.
                EventBus.getDefault().post(new EventCenter<>(888));
                dismissLoading();
                finish();
            }

            @Override
            public void onFailure(String desc) {
                ToastUtil.show(desc);
                dismissLoading();
            }
        });
    }


    @Override
    protected int getContentId() {
        return R.layout.aty_editcircle;
    }

    @Override
    protected void logicStart() {

    }

    /**
     * This screen gets its events through getLocation, so onEventComing is left empty.
     */
    @Override
    protected void onEventComing(EventCenter center) {

    }

}
