/*
 * Returns two directories under the app's internal files directory, one for extracted H5 resources
 * and one for their archives, and creates each directory when it is asked for.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * @des 管理h5资源文件
 */

public class H5ResourceDirs {

    public static final String RES_DIR_NAME = "/h5res";
    public static final String ZIP_DIR_NAME = "/h5zipres";

    public static final long DATA_VERSION = 20250001;


    // 解压后资源文件路径
    public static File getResDir(Context context) {
        String resPath = context.getFilesDir().getAbsolutePath() + RES_DIR_NAME;
        // Runs on every lookup, so a deleted directory is created again the next time it is
        // requested.
        FileUtils.createOrExistsDir(resPath);
        return FileUtils.getFileByPath(resPath);
    }

    // 解压后压缩包路径
    public static File getZipResDir(Context context) {
        String zipResPath = context.getFilesDir().getAbsolutePath() + ZIP_DIR_NAME;
        FileUtils.createOrExistsDir(zipResPath);
        return new File(zipResPath);
    }
}
