/*
 * Shows a payment code screen: the user's avatar plus a barcode and a QR image, both drawn from
 * one code string that the server returns. onCreateView binds the views, sets both guard flags and
 * then calls loadData, so within that call the avatar loads only when getUserVisibleHint() is
 * true. The code request runs from onResume instead, so a new code is fetched and drawn every time
 * the fragment resumes.
 */
package com.zy.youyou.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.base.LzyBaseFgm;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.util.ZxingUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class PaymentFgm extends LzyBaseFgm {

    private View view;

    private ImageView imgTiaoxingma;
    private ImageView imgErweima;
    private CircleImageView imgIcon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fgm_payment, container, false);
        // Both flags must be set before loadData() runs, since its guard returns early unless both
        // are true.
        isPrepared = true;
        isVisble = getUserVisibleHint();
        initView();
        loadData();
        return view;
    }

    private void initView() {
        imgTiaoxingma = view.findViewById(R.id.img_fukuan_tiaoxingma);
        imgErweima = view.findViewById(R.id.img_fukuan_erweima);
        imgIcon = view.findViewById(R.id.img_fukuan_photo);
    }

    @Override
    protected void loadData() {
        if (!isVisble || !isPrepared) {
            return;
        }
        UserInfo userInfo = MyApp.getInstance().getUserInfo();
        // An avatar value that contains "http" is used as a full URL; any other value is treated
        // as a relative path, so "u/1.png" loads from AppConfig.ImageMainUrl + "u/1.png".
        if(userInfo.getUserImg().contains("http")){
            Glide.with(getContext()).load(userInfo.getUserImg()).into(imgIcon);
        }else {
            Glide.with(getContext()).load(AppConfig.ImageMainUrl + userInfo.getUserImg()).into(imgIcon);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPayCodeQR();
    }

    private void getPayCodeQR() {
        // Posts an empty body. onFailure is empty, so a failed request leaves whatever images were
        // drawn before.
        ApiClient.requestNetPost(getContext(), AppConfig.PaymenQR, "",null, new ResultListener() {
            @Override
            public void onSuccess(String result,String msg) {
                // The screen may have been left before the answer came.
                if (getContext() == null) {
                    return;
                }
                // The same result string feeds both encoders, so the barcode and the 1200x1200 QR
                // image always carry the same code.
                Bitmap bitmap_tiaoxingma = ZxingUtil.getInstance(getContext()).createBarcode(result);
                Bitmap bitmap_erweima = ZxingUtil.getInstance(getContext()).createQRImage(result,1200,1200);
                Glide.with(getContext()).load(bitmap_tiaoxingma).into(imgTiaoxingma);
                Glide.with(getContext()).load(bitmap_erweima).into(imgErweima);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
