/*
 * Reports the size of the app's internal cache directory as text, and empties the internal cache,
 * the external cache and the files directory. Measuring and deleting both walk the directory tree
 * through the two recursive private helpers, and clearing keeps each top directory.
 */
package com.dormero.shici.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除缓存
 */
public class FileCacheUtils {

    // 内部缓存大小，如 "0.00B"、"12.50KB"
    public static String getInternalCacheSize(Context context) {
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 1,536,000
        // bytes becomes 1500 KB, then "1.46MB"; anything from 1024 GB up stays in GB.
        double size = getFolderSize(context.getCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[i]);
    }

    // 清除 /data/data/包名/cache
    public static void cleanInternalCache(Context context) {
        deleteFolderFile(context.getCacheDir());
    }

    // 清除外部存储上的 cache
    public static void cleanExternalCache(Context context) {
        // getExternalCacheDir can still return null, which deleteFolderFile treats as nothing to
        // delete.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFolderFile(context.getExternalCacheDir());
        }
    }

    // 清除 /data/data/包名/files
    public static void cleanFiles(Context context) {
        deleteFolderFile(context.getFilesDir());
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // A directory whose listing fails counts as zero bytes.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    // 删除目录下的所有内容，保留目录本身
    private static void deleteFolderFile(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f);
                // Children go first because File.delete removes only empty directories; for a
                // plain file the recursive call finds no listing and does nothing.
                f.delete();
            }
        }
    }
}
