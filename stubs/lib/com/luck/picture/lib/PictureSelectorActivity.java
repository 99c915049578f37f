// Stand-in for PictureSelector 2.x's camera and album screens. The device's camera and album are replaced by an
// image file: the intent's "file" extra, else the setting youyou.picture. The image is copied into the app's
// cache as a new photo; with crop on, the centred part of the asked aspect ratio is saved as the crop. Without a
// readable image the picker is cancelled.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

public class PictureSelectorActivity extends Activity {
    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_ASPECT_X = "aspect_x";
    public static final String EXTRA_ASPECT_Y = "aspect_y";
    public static final String EXTRA_FILE = "file";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra(EXTRA_FILE);
        if (source == null) {
            source = System.getProperty("youyou.picture");
        }
        Bitmap image = source == null ? null : BitmapFactory.decodeFile(source);
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            String stamp = (getIntent().getBooleanExtra(EXTRA_CAMERA, false) ? "IMG_" : "PIC_") + System.nanoTime();
            LocalMedia media = new LocalMedia();
            media.setPath(save(image, stamp + ".jpg"));
            if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
                media.setCutPath(save(crop(image), "CROP_" + stamp + ".jpg"));
                media.setCut(true);
            }
            setResult(RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap crop(Bitmap image) {
        int x = getIntent().getIntExtra(EXTRA_ASPECT_X, 1), y = getIntent().getIntExtra(EXTRA_ASPECT_Y, 1);
        int w = image.getWidth(), h = image.getHeight();
        if (w * y > h * x) {
            w = h * x / y;
        } else {
            h = w * y / x;
        }
        return Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
    }

    private String save(Bitmap image, String name) throws IOException {
        File file = new File(getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
