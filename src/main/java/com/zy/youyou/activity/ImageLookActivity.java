/*
 * Reuses the preview library's image viewer, swapping in this app's own layout.
 */
package com.zy.youyou.activity;

import com.previewlibrary.GPreviewActivity;
import com.zy.youyou.R;

/**
 * 放大查看图片
 */
public class ImageLookActivity extends GPreviewActivity {

    @Override
    public int setContentLayout() {
        return R.layout.activity_image_look;
    }

}
