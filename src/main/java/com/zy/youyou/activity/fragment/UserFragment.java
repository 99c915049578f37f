/*
 * Shows the signed-in user's profile header and a three-column grid of that user's video covers,
 * and replaces the avatar with a new photo. onCreateView wires the back, avatar and video clicks,
 * registers with EventBus and calls loadData. loadData redraws the header from MyApp's user and
 * requests the first page of videos. The videos list and the adapter's covers are built in the
 * same order, so a grid position indexes videos when VideoPlayActivity is opened. A sticky
 * BitmapEvent delivers the photo, which is shown, uploaded and saved into the stored user.
 */
package com.zy.youyou.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zy.youyou.activity.CameraActivity;
import com.zy.youyou.activity.VideoPlayActivity;
import com.zy.youyou.activity.adapter.UserLikeAdapter;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.bean.VideoBean;
import com.zy.youyou.bean.VideoListInfo;
import com.zy.youyou.custview.RefreshAdapter;
import com.zy.youyou.eventbus.BitmapEvent;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.util.ImageUtils;
import com.zy.youyou.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The current user's page: avatar, nickname, UU number and the user's videos (a tap plays them). With the
 * argument "isMainUserCenter" false it is a page of MainActivity's pager and its back click goes to the
 * OnBackClickListener; otherwise back closes the hosting screen. A tap on the avatar takes a photo
 * (CameraActivity, types "userImg"), which becomes the avatar.
 */
public class UserFragment extends Fragment {

    /**
     * Used only when the argument turns isMainUserCenter off.
     */
    private OnBackClickListener onBackClickListener;
    private ImageView imgIcon;
    private TextView tvName;
    private TextView tvUuid;
    private UserLikeAdapter videoAdapter;
    /**
     * Kept in the same order as the adapter's covers and handed whole to VideoPlayActivity with
     * the tapped position.
     */
    private final ArrayList<VideoListInfo.ListBean> videos = new ArrayList<>();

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
        // Missing arguments or a missing key both count as true, so only an explicit false routes
        // back to the listener.
        final boolean isMainUserCenter = getArguments() == null || getArguments().getBoolean("isMainUserCenter", true);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the false case falls through to finishing the activity as
                // well.
                if (!isMainUserCenter && onBackClickListener != null) {
                    onBackClickListener.onBackClick();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CameraActivity.class).putExtra("types", "userImg"));
            }
        });
        RecyclerView list = view.findViewById(R.id.rv_video);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        videoAdapter = new UserLikeAdapter(getContext());
        videoAdapter.setOnItemClickListener(new RefreshAdapter.OnItemClickListener<VideoBean>() {
            @Override
            public void onItemClick(VideoBean bean, int position) {
                // The grid position is used directly as an index into videos.
                VideoPlayActivity.forwardVideoPlay(getContext(), videos, position, 1, null, 1);
            }
        });
        list.setAdapter(videoAdapter);
        // Registration comes after imgIcon is found, because a pending sticky photo event can be
        // delivered during register and onPhoto draws into imgIcon.
        EventBus.getDefault().register(this);
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Shows the stored user and reads the user's videos again; MainActivity calls it each time the page is
     * selected.
     */
    public void loadData() {
        // tvName is null until onCreateView has run, so calls that arrive earlier do nothing.
        if (tvName == null) {
            return;
        }
        UserInfo info = MyApp.getInstance().getUserInfo();
        tvName.setText(info.getNickName());
        // A null number shows just the prefix.
        tvUuid.setText("优优号：" + (info.getUuid() == null ? "" : info.getUuid()));
        String img = info.getUserImg();
        if (!TextUtils.isEmpty(img)) {
            // Values containing http are loaded as given; anything else is prefixed with
            // AppConfig.ImageMainUrl, so /a.png becomes ImageMainUrl + /a.png.
            Glide.with(this).load(img.contains("http") ? img : AppConfig.ImageMainUrl + img)
                    .apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(imgIcon);
        }
        HashMap<String, Object> params = new HashMap<>();
        // Only the first page, of up to 20 videos, is requested.
        params.put("pageNum", 1);
        params.put("pageSize", 20);
        params.put("userId", info.getUserId());
        ApiClient.requestNetHandle(getContext(), "", AppConfig.VideoList, "", params, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                VideoListInfo page = FastJsonUtil.getObject(json, VideoListInfo.class);
                // Cleared before refilling, so a repeat load replaces the list; a null answer or
                // null list leaves it empty, and the grid gets an empty cover list.
                videos.clear();
                List<VideoBean> covers = new ArrayList<>();
                if (page != null && page.getList() != null) {
                    videos.addAll(page.getList());
                    for (VideoListInfo.ListBean video : videos) {
                        // Only the front cover goes to each grid cell.
                        covers.add(new VideoBean(video.getFrontcover(), null, null));
                    }
                }
                videoAdapter.refreshData(covers);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.toast(msg);
            }
        });
    }

    /** The photo taken for the avatar: shown at once, then uploaded and kept as the user's avatar. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPhoto(BitmapEvent event) {
        // Removing the sticky event keeps the same photo from being delivered again the next time
        // this fragment registers.
        EventBus.getDefault().removeStickyEvent(event);
        imgIcon.setImageBitmap(event.getBitmap());
        // The file is named from the current time in milliseconds with a .png ending.
        File file = ImageUtils.bitmapToFile(ImageUtils.compressQuality(event.getBitmap()), System.currentTimeMillis() + ".png");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "userImg");
        ApiClient.requestNetHandleFile(getContext(), AppConfig.upHead, "", file, params, new ResultListener() {
            @Override
            public void onSuccess(String path, String msg) {
                ToastUtil.toast(msg);
                UserInfo info = MyApp.getInstance().getUserInfo();
                // The path the server returns becomes userImg and is saved through MyApp, so the
                // next loadData draws it by the http rule above.
                info.setUserImg(path);
                MyApp.getInstance().saveUserInfo(info);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.toast(msg);
            }
        });
    }
}
