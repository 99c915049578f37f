/*
 * Shows one image from a URL in a zoomable PhotoView. The URL travels in the fragment arguments
 * under "url", and onCreate reads it back. The fragment must therefore be made through
 * newInstance, or given that argument, before it is created. onCreateView then inflates the layout
 * and loads the image.
 */
package com.zy.youyou.activity.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseFgm;

public class PhotoFragment extends BaseFgm {
    private PhotoView photoView;
    private View view;
    private String url;

    /**
     * Putting the url in the arguments lets it survive when the framework recreates the fragment
     * through its empty constructor.
     */
    public static PhotoFragment newInstance(String url) {
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() is null when no arguments were set, so creating the fragment any other
        // way fails here.
        this.url = getArguments().getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.fgm_img, null);
        initView();
        return view;
    }

    private void initView() {
        this.photoView = this.view.findViewById(R.id.photoView);
        this.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The default avatar covers both the loading and the failed states. Glide's fitCenter
        // scales the bitmap, and CENTER_INSIDE sets the view's starting layout before zooming.
        Glide.with(getContext()).load(this.url).apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar).error(R.mipmap.img_default_avatar).fitCenter()).into(photoView);
    }
}
