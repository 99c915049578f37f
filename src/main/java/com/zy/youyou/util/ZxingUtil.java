/*
 * Encodes text with zxing's MultiFormatWriter, either as a QR code at the caller's size or as a
 * CODE_128 barcode at 800 by 200. The resulting bit matrix is copied pixel by pixel into an ARGB
 * bitmap, black for set modules and white for the rest. getInstance ignores its context and
 * returns the single instance built at class load.
 */
package com.zy.youyou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text as a QR code or a CODE_128 barcode (zxing), black on white. Returns null when the text
 * can't be encoded.
 */
public class ZxingUtil {
    private static final ZxingUtil instance = new ZxingUtil();

    public static ZxingUtil getInstance(Context context) {
        return instance;
    }

    public Bitmap createQRImage(String content, int width, int height) {
        return draw(content, BarcodeFormat.QR_CODE, width, height);
    }

    public Bitmap createBarcode(String content) {
        return draw(content, BarcodeFormat.CODE_128, 800, 200);
    }

    private Bitmap draw(String content, BarcodeFormat format, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 leaves a quiet zone one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // Pixels are stored row by row at y * width + x; with width 200, the point (3, 2)
            // lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
