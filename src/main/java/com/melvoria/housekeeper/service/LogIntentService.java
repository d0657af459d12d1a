/*
 * Receives a crash Throwable by intent, writes it with a device and app header into a new file
 * under the cache directory, then uploads that file and deletes the local copy once the upload
 * reports success. onHandleIntent is the entry point and runs on the service's worker thread, so
 * the file write and upload start happen off the main thread. appendToFile is public and static
 * and can be used alone to append text to an existing file.
 */
package com.melvoria.housekeeper.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import cn.taldalix.utils.CacheFileHelper;
import cn.taldalix.utils.aloss.LogUploader;
import cn.taldalix.utils.aloss.UploadCallback;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.melvoria.housekeeper.utils.DateUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;

/**
 * 保存崩溃日志并上传
 */
public class LogIntentService extends IntentService {

    public LogIntentService() {
        super("LogIntentService");
    }

    private void saveCrashLog(Throwable extra) throws JSONException {
        String head = "************* Log Head ****************" +
                "\nTime Of Crash      : " + DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:SS") +
                "\nDevice Manufacturer: " + Build.MANUFACTURER +
                "\nDevice Model       : " + Build.MODEL +
                "\nAndroid Version    : " + Build.VERSION.RELEASE +
                "\nAndroid SDK        : " + Build.VERSION.SDK_INT +
                "\nApp VersionName    : " + AppUtils.getAppVersionName() +
                "\nApp VersionCode    : " + AppUtils.getAppVersionCode() +
                "\n************* Log Head ****************\n\n";

        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        extra.printStackTrace(printWriter);

        Throwable cause = extra.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.flush();

        String stackTrace = result.toString();
        String data = head + stackTrace;
        File cacheDirectory = CacheFileHelper.getCacheDirectory(getApplicationContext());
        // A random UUID name keeps several crash files in the cache directory from overwriting
        // each other; appendToFile writes nothing unless the file exists, hence createOrExistsFile
        // runs first.
        final File crashLogFile = new File(cacheDirectory, UUID.randomUUID() + ".txt");
        FileUtils.createOrExistsFile(crashLogFile);
        appendToFile(crashLogFile, data);
        setup.UploadSetup.prepare();
        LogUploader uploader = new LogUploader();
        uploader.init(getApplicationContext(), new UploadCallback() {
            @Override
            public void onUploadSuccess(String url) {
                // Only the success callback removes the file; on failure it stays in the cache
                // directory.
                FileUtils.delete(crashLogFile);
                LogUtils.d("上传成功，已删除缓存文件");
            }

            @Override
            public void onUploadFailure() {

            }
        });
        // The comma splits the timestamp into a day part and a time part, so the remote key
        // becomes Android/WPGJ/<day>/<time>-<uuid>.txt, grouping uploads by day; this UUID is
        // drawn fresh and differs from the local file name.
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd,HHmmSS");
        String[] split = date.split(",");
        String s = String.format("Android/WPGJ/%s/%s-%s.txt", split[0], split[1], UUID.randomUUID());
        uploader.upload(s, crashLogFile.getAbsolutePath());
    }

    /**
     * 写日志
     * 有异常也不用怕，会自动捕获。
     */
    public static void appendToFile(File file, String data) {
        // A missing file only logs an error and returns, so callers must create it first.
        if (!FileUtils.isFileExists(file)) {
            LogUtils.e("file null");
            return;
        } else {
            BufferedWriter bufferedWriter = null;
            try {
                // Append mode (true) keeps earlier content; write and close errors are printed,
                // never rethrown to the caller.
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
                bufferedWriter.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The caller must put the Throwable under the key "throwable"; when it is absent nothing
        // is written or uploaded.
        Throwable exception = (Throwable) intent.getSerializableExtra("throwable");
        if (exception != null) {
            try {
                saveCrashLog(exception);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
