package com.melvoria.housekeeper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.c_2;
import com.liulishuo.okdownload.g_2;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.DownloadCallback;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.io.File;

/**
 * 带进度条的下载对话框
 */
public class DownloadDialog extends Dialog {

    private NumberProgressBar progressBar;

    /**
     * Assigned in onCreate, using the save path supplied by the callback.
     */
    private g_2 downloadTask;
    private final Context context;

    private String url;
    private DownloadCallback callback;

    public DownloadDialog(Context context,String url, DownloadCallback callback) {
        super(context);
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    private com.liulishuo.okdownload.d_2 downloadListener = new c_2() {

        @Override
        protected void o(@NonNull g_2 task, @NonNull Exception e) {
            // On failure the message is shown and the dialog closes; the callback is not told.
            ToastHelper.showShort("下载失败" + e.getMessage());
            dismiss();
        }

        @Override
        protected void t(@NonNull g_2 task) {
            cn.taldalix.xdroidmvp.log.c_2.d("started");
        }

        @Override
        protected void u(@NonNull g_2 task) {

        }

        @Override
        public void c(@NonNull g_2 task, int blockIndex, long currentOffset, long totalLength) {

        }

        @Override
        public void e(@NonNull g_2 task, long currentOffset, long totalLength) {
            cn.taldalix.xdroidmvp.log.c_2.d("currentOffset: " + currentOffset + "  totalLength:" + totalLength);
            // Percentage from byte offsets, e.g. 512 of 2048 bytes gives 25. The float cast keeps
            // the division from truncating to 0.
            progressBar.setProgress((int) ((currentOffset / (float) totalLength) * 100));
        }

        @Override
        protected void k(@NonNull g_2 task) {
            cn.taldalix.xdroidmvp.log.c_2.d("canceled");
        }

        @Override
        protected void n(@NonNull g_2 task) {
            cn.taldalix.xdroidmvp.log.c_2.d("completed");
            // Forced to 100 because the int cast above truncates, e.g. 99.9 would show as 99.
            progressBar.setProgress(100);
            //文件下载完成
            finishDownload();
        }

        @Override
        public void i(@NonNull g_2 task, @NonNull ResumeFailedCause cause) {

        }
    };

    private void finishDownload(){
        // The callback runs before dismiss, so the dialog is still showing when it fires.
        this.callback.onDownloadComplete();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        downloadTask.j();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_down_load_dialog);
        progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        com.liulishuo.okdownload.core.c_2.k();
        // The target file is created at the callback's path before the task is built, along with
        // any missing parent folders.
        String path = callback.getSavePath();
        File file = new File(path);
        FileUtils.createOrExistsFile(file);
        downloadTask = new g_2.a_2(url, file)
                .i(30)
                .j(false)
                .b();
        downloadTask.m(downloadListener);
    }


}
