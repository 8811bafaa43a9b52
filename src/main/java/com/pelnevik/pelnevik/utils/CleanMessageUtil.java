package com.pelnevik.pelnevik.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache may be absent, e.g. when storage is unmounted, so it is added only
        // when present.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        // The cache directories themselves stay; only their contents are removed.
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        // listFiles returns null for a non-directory or unreadable dir, which also ends the
        // recursion.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Children first, since File.delete fails on a non-empty directory.
                    deleteDir(file);
                }
                file.delete();
            }
        }
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Example: 1536 gives 1.50KB and 500 gives 500B. Division stops at GB, so larger sizes
        // show as thousands of GB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(i == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
