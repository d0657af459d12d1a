/*
 * Dialog that downloads a url with OkDownload to the path supplied by its DownloadCallback,
 * showing progress in a NumberProgressBar. onCreate() prepares the file and enqueues the task. The
 * listener updates the bar and, on completion, calls the callback and then dismisses. Every
 * dismiss, whether after an error, after completion or from outside, also cancels the task, so
 * onCreate() must have built it first.
 */
package com.melvoria.housekeeper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.taldalix.xdroidmvp.log.AppLogger;

import com.blankj.utilcode.util.FileUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.DownloadCallback;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.io.File;

/**
 * 带进度条的下载对话框
 */
public class DownloadDialog extends Dialog {

    private NumberProgressBar progressBar;

    private DownloadTask downloadTask;
    private final Context context;

    private String url;
    private DownloadCallback callback;

    public DownloadDialog(Context context,String url, DownloadCallback callback) {
        super(context);
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Callbacks from the task; only error, progress and completion change what the user sees.
     */
    private DownloadListener downloadListener = new DownloadListener3() {

        @Override
        protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
            // Shows the exception message and closes the dialog, which also cancels the task.
            ToastHelper.showShort("下载失败" + e.getMessage());
            dismiss();
        }

        @Override
        protected void started(@NonNull DownloadTask task) {
            AppLogger.d("started");
        }

        @Override
        protected void warn(@NonNull DownloadTask task) {

        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockIndex, long currentOffset, long totalLength) {

        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            AppLogger.d("currentOffset: " + currentOffset + "  totalLength:" + totalLength);
            // For example, 512 of 2048 bytes gives 0.25 × 100 = 25. If totalLength is 0, the float
            // division yields NaN or Infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            progressBar.setProgress((int) ((currentOffset / (float) totalLength) * 100));
        }

        @Override
        protected void canceled(@NonNull DownloadTask task) {
            AppLogger.d("canceled");
        }

        @Override
        protected void completed(@NonNull DownloadTask task) {
            AppLogger.d("completed");
            progressBar.setProgress(100);
            //文件下载完成
            finishDownload();
        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

        }
    };

    private void finishDownload(){
        // The callback runs before dismiss, while the dialog is still showing.
        this.callback.onDownloadComplete();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), so the task is stopped whenever the dialog closes; this
        // needs downloadTask to be built already.
        downloadTask.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_down_load_dialog);
        progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        Util.enableConsoleLog();
        String path = callback.getSavePath();
        File file = new File(path);
        // Creates the file and its parent folders, if missing, before the task writes to it.
        FileUtils.createOrExistsFile(file);
        // Progress callbacks come at most every 30 ms, and a file that is already complete is
        // downloaded again rather than skipped.
        downloadTask = new DownloadTask.Builder(url, file)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();
        downloadTask.enqueue(downloadListener);
    }


}
