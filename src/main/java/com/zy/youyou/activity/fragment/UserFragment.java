package com.zy.youyou.activity.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.http.AppConfig;

/**
 * The current user's page: avatar, nickname and UU number. With the argument "isMainUserCenter" false it
 * is a page of MainActivity's pager and its back click goes to the OnBackClickListener; otherwise back
 * closes the hosting screen.
 */
public class UserFragment extends Fragment {

    private OnBackClickListener onBackClickListener;
    private ImageView imgIcon;
    private TextView tvName;
    private TextView tvUuid;

    public interface OnBackClickListener {
        void onBackClick();
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        imgIcon = view.findViewById(R.id.img_icon);
        tvName = view.findViewById(R.id.tv_name);
        tvUuid = view.findViewById(R.id.tv_uuid);
        final boolean isMainUserCenter = getArguments() == null || getArguments().getBoolean("isMainUserCenter", true);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMainUserCenter && onBackClickListener != null) {
                    onBackClickListener.onBackClick();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        loadData();
        return view;
    }

    /**
     * Shows the stored user again; MainActivity calls it each time the page is selected.
     */
    public void loadData() {
        if (tvName == null) {
            return;
        }
        UserInfo info = MyApp.getInstance().getUserInfo();
        tvName.setText(info.getNickName());
        tvUuid.setText("优优号：" + (info.getUuid() == null ? "" : info.getUuid()));
        String img = info.getUserImg();
        if (!TextUtils.isEmpty(img)) {
            Glide.with(this).load(img.contains("http") ? img : AppConfig.ImageMainUrl + img)
                    .apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(imgIcon);
        }
    }
}
