/*
 * Shows web pages in a stack of WebViews that share one container, of which only the top one is on
 * screen. initView reads the url, type and name extras and calls createWebView. In normal and PDF
 * modes, PageClient pushes a new WebView for each navigation instead of loading it in place, and
 * goBackOrFinish pops that stack until it is empty and the activity finishes. ChromeClient sends
 * page file choosers to a camera/album menu or to video capture, keeping the page's callback in
 * uploadMessage or filePathCallback until onActivityResult or answerFileChooserWithNothing answers
 * and clears it. JsBridge lets page script reach the activity, and sendUserInfoToWeb sends the
 * saved login data back as JSON.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import app.config.AppConstants;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.taldalix.utils.CacheFileHelper;
import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.xdroidmvp.log.AppLogger;
import cn.taldalix.xdroidmvp.net.FileDownloadObserver;

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.SaleRecordActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.PhotoUtils;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WebActivity extends BaseActivity{


    private static final String DEFAULT_URL = "your_url";

    /**
     * Values of the "type" intent extra. TYPE_EXTERNAL_LINKS keeps one WebView and hands non-http
     * schemes to other apps; TYPE_PDF routes the url through the bundled show_pdf.html page.
     */
    public static final  int TYPE_NORMAL = 0;
    public static final  int TYPE_PDF = 1;
    public static final  int TYPE_EXTERNAL_LINKS = 2;

    /**
     * Stays TYPE_NORMAL when the intent has no "type" extra; it must be set before createWebView
     * runs, because createWebView checks it.
     */
    private int pageType =TYPE_NORMAL;

    private ProgressBar progressBar;
    private View backButton;
    private TextView titleView;
    private View closeButton;
    /**
     * Null unless the "name" extra is present; only while it is null does onPageFinished put the
     * page's own title in the header. An empty "name" extra is non-null, so it also blocks the
     * page title.
     */
    private  String title;
    private LinearLayout webContainer;
    /**
     * Navigation stack: the last element is the WebView on screen, and element 0 is the first
     * page, which sendUserInfoToWeb writes to.
     */
    List<WebView> webViews =new ArrayList<>();
    /**
     * Tag used by the single-argument openFileChooser overload.
     */
    private String logTag ="WebView camera:";

    /**
     * Looks up the header views. The back arrow shares goBackOrFinish with the hardware back key,
     * while the close icon finishes at once with RESULT_OK, whatever the stack depth.
     */
    @Override
    public void bindUI(View rootView) {
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webContainer = (LinearLayout) findViewById(R.id.web_layout);
        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        backButton.setOnClickListener(v -> onBackClick());
        closeButton.setOnClickListener(v -> onCloseClick());
    }

    /**
     * In external-link mode the single WebView's own history handles back, and the activity
     * finishes only when that history is empty; with any other list size this branch does nothing
     * and returns. In the other modes the top WebView is popped: with three views the stack drops
     * to two and the second is shown again, while popping the last one finishes with RESULT_OK.
     */
    private void goBackOrFinish() {
        if(pageType== TYPE_EXTERNAL_LINKS){
            if(webViews.size()==1){
                WebView webView = webViews.get(0);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
            return;
        }


        //删除最上层
        if (webViews.size()>0) {
            webViews.remove(webViews.size()-1);
        }
        // The container holds only one child, so it is emptied and the new top WebView is added
        // back in place.
        if(webViews.size()>0){
            webContainer.removeAllViews();
            webContainer.addView(webViews.get(webViews.size()-1));
        }else{
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Passes each download the page starts to whichever app handles ACTION_VIEW for its URL, so
     * the WebView itself never saves the file.
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
    }
    /**
     * Shared by every WebView in the stack: it drives the one progress bar, answers window and
     * geolocation requests and starts file selection.
     */
    class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // Hands the requesting WebView back as the new window's view, so the content meant for
            // the new window loads into the same WebView.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        /**
         * Answers every prompt at once: allow is true only for origins that
         * AppConstants.isAppServerUrl accepts, and retain is false, so the answer is not stored
         * and each later request comes back here.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Only the app's own pages get the location.
            callback.invoke(origin, AppConstants.isAppServerUrl(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            AppLogger.log("openFileChoose acceptType =" + fileChooserParams.getAcceptTypes().toString());
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            boolean captureVideo = videoMode;
            for (String acceptType : acceptTypes) {
                if (!TextUtils.isEmpty(acceptType) &&acceptType.contains("video")) {
                    captureVideo =true;
                }
            }
            WebActivity.this.filePathCallback = filePathCallback;
            if (captureVideo) {
                requestVideoCapture();
            }else {
                showChooserMenu();
            }
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            AppLogger.log("openFileChoose acceptType =" + acceptType);
            if (!TextUtils.isEmpty(acceptType) &&acceptType.contains("video")) {
                videoMode =true;
            }
            WebActivity.this.uploadMessage = uploadMsg;
            if (videoMode) {
                requestVideoCapture();
            }else {
                showChooserMenu();
            }
        }

        /**
         * Receives no accept type, so it follows whatever videoMode was last set.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d(logTag, "openFileChoose(ValueCallback<Uri> uploadMsg)");
            uploadMessage = uploadMsg;
            if (videoMode) {
                requestVideoCapture();
            }else {
                showChooserMenu();
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            AppLogger.log("openFileChoose acceptType =" + acceptType);
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                videoMode = true;
            }
            uploadMessage = uploadMsg;
            if (videoMode) {
                requestVideoCapture();
            }else {
                showChooserMenu();
            }
        }
    }


    private void downloadPdfAndShow(String url,WebView webView){

        File cacheDirectory = CacheFileHelper.getCacheDirectory(getApplicationContext());
        File pdfFile = new File(cacheDirectory, "temp.pdf");
        FileUtils.createOrExistsFile(pdfFile);
        ApiClient.getApiService().downloadFile(url)
                .subscribeOn(Schedulers.io())//在异步IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread())//网络请求完回到UI主线程更新UI
                .subscribe(new FileDownloadObserver(pdfFile){
                    @Override
                    public void onError(String s) {
                        super.onError(s);
                    }

                    @Override
                    public void onProgress(long l, long l1) {
                        super.onProgress(l, l1);
                        LogUtils.i("下载进度："+l+"/"+l1);
                    }

                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);

                        LogUtils.i("下载完成："+file.getPath()+file.length());
                        String pdf_url = Uri.fromFile(file).toString();
                        LogUtils.i("pdf_url:"+pdf_url);
                        String pdfURL = "http://mozilla.github.io/pdf.js/web/viewer.html?file="+ pdf_url;
                        webView.loadUrl(pdfURL);
                    }
                });
    }


    /**
     * Runs after createWebView's own settings, so its values are the final ones: multiple-window
     * support is off, while script may still open windows.
     */
    private void disableMultipleWindows(WebSettings settings) {
        settings.setSupportMultipleWindows(false);
        //设置是否允许通过javascript打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void createWebView(String url) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView webView = new WebView(getApplicationContext());
        webView.setLayoutParams(lp);
        webContainer.removeAllViews();
        webContainer.addView(webView);
        webViews.add(webView);

        WebSettings settings = webView.getSettings();

        // Each load goes to the network and ignores the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setSupportZoom(true);// 设置是否可以缩放

        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        // Wide viewport together with overview mode zooms the page out so that its layout width
        // fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式

        settings.setLoadsImagesAutomatically(true);// 加载图片

        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        settings.setAllowFileAccess(true); // 是否可访问本地文件
        // 是否允许通过file url加载的Javascript读取本地文件
        settings.setAllowFileAccessFromFileURLs(true);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)
        settings.setAllowUniversalAccessFromFileURLs(true);
        //开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        enableDomStorage(settings);


        disableMultipleWindows(settings);
       
        //设置自定义的WebViewClient
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
        webView.setDownloadListener(new DownloadHandler());
        webView.addJavascriptInterface(new JsBridge(), "Android" );
        LogHelper.info("打开网址："+url);
        if(url.endsWith(".pdf")||pageType==TYPE_PDF){
            webView.loadUrl("file:///android_asset/show_pdf.html?"+url);
        }else {
            webView.loadUrl(url);
        }
    }
   /**
    *  开启本地数据存储
    */
    private void enableDomStorage(WebSettings settings) {
        //开启本地DOM存储
        settings.setDomStorageEnabled(true);
        //开启数据库存储
        settings.setDatabaseEnabled(true);

    }

    /**
     * 传值给前端. Only a page on the app's own server gets the user's data and token.
     * @param method 传给前端的 tag
     */
    private void sendUserInfoToWeb(String method) {
        LoginEntity.DataBean bean = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        Map<String, Object> map =new HashMap<>();
        map.put("appEnvUrl",AppConstants.getNetAddress().appEnvUrl);
        map.put("merCode",bean.getMerCode());
        map.put("merchantNo",bean.getMerchantNo());

        // User type "5" takes the shop admin's name as merchantName; any other type uses the
        // merchant name.
        if(TextUtils.equals(bean.getUserType(),"5")){
            map.put("merchantName",bean.getShopAdminName());
        }else {
            map.put("merchantName",bean.getMerchantName());
        }
        // Parses the type string as a number, for example "3" gives 3; a non-numeric string throws
        // NumberFormatException. For type "5" the value is replaced just below.
        map.put("userType",new BigDecimal(bean.getUserType()).intValue());
        map.put("userName",bean.getUsername());
        map.put("userId",bean.getUserId());
        map.put("channel","WPGJ");
        map.put("businName",bean.getBusinName());
        map.put("version", "3.0.9");

        // For type "5", userType is rewritten to 6 when shopAdminType is 0 and to 5 otherwise, and
        // the admin ids are added.
        if (TextUtils.equals(bean.getUserType(), "5")) {

            if(bean.getShopAdminType()==0){
                map.put("userType",6);
            }else{
                map.put("userType",5);
            }
            map.put("shopAdminId",bean.getAdminId());
            map.put("adminType",bean.getShopAdminType());
        }
        // The stored token, or "" when none is saved.
        String accessToken = (String) SpUtils.get("accessToken", "");
        map.put("token",accessToken);
        map.put("showVersion",(String) SpUtils.get("showVersion","new"));
        map.put("tag",method);
        if (TextUtils.equals(bean.getUserType(), "5")) {
            map.put("shopCodes",bean.getShopCodes());
            map.put("shopAdminType",bean.getShopAdminType());
            map.put("adminId",bean.getAdminId());
        }
        String value = GsonUtils.toJsonOrThrow(map);
        AppLogger.log( "getUserInfo传值");
        AppLogger.json(value);
        // The script runs only when the first WebView's current URL passes isAppServerUrl;
        // otherwise the page gets nothing.
        if (webViews!=null&&webViews.size()>0&&AppConstants.isAppServerUrl(webViews.get(0).getUrl())) {
            webViews.get(0).loadUrl("javascript:getUserInfo('" + value + "')");
        }
    }

    /**
     * 同步Cookies
     */
    private void syncCookies(){
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        HashSet<String> cookies =(HashSet) MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getStringSet("cookie", null);
        if (cookies!=null) {
            for (String cookie : cookies) {
                cookieManager.setCookie(AppConstants.APP_ENV_URL, cookie);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Set when a menu item is chosen, so that the dismiss that follows does not cancel the chooser
     * the camera or album is about to answer; onDismiss resets it.
     */
    boolean skipDismissCallback =false;
    /**
     * Asks for CAMERA permission before showing the menu, for the album choice too. If the menu is
     * dismissed without a choice, or the permission is denied, the pending chooser is answered
     * with null so the page can open it again. This depends on the item click running before the
     * dismiss listener.
     */
    public void showChooserMenu() {
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {

            if (granted) {
                BottomMenu.show(this, null, new String[]{"拍照", "从相册中选择"}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        switch (index) {
                            case 0:
                                skipDismissCallback = true;
                                openCamera();
                                break;
                            case 1:
                                openAlbum();
                                skipDismissCallback = true;
                                break;

                        }
                    }
                }).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (skipDismissCallback) {
                            skipDismissCallback = false;
                            return;
                        }
                        answerFileChooserWithNothing();

                    }
                });
            } else {
                ToastHelper.showShort("请打开相机权限，相机权限没有打开");
                answerFileChooserWithNothing();
            }
        });
    }

    public class JsBridge implements PlatActionListener {

        /**
         * msg is not read; the reply goes to the page through getUserInfo with tag "ToGetInfo".
         */
        @JavascriptInterface
        public void ToGetInfo(String msg) {
            AppLogger.log("ToGetInfo");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendUserInfoToWeb("ToGetInfo");
                }
            });
        }

        /**
         * Shows a confirm dialog; the handler treats position 0 as the confirm choice, opens
         * SaleRecordActivity and closes this screen.
         */
        @JavascriptInterface
        public void orderQuery() {
            runOnUiThread(()->new AlertView("提示", "是否进入进度查询",
                                "取消",
                                new String[]{"确认"},
                                null,
                                getWebActivity(),
                                AlertView.Style.Alert,
                                (o, position) -> {
                                    if(position==0){
                                        ActivityNavigator.startActivity(getWebActivity(), SaleRecordActivity.class);
                                        getWebActivity().finish();
                                    }
                        }).show());

        }

        /**
         * Inside the bridge, this means the JsBridge, so the lambdas use this method to reach the
         * activity.
         */
        private WebActivity getWebActivity(){
            return WebActivity.this;
        }

        /**
         * Uses shareUrl as the share title, desc as the text and photoUrl as the image path, and
         * shares to the Wechat platform with this bridge as the result listener.
         */
        @JavascriptInterface
        public void share(String shareUrl,String desc,String photoUrl,String erpSubUrl ,String wepSubUrl ) {
            ShareParams shareParams =new ShareParams();
            shareParams.setTitle( shareUrl);
            shareParams.setText( desc);
            shareParams.setShareType(2);
            shareParams.setImagePath(photoUrl);
            JShareInterface.share(Wechat.Name, shareParams, this);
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
    }

    /**
     * Decides where each navigation goes: it closes the activity, hands the URL to another app, or
     * pushes a new WebView onto the stack.
     */
    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            AppLogger.log("shouldOverrideUrlLoading url=" + url);
            if (url.contains("finish")) {
                finish();
                return false;
            }
            if (!TextUtils.isEmpty(url)) {
                videoMode = url.contains("vedio");
            }
            if (pageType == TYPE_EXTERNAL_LINKS) {
                if (TextUtils.isEmpty(url) ||url.startsWith("http")) {
                    return false;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }catch (ActivityNotFoundException e ){
                    //  没有安转任何应用

                }
                return true;
            }


            createWebView(url);
            return true;
        }
        
        /**
         * Hides the shared progress bar; the page title replaces the header only when no "name"
         * extra was given.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            if((title==null) && !TextUtils.isEmpty(view.getTitle())){
                titleView.setText(view.getTitle());
            }

        }
        /**
         * Shows the progress bar again for every page start, including pages in stacked views.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }



        /**
         * Continues without supplying a client certificate.
         */
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            request.ignore();
            super.onReceivedClientCertRequest(view, request);
        }
    }


    private void onBackClick() {
        goBackOrFinish();
    }

    private void onCloseClick() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The literal 100 passed to PhotoUtils.openCamera and openGallery is equal to this value, so
     * camera and album results both arrive under it.
     */
    private static final int REQUEST_FILE_CHOOSER = 100;
    private static final int REQUEST_VIDEO_CAPTURE = 120;
    /**
     * Set by openCamera; handleFileChooserResult falls back to it when the camera returns no
     * Intent data.
     */
    private Uri cameraUri;
    private File cameraFile;
    /**
     * At most one of these two is answered per result. Each is nulled after onReceiveValue, so the
     * same callback is never answered twice.
     */
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Written by shouldOverrideUrlLoading and by the openFileChooser overloads; read when a
     * chooser opens.
     */
    private boolean videoMode =false ;

    /**
     * With permission, starts ACTION_VIDEO_CAPTURE with EXTRA_VIDEO_QUALITY 1 (high quality) and a
     * 10-second limit. Without it, a dialog offers the app settings, and its cancel button closes
     * the whole activity. The pending chooser is answered with null at once, before the user
     * reacts to the dialog.
     */
    private void requestVideoCapture() {
        PermissionUtils.requestCameraVideoPermission(this).subscribe(hasPermission -> {
            if (hasPermission) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                this.startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);

            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog.show(activity, "提示", "为了正常使用拍摄视频等服务," +
                                "请允许" + AppUtils.getAppName() + "使用摄像头；您可以通过系统“设置”中开启权限。", "去开启", "取消")
                                .setOkButton( new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        openAppSettings();
                                        return false;
                                    }
                                }).setCancelButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                baseDialog.doDismiss();
                                activity.finish();
                                return false;
                            }
                        });

                    }
                });
                answerFileChooserWithNothing();
            }

        });
    }
    /** Answers the page's waiting file chooser with nothing, so it can be used again. */
    private void answerFileChooserWithNothing() {
        // When both callbacks are set, only filePathCallback is answered.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    protected void openCamera() {
        cameraFile = new File(getCacheDir().getAbsolutePath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(cameraFile);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        }
        PhotoUtils.openCamera(this, cameraUri, 100);
    }

    /**
     * openAlbum
     */
    protected void openAlbum() {
        // Uses request code 100, the same as the camera, so onActivityResult cannot tell the two
        // apart.
        PhotoUtils.openGallery(this, 100);
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return;
        }

        if (filePathCallback == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data == null) {
                results = new Uri[]{cameraUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                if (results == null && cameraUri != null) results = new Uri[]{cameraUri};
            }
        }

        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {



        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)){
            url = "";
            showMessage("url为空，请重试");
        }
        if (!url.contains("http")){
            url="http://"+url;
        }
        pageType = getIntent().getIntExtra("type",TYPE_NORMAL);
        title = getIntent().getStringExtra("name");
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        createWebView(url);
    }


    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void initListener() {

    }

    /**
     * 设置布局ID
     *
     * @return id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Sends each result to whichever callback is waiting, filePathCallback first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (uploadMessage != null || filePathCallback != null) {
                // For uploadMessage, the result is the Intent's data Uri, or null when the user
                // cancelled or no Intent came back.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (filePathCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }

        } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
            if (uploadMessage != null || filePathCallback != null) {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (filePathCallback != null) {
                if (resultCode == RESULT_OK) {
                    filePathCallback.onReceiveValue(new Uri[]{result});
                    filePathCallback = null;
                } else {
                    filePathCallback.onReceiveValue(new Uri[0]);
                    filePathCallback = null;
                }

            } else if (uploadMessage != null) {
                if (resultCode == RESULT_OK) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                } else {
                    uploadMessage.onReceiveValue(Uri.EMPTY);
                    uploadMessage = null;
                }

            }
        }
    }
    }
    /**
     * Empties the container first, then clears, blanks, detaches and destroys every WebView still
     * in the stack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    /**
     * Always consumes the back key and routes it through goBackOrFinish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * pauseTimers pauses JavaScript timers for all WebViews in the process, so calling it for each
     * view repeats the same global pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        for (WebView webView : webViews) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * Mirrors onPause: each WebView resumes, and the global timers restart.
     */
    @Override
    public void onResume() {
        super.onResume();
        for (WebView webView : webViews) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    private com.liulishuo.okdownload.DownloadListener downloadListener = new DownloadListener3() {
        @Override
        protected void started(@NonNull DownloadTask task) {
            AppLogger.d("started");
        }
        @Override
        public void connected(@NonNull DownloadTask task, int blockIndex, long currentOffset, long totalLength) {


        }
        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            AppLogger.d("currentOffset: "+currentOffset+"  totalLength:"+totalLength);
        }
        @Override
        protected void warn(@NonNull DownloadTask task) {

        }

        @Override
        protected void completed(@NonNull DownloadTask task) {
            AppLogger.d("completed");
        }

        @Override
        protected void canceled(@NonNull DownloadTask task) {
            AppLogger.d("canceled");
        }

        @Override
        protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
            ToastHelper.showShort("下载失败"+e.getMessage());
        }
        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

        }
    };
}
