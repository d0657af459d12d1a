/*
 * Shows web pages in a screen with a title bar, a progress bar and back and close buttons, and
 * lets those pages pick files, record video, share and open the sale record screen. initView reads
 * the "url", "type" and "name" extras and calls loadPage. loadPage builds and configures a new
 * WebView, pushes it onto webViews, shows only that view, and loads the URL directly or through a
 * bundled PDF viewer page. For most page types each overridden link opens another WebView on top
 * of the stack and back pops it; TYPE_ORDER pages move through one WebView's own history instead.
 * File inputs go through ChromeClient into a camera/gallery menu or video capture, and
 * onActivityResult returns the chosen Uri to whichever pending callback field was stored.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

import com.bigkoo.alertview.AlertView;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.ui.activity.mine.SaleRecordActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.PhotoUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import cn.taldalix.xdroidmvp.log.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.config.AppConstants;

public class H5QrOrderActivity extends BaseActivity {
    private static final String URL_KEY = "your_url";
    /**
     * Values of the "type" extra: TYPE_PDF forces the asset PDF viewer and TYPE_ORDER keeps
     * navigation inside a single WebView; any other value, including the default 0, behaves as
     * TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0, TYPE_PDF = 1, TYPE_ORDER = 2;
    private int pageType = 0;
    /**
     * Camera and gallery share this request code, so handleFileResult tells them apart by whether
     * the result intent carries data.
     */
    private static final int REQUEST_IMAGE = 100;
    private static final int REQUEST_VIDEO = 120;

    private TextView titleView;
    private ProgressBar progressBar;
    private LinearLayout webContainer;
    private View backButton, closeButton;

    /**
     * Pending array callback from onShowFileChooser; every path that answers it (result, denied
     * permission, dismissed menu) then sets it to null, so a later result cannot reach an old
     * chooser.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Pending single-Uri callback stored by the openFileChooser overloads; it is answered only
     * when filePathCallback is null, since each answering path checks filePathCallback first.
     */
    private ValueCallback<Uri> uploadCallback;


    private String titleText;
    private String logTag = "WebView camera:";
    /**
     * Chooses video capture over the photo menu; set to true by the openFileChooser overloads for
     * "video" accept types and reassigned on every overridden navigation from whether the URL
     * contains "vedio".
     */
    private boolean videoMode = false;
    /**
     * Set when a menu item was chosen, so the dismiss listener leaves the pending callback for
     * onActivityResult instead of answering it with null.
     */
    boolean pickerLaunched = false;

    /**
     * Where openCamera asks the camera app to write; handleFileResult returns it when the result
     * intent has no data.
     */
    private Uri cameraUri;
    // 拍照图片的保存路径 (made for each photo: the cache folder is known only once the screen is created)
    private File tempImageFile;

    /**
     * Stack of pages; the last entry is the one shown in webContainer, and the lifecycle methods
     * pause, resume and destroy every entry.
     */
    List<WebView> webViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void bindUI(View rootView) {
        titleView = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progressBar);
        webContainer = findViewById(R.id.web_layout);
        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        backButton.setOnClickListener(view -> onBackClicked());
        closeButton.setOnClickListener(view -> onCloseClicked());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");//获取url
        if (TextUtils.isEmpty(url)) {
            showMessage("url为空，请重试");
            url = "";
        }
        if(!url.contains("http")){
            url = "http://" + url;
        }
        pageType = getIntent().getIntExtra("type",0);
        titleText = getIntent().getStringExtra("name");
        // A non-empty name fixes the title; because titleText is then non-null, onPageFinished
        // will not replace it with the page title.
        if(!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }
        loadPage(url);
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void initListener() {

    }

    /**
     * Every call makes a fresh WebView on the application context and replaces what the container
     * shows, but older views stay in webViews so goBackOrClose can put them back.
     */
    private void loadPage(String url) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        webContainer.removeAllViews();
        webContainer.addView(webView);
        webViews.add(webView);

        boolean pdfViewer = url.endsWith(".pdf") || pageType == TYPE_PDF;

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // 仅本地pdf预览页需要file协议页面访问其他资源
        webSettings.setAllowFileAccessFromFileURLs(pdfViewer);
        webSettings.setAllowUniversalAccessFromFileURLs(pdfViewer);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // DOM storage and the database API are turned on here; multiple windows are turned off.
        enableStorage(webSettings);
        disableMultipleWindows(webSettings);


        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
        webView.setDownloadListener(new DownloadHandler());

        // Page script reaches JsBridge as window.Android, calling share(...) and orderQuery().
        webView.addJavascriptInterface(new JsBridge(), "Android");
        LogHelper.info("打开网址：" + url);

        if(pdfViewer){
            // The document URL is passed after "?" as the query string of the bundled
            // show_pdf.html page.
            webView.loadUrl("file:///android_asset/show_pdf.html?"+url);
        }else{
            webView.loadUrl(url);
        }
    }

    // ------ Helper Methods ------
    /**
     * 显示拍照/相册选择菜单
     */
    public void chooseFile() {
        showPickerMenu();
    }

    /**
     * In TYPE_ORDER mode it steps back in the single WebView's history and finishes with RESULT_OK
     * once there is none; if webViews does not hold exactly one view nothing happens. Otherwise it
     * pops the top view and shows the new top, e.g. three stacked pages become two with the second
     * shown; popping the last one finishes the screen.
     */
    private void goBackOrClose() {
        if (pageType == TYPE_ORDER) {
            if (webViews.size() == 1) {
                WebView webView = webViews.get(0);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else {
            if (webViews.size() > 0) {
                webViews.remove(webViews.size() - 1);
            }
            if (webViews.size() > 0) {
                this.webContainer.removeAllViews();
                this.webContainer.addView(webViews.get(webViews.size() - 1));
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void disableMultipleWindows(WebSettings webSettings) {
        // With multiple windows unsupported, window.open and target links are handled in the
        // current WebView rather than through onCreateWindow.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Only answers filePathCallback for REQUEST_IMAGE. A cancelled result gives null; an OK result
     * with no intent gives cameraUri, since the camera wrote there; otherwise clip items, then the
     * data string, then cameraUri are tried in that order.
     */
    private void handleFileResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_IMAGE && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    results = new Uri[]{cameraUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    if (clipData != null) {
                        // Multiple selection: a gallery returning three clip items gives a
                        // three-element array.
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // When both clip items and a data string are present, the single data-string
                    // Uri replaces the clip array.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                    if (results == null && cameraUri != null) results = new Uri[]{cameraUri};
                }
            }
            // The WebView is always answered, with null on cancel, so the file input is released.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    private void onBackClicked() {
        goBackOrClose();
    }

    private void onCloseClicked() {
        // Closes the whole screen at once, whatever is left in webViews.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 视频开始
     */

    private void openVideoCapture() {
        // 请求 CAMERA 权限，必须要有这个权限才可以使用摄像头
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    // RxPermissions emits one boolean for both CAMERA and RECORD_AUDIO, true only
                    // when both are granted.
                    if (granted) {
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        //设置视频录制的质量,0为低质量，1为高质量
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        //设置视频的最大录像时间,单位为s
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                        startActivityForResult(intent, REQUEST_VIDEO);
                    } else {
                        ToastHelper.showShort("请打开相机权限，相机权限没有打开");
                        // On denial the pending callback is answered with null so the page's file
                        // input is not left waiting.
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        } else if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(null);
                            uploadCallback = null;
                        }
                    }
                });
    }


    private void enableStorage(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
    }

    private void syncCookies() {
        // Session cookies are removed, then each string stored under "cookie" in the "config"
        // preferences is set for AppConstants.APP_ENV_URL, and the result is synced.
        CookieSyncManager.createInstance(this);//创建实例
        CookieManager cookieManager = CookieManager.getInstance();//获取实例
        cookieManager.removeSessionCookie();//移除
        HashSet<String> cookieSet = (HashSet<String>) MyApplication.getContext().getSharedPreferences("config", MODE_PRIVATE).getStringSet("cookie", null);
        if (cookieSet != null) {
            for (String cookie : cookieSet) {
                cookieManager.setCookie(AppConstants.APP_ENV_URL, cookie);//设置新的cookie
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    // 进入选择图片的对话框
    protected void openGallery() {
        // The picked image comes back through onActivityResult under REQUEST_IMAGE.
        PhotoUtils.openGallery(this, REQUEST_IMAGE);
    }


    protected void openCamera() {
        // The name comes from SystemClock.currentThreadTimeMillis, the thread's CPU time in
        // milliseconds, and the file sits in the app cache folder.
        tempImageFile = new File(getCacheDir().getAbsolutePath()+ "/" +SystemClock.currentThreadTimeMillis()+".jpg");
        cameraUri = Uri.fromFile(tempImageFile);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempImageFile);
        }
        PhotoUtils.openCamera(this, cameraUri, REQUEST_IMAGE);
    }

    public void showPickerMenu() {
        // Index 0 is the camera and index 1 the gallery; both set pickerLaunched so the dismiss
        // listener keeps the pending callback.
        BottomMenu.show(this, null, new String[]{"拍照", "从相册中选择"}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                switch (index) {
                    case 0:
                        pickerLaunched = true;
                        openCamera();
                        break;
                    case 1:
                        openGallery();
                        pickerLaunched = true;
                        break;
                }
            }
        }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing without choosing answers the pending callback with null; after a
                // choice the flag is only reset for the next menu.
                if (pickerLaunched) {
                    pickerLaunched = false;
                } else {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    } else if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }
                }
            }
        });
    }


    // ------ Helper Classes ------

    class ChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and is shown as is.
            progressBar.setProgress(newProgress);
        }

        // 允许定位
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Only the app's own pages get the location.
            callback.invoke(origin, AppConstants.isAppServerUrl(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        /**
         以下是选择图片通用方法，主要支持5.0
         Android5.0及以上系统，WebView调用图库或拍照都是使用onShowFileChooser非onActivityResult
         */

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            AppLogger.d("openFileChoose acceptType =" + fileChooserParams.getAcceptTypes().toString());
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            boolean acceptsVideo = false;
            for (String acceptType : acceptTypes) {
                if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                    //根据服务器返回的参数确定，指定视频上传功能
                    acceptsVideo = true;
                }
            }
            // The parameter shadows the field, so the outer field is named explicitly; it must be
            // stored before the menu or capture starts so the result can answer it.
            H5QrOrderActivity.this.filePathCallback = filePathCallback;
            if (videoMode || acceptsVideo) {
                openVideoCapture();
            } else {
                chooseFile();
            }
            // Returning true tells the WebView this code will answer the callback.
            return true;
        }


/*WebChromeClient.FileChooserParams
    区域	    描述
Intent	createIntent()	创建一个从Web内容打开文件选择器的Intent。
String[]	getAcceptTypes()	返回指定用于输入的文件格式过滤器。
boolean	isCaptureEnabled()	提取配置中标识的捕获文件内容的首选方法。
boolean	parseResult(int resultCode, Intent data)	使用原始文件提示和结果代码解析返回的Intent 。
CharSequence	getTitle()	返回可选的浏览器标题，包括文件选择器对话框。
String	getFilenameHint()	返回可选的文件名建议*/

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            // Single-Uri entry point without an accept type; it uses whatever videoMode was last
            // set to.
            Log.d(logTag, "openFileChoose(ValueCallback<Uri> uploadMsg)");
            uploadCallback = uploadMsg;
            if (videoMode) {
                // 进入录像页面
                openVideoCapture();
            } else {
                chooseFile();
            }
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

            AppLogger.d("openFileChoose acceptType =" + acceptType);
            // This can set videoMode to true but never back to false; only the next overridden
            // navigation resets it.
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                videoMode = true;
            }
            uploadCallback = uploadMsg;
            if (videoMode) {
                // 进入录像页面
                openVideoCapture();
            } else {
                chooseFile();
            }

        }

        /**
         * Same flow as the two-argument overload; the capture hint is only logged by neither and
         * is not used.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            AppLogger.d("openFileChoose acceptType =" + acceptType);
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                videoMode = true;
            }
            uploadCallback = filePathCallback;
            if (videoMode) {
                // 进入录像页面
                openVideoCapture();
            } else {
                chooseFile();
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Hands back the same WebView, so any new-window request loads into the current page
            // instead of a new view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

    }

    class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.d("shouldOverrideUrlLoading url=" + url);
            // Any URL containing "finish" closes the screen at once.
            if (url.contains("finish")) {
                finish();
                return false;
            }
            if (!TextUtils.isEmpty(url)) {
                // Every non-empty URL resets videoMode: true when it contains "vedio", false
                // otherwise.
                videoMode = url.contains("vedio");
            }
            // For order pages false lets the current WebView load the URL itself, building the
            // history goBackOrClose uses.
            if (pageType == TYPE_ORDER) {
                return false;
            }
            // Other pages get a new WebView pushed on top, and true cancels the load in the
            // current view, so back returns to the previous page as it was.
            loadPage(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // The page title is used only when no "name" extra was given.
            if (titleText == null) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // Client certificate requests are declined, so the connection continues without a
            // certificate.
            request.ignore();
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    //覆写方法，处理物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key is always consumed, so the default handling never finishes the screen
            // directly.
            goBackOrClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //destroy web view
        webContainer.removeAllViews();
        for (WebView webView : webViews) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (WebView webView : webViews) {
            webView.onPause();
            // pauseTimers affects every WebView in the process, not just this one, and
            // resumeTimers in onResume undoes it.
            webView.pauseTimers();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        for (WebView webView : webViews) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The array callback goes through handleFileResult; the single-Uri callback gets
        // data.getData(), which is null for a camera result without data.
        if (requestCode == REQUEST_IMAGE) {
            if (uploadCallback != null || filePathCallback != null) {
                Uri uri = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                if (filePathCallback != null) {
                    handleFileResult(requestCode, resultCode, data);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null;
                }
            }
        } else if (requestCode == REQUEST_VIDEO) {
            if (uploadCallback != null || filePathCallback != null) {
                Uri uri = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                // For video, a cancel gives the array callback an empty array and the single
                // callback Uri.EMPTY.
                if (filePathCallback != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                        filePathCallback = null;
                    } else {
                        filePathCallback.onReceiveValue(new Uri[]{});
                        filePathCallback = null;
                    }
                } else if (uploadCallback != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        uploadCallback.onReceiveValue(uri);
                        uploadCallback = null;
                    } else {
                        uploadCallback.onReceiveValue(Uri.EMPTY);
                        uploadCallback = null;
                    }
                }
            }
        }
    }

    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            // Downloads are handed to whatever app handles viewing the URL instead of being
            // fetched here.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    public class JsBridge implements PlatActionListener {

        // --- For JavaScript Interface ---

        @JavascriptInterface
        public void share(String title,String content,String imgPath,String webpageUrl,String imgUrl) {
            // Shares an image to WeChat with the given title, text and image path; this bridge is
            // the result listener.
            ShareParams shareParams = new ShareParams();
            shareParams.setTitle(title);
            shareParams.setText(content);
            shareParams.setShareType(2); // 图片分享
            shareParams.setImagePath(imgPath);
            JShareInterface.share(Wechat.Name, shareParams, this);
        }

        @JavascriptInterface
        public void orderQuery(){
            runOnUiThread(() -> {
                AlertView alertView = new AlertView("提示", "是否进入进度查询", "取消", new String[]{"确认"}, null, getOuterActivity().activity, AlertView.Style.Alert, (o, which) -> {
                    // which 0 is the first entry of the other-buttons array, the confirm button;
                    // it opens SaleRecordActivity and closes this screen.
                    if (which == 0) {
                        ActivityNavigator.startActivity(getOuterActivity().activity, SaleRecordActivity.class);
                        getOuterActivity().finish();
                    }
                });
                alertView.show();
            });
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, int i1, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
        private H5QrOrderActivity getOuterActivity() {
            return H5QrOrderActivity.this;
        }
    }

}
