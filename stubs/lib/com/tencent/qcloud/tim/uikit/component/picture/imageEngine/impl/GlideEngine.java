// Stand-in for TUIKit's GlideEngine: loads an image into a view with Glide (a face: the default avatar until loaded).
package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.R;

public class GlideEngine {
    public static void loadImage(ImageView view, String url, RequestListener<Drawable> listener) {
        Glide.with(view).load(url).listener(listener).into(view);
    }

    public static void loadImage(ImageView view, Uri uri) {
        Glide.with(view).load(uri).apply(RequestOptions.placeholderOf(R.mipmap.img_default_avatar)).into(view);
    }
}
