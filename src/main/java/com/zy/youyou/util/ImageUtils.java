package com.zy.youyou.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression before upload. Files are written into the app's cache dir under the given
 * name; a name ending in ".png" is written as PNG, any other as JPEG.
 */
public class ImageUtils {
    // target size of compressQuality, in KB
    private static final int MAX_KB = 200;
    // longest side compressImage decodes to, in pixels
    private static final int MAX_SIDE = 1280;

    /**
     * Re-encodes as JPEG, lowering the quality until it fits MAX_KB (or the quality reaches 10).
     * Returns null for a null bitmap.
     */
    public static Bitmap compressQuality(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > MAX_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
        return result != null ? result : image;
    }

    /**
     * Returns the written file, or null when the bitmap is null or the write fails.
     */
    public static File bitmapToFile(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(Utils.getContext().getCacheDir(), fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the image at path scaled down to MAX_SIDE, compresses it and writes it as fileName.
     * Returns null when the image cannot be read.
     */
    public static File compressImage(String path, String fileName) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmapToFile(compressQuality(bitmap), fileName);
    }
}
