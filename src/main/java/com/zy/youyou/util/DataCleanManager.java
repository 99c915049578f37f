/*
 * Sizes and empties the internal and external cache folders by walking each tree recursively; the
 * two folders themselves are kept, and only their contents are removed.
 */
package com.zy.youyou.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the files in its internal and external cache folders.
 */
public class DataCleanManager {

    /** Their size, e.g. "0.0B", "12.5KB", "3.2MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the size is below 1024 or the unit reaches GB: 1,572,864 bytes
        // becomes 1536, then 1.5, printed as "1.5MB", and anything larger than GB stays in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // A null folder, which getExternalCacheDir returns when external storage is unavailable,
        // counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first because a non-empty folder cannot be deleted; for a plain file,
            // listFiles returns null and this call returns at once.
            deleteContents(child);
            child.delete();
        }
    }
}
