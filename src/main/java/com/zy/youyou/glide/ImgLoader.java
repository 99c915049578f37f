/*
 * Static helpers that send remote URLs, local files, local video paths and drawables through one
 * shared Glide request manager into ImageViews or a bitmap callback. The first URL display
 * prefixes relative paths with AppConfig.mainUrl and falls back to the face drawable when the URL
 * is null.
 */
package com.zy.youyou.glide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.http.AppConfig;

import java.io.File;

public class ImgLoader {

    /**
     * Created once at class load and bound to the application instance, so requests follow the
     * application lifecycle rather than any Activity.
     */
    private static RequestManager sManager = Glide.with(MyApp.getInstance());

    /**
     * 在线图片的展示
     */
    public static void display(String url, ImageView imageView) {
        if (url != null) {
            if(url.contains("http")){
                sManager.load(url).apply(new RequestOptions().placeholder(R.drawable.face)).into(imageView);
            }else{
                sManager.load(AppConfig.mainUrl+url).apply(new RequestOptions().placeholder(R.drawable.face)).into(imageView);
            }
        } else {
            // With no URL the face drawable is loaded directly; it is the same image used as the
            // placeholder above.
            sManager.load(R.drawable.face).into(imageView);
        }
    }

    /**
     * 本地图片
     */
    public static void display(File file, ImageView imageView) {
        sManager.load(file).into(imageView);
    }

    /**
     * 本地视频缩略图
     * @param localPathUri 本地视频路径
     */
    public static void displayVideoThumb(String localPathUri, ImageView imageView){
        // The path is wrapped as a file Uri and handed to Glide, which produces the image from the
        // video file.
        sManager.load(Uri.fromFile(new File(localPathUri))).into(imageView);
    }

    public static void displayBitmap(String url, final BitmapCallback bitmapCallback){
        // Skipping the memory cache makes each call decode afresh; the anonymous target passes the
        // result on.
        sManager.asBitmap().load(url).apply(new RequestOptions().skipMemoryCache(true)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The callback may be null, in which case the bitmap is loaded but not handed to
                // anyone.
                if(bitmapCallback!=null){
                    bitmapCallback.callback(resource);
                }
            }
        });
    }

    public interface BitmapCallback{
        void callback(Bitmap bitmap);
    }
    /**
     * 加载网络图片的展示,自定义占位原图
     */
    public static void display(String imgUrl, ImageView imageview, int resId) {
        // Unlike the two-argument URL display, the URL is used unchanged, with no base-URL prefix
        // and no null fallback.
        sManager.load(imgUrl).apply(new RequestOptions().placeholder(resId)).into(imageview);
    }

}
