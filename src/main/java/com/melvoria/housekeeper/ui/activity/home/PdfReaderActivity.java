/*
 * Downloads a PDF named by the "url" intent extra and shows it in a PDFView. initViews puts the
 * "name" extra in the title and calls downloadPdf. downloadPdf shows a wait dialog and streams the
 * response into temp.pdf in the app cache directory. On success it hides the dialog and hands the
 * file to loadPdf for rendering. The back button only finishes, while the close button finishes
 * with RESULT_OK, so the caller can tell the two exits apart.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.taldalix.utils.CacheFileHelper;
import cn.taldalix.xdroidmvp.log.AppLogger;
import cn.taldalix.xdroidmvp.mvp.XActivity;
import cn.taldalix.xdroidmvp.net.FileDownloadObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PdfReaderActivity extends XActivity {

    private TextView titleView;
    private View backView;
    private View closeView;
    private PDFView pdfView;
    /**
     * okdownload callbacks: start, progress, completion and cancel are only logged, while
     * connected, retry and warn do nothing. An error shows a short toast with the exception
     * message appended.
     */
    private DownloadListener downloadListener = new DownloadListener3() {
        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            AppLogger.d("currentOffset: " + currentOffset + "  totalLength:" + totalLength);
        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
        }

        @Override
        protected void canceled(@NonNull DownloadTask task) {
            AppLogger.d("canceled");
        }

        @Override
        protected void completed(@NonNull DownloadTask task) {
            AppLogger.d("completed");
        }

        @Override
        protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
            ToastHelper.showShort("下载失败" + e.getMessage());
        }

        @Override
        protected void started(@NonNull DownloadTask task) {
            AppLogger.d("started");
        }

        @Override
        protected void warn(@NonNull DownloadTask task) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_reader;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    /**
     * Looks the views up by id on the activity and routes both top-bar buttons through
     * handleClick, which tells them apart by view id.
     */
    @Override
    public void bindUI(View rootView) {
        titleView = findViewById(R.id.tv_title);
        pdfView = findViewById(R.id.pdf_view);
        backView = findViewById(R.id.iv_back);
        closeView = findViewById(R.id.iv_close);
        backView.setOnClickListener(this::handleClick);
        closeView.setOnClickListener(this::handleClick);
    }

    /**
     * The title keeps its layout text when "name" is missing or empty; the "url" extra is passed
     * on as it is, even when absent.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }
        downloadPdf(getIntent().getStringExtra("url"));
    }

    /**
     * Back finishes without setting a result, so Android's default RESULT_CANCELED reaches the
     * caller; close sets RESULT_OK first.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Every call writes to the same temp.pdf path in the cache directory, so each download targets
     * the file an earlier one used.
     */
    private void downloadPdf(String url) {
        showWaitDialog();
        File dir = CacheFileHelper.getCacheDirectory(getApplicationContext());
        File tempFile = new File(dir, "temp.pdf");
        // Creates the file, and any missing parent directories, before FileDownloadObserver writes
        // into it.
        FileUtils.createOrExistsFile(tempFile);
        // bindLifecycle ends the request along with this activity. The network work runs on io,
        // and the callbacks come back on the main thread, where the dialog and PDFView are
        // touched.
        ApiClient.getApiService().downloadFile(url).compose(bindLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileDownloadObserver(tempFile) {
                    // The base class handles the error first, then the wait dialog is dismissed so
                    // it does not stay up after a failed request.
                    @Override
                    public void onError(String s) {
                        super.onError(s);
                        dismissTipDialog();
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                        super.onProgress(progress, total);
                        LogUtils.i("下载进度：" + progress + "/" + total);
                    }

                    // Runs on the main thread because of observeOn, so loadPdf can touch the
                    // PDFView directly; the dialog is hidden before rendering starts.
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        dismissTipDialog();
                        LogUtils.i("下载完成：" + file.getPath() + file.length());
                        PdfReaderActivity.this.loadPdf(file);
                    }
                });
    }

    /**
     * Opens the file at the first page, with annotations drawn, a scroll handle and a spacing of
     * 10 between pages. Page changes are ignored, load completion is only logged, and a page that
     * fails to render just prints its stack trace.
     */
    private void loadPdf(File file) {
        pdfView.fromFile(file)//加载pdf
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int total) {
                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    // Called once the document has loaded; the value passed in is only logged.
                    @Override
                    public void loadComplete(int progress) {
                        AppLogger.log("加载中===" + progress);
                    }
                })
                .scrollHandle(new DefaultScrollHandle(activity))//设置显示滚动条
                .spacing(10)
                .onPageError(new OnPageErrorListener() { //设置生成失败监听
                    @Override
                    public void onPageError(int page, Throwable t) {
                        t.printStackTrace();
                    }
                })
                .load();
    }
}
