package com.zy.youyou.eventbus;

import android.graphics.Bitmap;

/**
 * A photo just taken, posted sticky for the screen that asked for it.
 */
public class BitmapEvent {
    private final Bitmap bitmap;

    public BitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
