/*
 * Empties the app's internal and external cache directories but keeps the directories themselves;
 * a null directory, or one that cannot be listed, is skipped.
 */
package com.melrevo.identify.Utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存
 */
public class CleanMessageUtil {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    // 删除目录下的内容，保留目录本身
    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete removes only an empty
            // directory.
            if (file.isDirectory()) {
                deleteDir(file);
            }
            file.delete();
        }
    }
}
