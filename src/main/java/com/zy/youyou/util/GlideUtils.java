package com.zy.youyou.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide shortcuts.
 */
public class GlideUtils {

    /** A local image file, with the placeholder while it loads or when it can't be read. */
    public static void loadImageViewFile(String path, ImageView view, int placeholder) {
        Glide.with(view.getContext()).load(new File(path))
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    /** An image by URL, cut to a circle, with the placeholder while it loads or when there is none. */
    public static void loadImageViewLodingByCircle(String url, ImageView view, int placeholder) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().circleCrop().placeholder(placeholder).error(placeholder)).into(view);
    }
}
