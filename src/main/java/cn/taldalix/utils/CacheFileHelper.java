/*
 * Picks the cache directory, preferring external storage, and creates it before returning it if it
 * is missing.
 */
package cn.taldalix.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps files it can recreate: logs, pictures to share or upload, downloads.
 */
public final class CacheFileHelper {

    private CacheFileHelper() {
    }

    /**
     * The external cache directory when external storage is mounted, else the internal one. The
     * directory exists on return.
     */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when the state says mounted, so the internal
        // directory is the fallback in both cases.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
