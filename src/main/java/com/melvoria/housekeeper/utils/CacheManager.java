/*
 * Measures and empties the app's internal cache directory by walking it recursively. getCacheSize
 * sums file lengths through calcDirSize, and getCacheSizeMb scales that sum to megabytes.
 * clearCache deletes the tree through deleteDir.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;

import java.io.File;

public class CacheManager {

    private long calcDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A directory adds the size of its contents, not its own length.
                size += file.isDirectory() ? calcDirSize(file) : file.length();
            }
        }
        return size;
    }

    private void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        // Runs after the children are removed, so the cache directory itself is deleted too;
        // delete results are ignored.
        dir.delete();
    }

    public long getCacheSize(Context context) {
        return calcDirSize(context.getCacheDir());
    }

    // 转换为MB
    public double getCacheSizeMb(Context context) {
        // Uses binary megabytes: 1,572,864 bytes gives 1.5.
        return getCacheSize(context) / (1024.0 * 1024.0);
    }

    public void clearCache(Context context) {
        deleteDir(context.getCacheDir());
    }
}
