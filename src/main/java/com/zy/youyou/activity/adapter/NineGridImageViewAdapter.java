package com.zy.youyou.activity.adapter;

import android.content.Context;
import android.widget.ImageView;

/**
 * 每张图片的适配器，实现这个适配器可以实现图片的加载
 */
public abstract class NineGridImageViewAdapter<T> {
    /**
     * 生成ImageView容器的方式
     *
     * @param context 　上下文
     * @return 生成的显示图片的ImageView
     */
    public ImageView generateImageView(Context context) {
        // CENTER_CROP fills each cell and crops the image edges instead of leaving empty bands.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * 显示图片
     *
     * @param context   　上下文
     * @param imageView 显示图片的imageview
     * @param t         要显示的数据
     */
    public abstract void onDisplayImage(Context context, ImageView imageView, T t);
}
