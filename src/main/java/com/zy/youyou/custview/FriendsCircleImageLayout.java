/*
 * Shows a post's images as a three-column grid of ImageViews, filled through setImageUrls. Each
 * call clears the grid, adds one view per URL up to nine, sizes them all alike and loads each with
 * Glide through the adapter.
 */
package com.zy.youyou.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zy.youyou.activity.adapter.NineGridImageViewAdapter;

import java.util.List;

/**
 * A post's images in a grid of three columns, at most nine; a single image is shown larger.
 */
public class FriendsCircleImageLayout extends GridLayout {
    private final NineGridImageViewAdapter<String> adapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Glide.with(context).load(url).into(imageView);
        }
    };

    public FriendsCircleImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setImageUrls(List<String> urls, Context context) {
        // Clears the images of an earlier call, so a reused layout does not pile up old images.
        removeAllViews();
        // A single image is 180dp square, more than one 88dp each: at density 3 that is 540 or 264
        // pixels. urls must not be null.
        int side = (int) (getResources().getDisplayMetrics().density * (urls.size() == 1 ? 180 : 88));
        // URLs beyond the ninth are skipped.
        for (int i = 0; i < urls.size() && i < 9; i++) {
            ImageView image = adapter.generateImageView(context);
            LayoutParams lp = new LayoutParams();
            lp.width = side;
            lp.height = side;
            // These margins are raw pixels, not dp, so the gaps look smaller on denser screens.
            lp.setMargins(0, 0, 6, 6);
            addView(image, lp);
            adapter.onDisplayImage(context, image, urls.get(i));
        }
        // An empty list hides the grid so it takes no space.
        setVisibility(urls.isEmpty() ? GONE : VISIBLE);
    }
}
