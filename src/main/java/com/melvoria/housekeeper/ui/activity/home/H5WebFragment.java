/*
 * Hosts the app's own web pages in a WebView and bridges them to native features. initViews reads
 * the start URL from the arguments that newInstance stores, configures the WebView and exposes
 * this fragment to page scripts as window.webViewApp. Each @JavascriptInterface method takes a
 * JSON string from the page. Some open screens or share sheets; others answer by injecting
 * "javascript:" calls such as getUserInfo, uploadImg, inputPwd, scanAction and bindUserResult.
 * EventBus events and activity results also flow back to the page this way. State shared across
 * calls (upload merchant number, receipt row, image-saving flag) lives in fields that one bridge
 * call sets and a later callback reads.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.BitmapUtil;
import cn.jiguang.share.wechat.Wechat;
import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.xdroidmvp.base.XTakePhotoFragment;
import cn.taldalix.xdroidmvp.log.AppLogger;

import com.alipay.sdk.auth.OpenAuthTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.SendReqCallback;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.FinanceManagementEvent;
import com.melvoria.housekeeper.event.WxCodeEvent;
import com.melvoria.housekeeper.mvp.model.bean.NetAddress;
import com.melvoria.housekeeper.mvp.model.entities.H5OrderEvent;
import com.melvoria.housekeeper.mvp.model.entities.H5ParmEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.NotificationEvent;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.activity.boss.EditPwdActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.ModifyGosoPwdActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.UsersActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.AlipayHelper;
import com.melvoria.housekeeper.utils.CacheManager;
import com.melvoria.housekeeper.utils.CommonUtils;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.LocationHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;
import com.melvoria.housekeeper.utils.WechatAuthHelper;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.view.ImagePopup;
import com.melvoria.housekeeper.view.PasswordDialog;
import com.melvoria.housekeeper.view.SharePopup;

import app.config.AppConstants;
import app.config.LoginCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * 注意：
 * JS 通过注入的对象 window.webViewApp 调用原生方法，使用 window.webViewApp.方法名();
 * 例： window.webViewApp.ToWeb();
 */
public class H5WebFragment extends XTakePhotoFragment {


    /**
     * Set in bindUI and nulled in onDestroy; the posted runnables check it for null so that a
     * callback arriving after destruction does nothing.
     */
    private WebView webView;

    /**
     * A strip at the top sized to the status bar height in initViews.
     */
    private View backgroundView;
    /**
     * Created only by startLocation; the listener stops it after the first result.
     */
    private LocationHelper locationHelper;

    /**
     * Filled in initViews from the arguments bundle under the keys that newInstance writes.
     */
    String url;
    boolean showHeader;
    ArrayList<H5ParmEntity> parmList;

    /**
     * Holds the last successful location fix; it stays null until the listener reports error code
     * 0.
     */
    public AMapLocation location = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_h5;
    }

    @Override
    public void initData() {
        // Registration lets the @Subscribe methods below receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public Object createPresenter() {
        return null;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {

        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or another path that sets arguments.
        url = getArguments().getString("BUNDLE_KEY1");
        showHeader = getArguments().getBoolean("BUNDLE_KEY2", false);
        parmList = getArguments().getParcelableArrayList("BUNDLE_KEY3");

        //设置背景色
        backgroundView.setBackgroundResource(R.color.white);

        // One height drives both the background strip and the web view's top margin.
        int statusBarHeight = BarUtils.getStatusBarHeight();

        RelativeLayout.LayoutParams parame = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        parame.height = statusBarHeight;
        backgroundView.setLayoutParams(parame);

        RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // The web view starts 4 px above the strip's bottom edge; with a 24 px status bar the
        // strip is 24 px tall and the top margin is 20 px.
        webViewLayoutParams.topMargin = statusBarHeight - 4;


        webView.setLayoutParams(webViewLayoutParams);

        WebSettings settings = webView.getSettings();
        // With caching off, every load, including in-page navigations, goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);
        // A wide viewport together with overview mode lays pages out at their declared width and
        // scales them down to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        // Pages over HTTPS may not load any HTTP subresource.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptEnabled(true);
        // window.open calls are allowed but are routed back into this same view by onCreateWindow.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        enableWebStorage(settings);
        // Bridge calls arrive on a WebView background thread, which is why the methods below post
        // any UI or loadUrl work through runOnUiThread.
        webView.addJavascriptInterface(this, "webViewApp");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        LogUtils.i("webview url: " + getUrl());
        webView.loadUrl(getUrl());

        //初始化长按监听
        initLongClickListener();
    }

    /**
     * Builds a location helper and asks for location permission; only on grant does it start
     * tracking. A successful fix is stored in location and the user info is pushed to the page
     * with the tag "Location"; a failed fix only dismisses the tip dialog and logs the code.
     */
    private void startLocation() {
        locationHelper = new LocationHelper().init(context).applyDefaultOptions().setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                AppLogger.log("定位结果：\n" + aMapLocation.toString());
                // Stopping on the first callback makes this a one-shot fix instead of continuous
                // tracking.
                locationHelper.stop();
                if (aMapLocation.getErrorCode() == 0) {
                    locationHelper.stop();
                    location = aMapLocation;
                    sendUserInfo("Location");
                } else {
                    dismissTipDialog();
                    AppLogger.error("定位失败" + aMapLocation.getErrorCode());
                }
            }
        });

        //获取定位权限
        PermissionUtils.requestLocationPermission(context).subscribe(granted -> {
            AppLogger.log("权限申请" + granted);
            if (granted) {
                AppLogger.log("定位开始");
                locationHelper.start();
            } else {
                // On denial a dialog task is posted to the UI thread; the permission result may
                // arrive off it.
                context.runOnUiThread(new AlbumPermissionDialog(this));
            }
        }, (throwable) -> {
            throwable.printStackTrace();
            AppLogger.error(throwable.getMessage());
        });

    }

    /**
     * Pushes user info to the page twice per navigation: once at start and again at finish, after
     * the page's scripts have loaded.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            sendUserInfo("onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            sendUserInfo("onPageFinished");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A page of another site opens in WebActivity, away from this page's bridge and user data.
            if (!AppConstants.isAppServerUrl(url)) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
            // 在当前 WebView 内打开链接
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // WebResourceError.getDescription exists only from API 23 (M), so older devices skip
            // the log.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                LogUtils.e("页面加载失败" + error.getDescription());
            }
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);//指定和哪个web建立关系
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Only the app's own pages get the location.
            callback.invoke(origin, AppConstants.isAppServerUrl(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };


    /**********************************************************注意以下为JS与JAVA的交互点******************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************/

    /**
     * 将用户信息传给H5
     *
     * @param tag
     */
    private void sendUserInfo(String tag) {
        LoginEntity.DataBean loginEntity = LoginCache.getLoginData();

        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("appEnvUrl", AppConstants.getNetAddress().appEnvUrl);
        userInfo.put("merCode", loginEntity.getMerCode());
        userInfo.put("merchantNo", loginEntity.getMerchantNo());
        //如果是店员则传的是店名
        if (TextUtils.equals(loginEntity.getUserType(), "5")) {
            userInfo.put("merchantName", loginEntity.getShopAdminName());
        } else {
            userInfo.put("merchantName", loginEntity.getMerchantName());
        }

        // Parses the numeric string to int, e.g. "3" gives 3; a non-numeric user type throws here.
        // For clerks the value is overwritten below.
        userInfo.put("userType", new BigDecimal(loginEntity.getUserType()).intValue());
        userInfo.put("userName", loginEntity.getUsername());
        userInfo.put("userId", loginEntity.getUserId());
        userInfo.put("channel", "WPGJ");
        userInfo.put("businName", loginEntity.getBusinName());
        // Preference values default to an empty string when absent.
        userInfo.put("jPushId", (String) SpUtils.get("reg_id", ""));
        userInfo.put("version", "3.0.9");
        ArrayList userList = (ArrayList) SpUtils.getObject("LOGIN_DATA_LIST");
        // Reports 0 when no saved login list exists; toChooseLoginIdentity reads the same key.
        userInfo.put("userListCount", userList == null ? 0 : userList.size());
        //店员身份
        if (TextUtils.equals(loginEntity.getUserType(), "5")) {

            // Replaces the clerk's type: shop admin type 0 gives 6, and any other value gives 5.
            // So user type "5" with shopAdminType 0 reaches the page as 6.
            if (loginEntity.getShopAdminType() == 0) {
                userInfo.put("userType", 6);
            } else {
                userInfo.put("userType", 5);
            }
        }
        userInfo.put("token", (String) SpUtils.get("accessToken", ""));
        // The value changeShowVersion stores; "new" is the default when it was never set.
        userInfo.put("showVersion", (String) SpUtils.get("showVersion", "new"));
        // Lets the page tell which trigger produced this push: page start, page finish, location,
        // or an explicit ToGetInfo request.
        userInfo.put("tag", tag);
        // Only clerk accounts receive the shop codes, admin type and admin id fields.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            userInfo.put("shopCodes", LoginCache.getLoginData().getShopCodes());
            userInfo.put("shopAdminType", LoginCache.getLoginData().getShopAdminType());
            userInfo.put("adminId", LoginCache.getLoginData().getAdminId());
        }

        final String json = GsonUtils.toJson2(userInfo);
        AppLogger.log("getUserInfo传值");
        // loadUrl has to run on the UI thread, and callers include the bridge thread and location
        // callbacks.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:getUserInfo('" + json + "')");
                }
            }
        });
    }
    /**JS交互方法 */
    /**
     * 上送商户信息给到页面
     *
     * @param json
     */
    @JavascriptInterface
    public void ToGetInfo(String json) {
        // The argument is ignored; the page re-requests the same payload that page loads push
        // automatically.
        AppLogger.log("ToGetInfo");
        sendUserInfo("ToGetInfo");
    }


    /**
     * Written by ToUploadImg and read by onPhotoSelected, so it carries the choice from the page's
     * request through to the later upload.
     */
    public String uploadMerchantNo = "";

    @JavascriptInterface
    public void ToUploadImg(String json) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = GsonUtils.toMap(json);
                String imgUrl = (String) result.get("imgUrl");
                if (TextUtils.equals((String) result.get("ossType"), "private")) {
                    uploadMerchantNo = LoginCache.getLoginData().getMerchantNo();
                } else {
                    uploadMerchantNo = "";
                }
                if (TextUtils.isEmpty(imgUrl)) {
                    // Tells the base class's photo configuration whether an image already exists
                    // before the chooser is shown.
                    photoConfig.setHasImage(false);
                    showPhotoOptions("", "拍照", "相册");
                    return;
                }
                photoConfig.setHasImage(true);
                showImageMenu(imgUrl);
            }
        });

    }

    /**
     * 上传图片
     *
     * @param imageUrl
     */
    @Override
    protected void onPhotoSelected(String imageUrl) {

        // Uses the merchant tag chosen by the most recent ToUploadImg; the base class reports the
        // result through onPhotoUploaded.
        uploadImage(imageUrl, uploadMerchantNo);
    }

    /**
     * 上传图片成功回调
     *
     * @param imageUrl
     */
    @Override
    protected void onPhotoUploaded(String imageUrl) {
        // Passes the uploaded image URL to the page's uploadImg function.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:uploadImg('" + imageUrl + "')");
                }
            }
        });
    }

    public void showImageMenu(String imageUrl) {
        // Menu indexes map to the array order: 0 previews the current image, 1 opens the camera
        // and 2 opens the gallery.
        BottomMenu.show((AppCompatActivity) context, "上传商品照片", new String[]{"查看", "拍照", "从相册中选择"}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {

                switch (index) {
                    case 0:
                        // Preview popup built from the image URL and 5 dp converted to pixels,
                        // centred on screen.
                        BasePopupWindow popup = new ImagePopup(context, imageUrl, SizeUtils.dp2px(5f));
                        popup.setPopupGravity(Gravity.CENTER);
                        popup.showPopupWindow();
                        break;
                    case 1:
                        openCamera();
                        break;
                    case 2:
                        openGallery();
                        break;
                }
            }
        });
    }

    /**
     * 扫码
     *
     * @param json
     */
    @JavascriptInterface
    public void ToScanMerAction(String json) {
        // The scan type from the page is handed to a task that runs on the UI thread.
        Map<String, Object> params = GsonUtils.toMap(json);
        String type = (String) params.get("type");
        context.runOnUiThread(new ScanPermissionTask(this, type));
    }


    @JavascriptInterface
    public void ToOpenWxCoupon(String json) {

        // The JSON argument is ignored; a fixed agreement URL always opens in WebActivity.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", AppConstants.COUPON_AGREEMENT_URL);
        startActivity(intent);
    }

    /**
     * 弹出密码输入框
     *
     * @param json
     */
    @JavascriptInterface
    public void ShowPwd(String json) {
        // amt must arrive as a JSON string; the cast fails on a number, and a missing key gives
        // null.
        Map<String, Object> params = GsonUtils.toMap(json);
        final String amt = (String) params.get("amt");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PasswordDialog passwordDialog = new PasswordDialog(context, amt);
                passwordDialog.setPopupGravity(Gravity.CENTER);

                // Once the user enters the password, the dialog closes and the entered value goes
                // to the page's inputPwd function.
                passwordDialog.setPasswordListener(new PasswordDialog.PasswordListener() {
                    @Override
                    public void onPasswordEntered(String password) {
                        passwordDialog.dismiss();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    webView.loadUrl("javascript:inputPwd('" + password + "')");
                                }
                            }
                        });
                    }
                });
                passwordDialog.showPopupWindow();
            }
        });
    }

    /**
     * 设置是否允许长按保存图片
     *
     * @param json
     */

    boolean canSaveImg = false;

    @JavascriptInterface
    public void CanSaveImg(String json) {
        Map<String, Object> params = GsonUtils.toMap(json);

        LogUtils.d("CanSaveImg :" + json);
        // flag must be a JSON boolean; a missing flag unboxes null and throws.
        canSaveImg = (boolean) params.get("flag");
    }


    /**
     * 绑定微信/支付宝账号授权
     */
    @JavascriptInterface
    public void toBindAccount(String json) {
        Map<String, Object> data = GsonUtils.toMap(json);
        String type = (String) data.get("type");

        if (TextUtils.equals(type, "wechat")) {
            LogUtils.d("微信登录 :");
            showWaitDialogMessage("加载中");
            WechatAuthHelper.getInstance().sendAuthRequest(new SendReqCallback() {
                @Override
                public void onSendFinish(boolean result) {
                    // The wait dialog closes once the request is sent, not when the user finishes
                    // authorizing.
                    dismissTipDialog();
                }
            });
        } else if (TextUtils.equals(type, "alipay")) {
            showWaitDialogMessage("加载中");
            AlipayHelper.getInstance().authorize(context, new OpenAuthTask.Callback() {
                @Override
                public void onResult(int i, String s, Bundle bundle) {
                    dismissTipDialog();
                    // Only a result_code of "SUCCESS" forwards the auth_code; any other outcome
                    // shows a retry toast.
                    if (TextUtils.equals(bundle.getString("result_code"), "SUCCESS")) {
                        String authCode = bundle.getString("auth_code");
                        webView.loadUrl("javascript:bindUserResult('" + authCode + "')");


                    } else {
                        ToastUtils.showShort("授权失败，请稍后重试");
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankCodeMessage(WxCodeEvent codeEvent) {

        String weachatCode = codeEvent.getCode();

        webView.loadUrl("javascript:bindUserResult('" + weachatCode + "')");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * h5调转到第三方app调取三方支付
     *
     * @param json
     */
    @JavascriptInterface
    public void toPayInvoice(String json) {
        // Reads amount as a number and opens a WeChat mini program payment page. Both the sn and
        // the mini program type depend on the environment: PRODUCT and GRAY get type 0 (release),
        // and every other environment gets type 2 (trial). For example, amount 20 and merchant
        // number M1 give a path ending in "amount=20&merchantNo=M1" when the parsed number prints
        // as 20.
        Map<String, Object> data = GsonUtils.toMap(json);
        Number number = (Number) data.get("amount");
        String sn = "1408000X417OK4";
        // The sn literal is chosen per environment and used only inside the path.
        if (AppConstants.getNetAddress() == NetAddress.PRODUCT || AppConstants.getNetAddress() == NetAddress.GRAY) {
            sn = "1408000X417OK4";
        } else {
            sn = "10300000010164";
        }

        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = String.format("pages/d-payment/d-payment?sn=%s&amount=%s&merchantNo=%s", sn, number.toString(), LoginCache.getLoginData().getMerchantNo());
        LogUtils.d(req.path);
        //可选打开 开发版，体验版和正式版,小程序正式版不加，开发版和体验版加
        //0正式版;1开发版;2体验版
        if (AppConstants.getNetAddress() != NetAddress.PRODUCT && AppConstants.getNetAddress() != NetAddress.GRAY) {
            req.miniprogramType = 2;
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);

    }

    /**
     * 拨打电话
     * @param json
     */
    @JavascriptInterface
    public void makePhoneCall(String json) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        context.runOnUiThread(() -> {
            Map<String, Object> data = GsonUtils.toMap(json);
            String phone = (String) data.get("phone");
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phone));
            startActivity(callIntent);
        });

    }

    /**
     * 删除缓存
     *
     * @param json
     */
    @JavascriptInterface
    public void cleanAppCache(String json) {
        // Clears the cache, then reports a size of 0 to the page's obtainCacheValue.
        LogUtils.i("cleanAppCache");
        CacheManager cacheManager = new CacheManager();

        cacheManager.clearCache(context);
        ToastUtils.showShort("清理缓存成功");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                webView.loadUrl("javascript:obtainCacheValue('0')");
            }
        });
    }

    /**
     * 获取缓存
     *
     * @param json
     */
    @JavascriptInterface
    public void getAppCache(String json) {
        CacheManager cacheManager = new CacheManager();
        // intValue truncates toward zero, so 3.8 MB is reported as 3.
        double size = cacheManager.getCacheSizeMb(context);
        BigDecimal bigDecimal = new BigDecimal(size);
        final int cacheMb = bigDecimal.intValue();
        LogUtils.i("获取缓存，单位MB：" + cacheMb);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:obtainCacheValue('" + cacheMb + "')");

            }
        });

    }


    /**
     * 切换新老版本
     *
     * @param json
     */
    @JavascriptInterface
    public void changeShowVersion(String json) {
        // Stores the chosen version, which sendUserInfo later sends as showVersion. It then
        // restarts MainActivity and finishes every other activity, so the new setting takes
        // effect.
        Map<String, Object> params = GsonUtils.toMap(json);
        String type = (String) params.get("type");
        SpUtils.put("showVersion", type);
        ActivityUtils.startActivity(MainActivity.class);
        ActivityUtils.finishOtherActivities(MainActivity.class);

    }

    /**
     * 切换登录的账号
     *
     * @param json
     */
    @JavascriptInterface
    public void toChooseLoginIdentity(String json) {
        LogUtils.i("toChooseLoginIdentity  ");
        // The account switcher opens only when more than one saved login exists; zero or one shows
        // a toast.
        ArrayList LOGIN_DATA_LIST = (ArrayList) SpUtils.getObject("LOGIN_DATA_LIST");

        if (LOGIN_DATA_LIST != null && LOGIN_DATA_LIST.size() > 1) {
            ActivityUtils.startActivity(UsersActivity.class);
        } else {
            ToastUtils.showShort("当前账号只有一个商户");
        }
    }

    /**
     * 退出登录
     *
     * @param json
     */
    @JavascriptInterface
    public void loginOut(String json) {
        // Clears the cached login, then starts LoginActivity in a new task from the application
        // context and finishes every other activity, leaving only the login screen.
        LoginCache.clearLoginData();
        ActivityNavigator.startActivityInNewTask(MyApplication.getContext(), LoginActivity.class);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }


    /**
     * 点击忘记支付密码
     *
     * @param json
     */
    @JavascriptInterface
    public void ToForgetPwdAction(String json) {
        ActivityNavigator.startActivity(getActivity(), ModifyGosoPwdActivity.class);
    }

    /**
     * 分享收款码
     *
     * @param json
     */
    ReceiptBean.RowsBean receiptRow;

    @JavascriptInterface
    public void ToReceiptCode(String json) {
        // Parses the whole JSON into the receipt row.
        receiptRow = GsonUtils.fromJson2(json, ReceiptBean.RowsBean.class);

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The popup is built lazily on first use and reused after that.
                if (sharePopup == null) {
                    initSharePopup();
                }
                sharePopup.showPopupWindow();
            }
        });
    }


    /**
     * H5页面跳转方法
     *
     * @param json
     */
    @JavascriptInterface
    public void ToWeb(String json) {
        // A URL containing the signed-contract path opens in the PDF reader with type 1; any other
        // URL, including null, opens in WebActivity.
        Map<String, Object> urls = GsonUtils.toMap(json);
        String url = (String) urls.get("url");
        if (url != null && url.contains("mer/electronicSign/getSignContract.do")) {
            Intent intent = new Intent(context, PdfReaderActivity.class);
            intent.putExtra("name", "特约商户受理支付业务协议");
            intent.putExtra("url", url);
            intent.putExtra("type", Integer.parseInt("1"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * 财务管理按钮
     *
     * @param json
     */
    @JavascriptInterface
    public void toFinanceManagement(String json) {
        LogUtils.i("toFinanceManagement");
        // Only posts the event; screens subscribed to FinanceManagementEvent react to it.
        EventBus.getDefault().post(new FinanceManagementEvent());
    }

    /**
     * 修改财务密码
     */
    @JavascriptInterface
    public void toChangeFinancePwd(String json) {
        LogUtils.i("toChangeFinancePwd");
        ActivityNavigator.startActivity(getActivity(), EditPwdActivity.class);
    }

    /**
     * Created by initSharePopup and kept for reuse.
     */
    SharePopup sharePopup;

    /**
     * 初始化分享弹窗
     */
    private void initSharePopup() {
        // Full screen width, anchored to the bottom. The listener builds the title, text and
        // receipt URL from receiptRow. Type 0 shares to WeChat, type 1 to Alipay and type 2 opens
        // the receipt share screen; every branch ends by dismissing the popup. When no row is set
        // it shows a toast and leaves the popup open.
        sharePopup = new SharePopup(context);
        sharePopup.setWidth(ScreenCaptureUtils.getScreenWidth());
        sharePopup.setPopupGravity(Gravity.BOTTOM);
        sharePopup.setListener(new SharePopup.OnShareTypeListener() {
            @Override
            public void onShareType(int type) {
                if (receiptRow == null) {
                    ToastHelper.showShort("数据为空");
                    return;
                }
                String title = receiptRow.getReceiptName();
                String text = LoginCache.getLoginData().getMerchantName() + "向您发起一笔收款单";
                String url = AppConstants.buildReceiptUrl(receiptRow.getSerialNo());
                // The same bundled receipt image serves as the thumbnail for every share target.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_receipt);
                switch (type) {
                    case 0:
                        //微信好友
                        ShareParams wxShareParams = new ShareParams();
                        wxShareParams.setTitle(title);
                        wxShareParams.setText(text);
                        wxShareParams.setShareType(3);
                        wxShareParams.setImageData(bitmap);
                        wxShareParams.setUrl(url);
                        JShareInterface.share(Wechat.Name, wxShareParams, null);
                        break;
                    case 1:
                        //支付宝好友
                        AlipayHelper.getInstance().shareWebPage(title, text, BitmapUtil.bitmapToByte(bitmap), url);

                        break;
                    case 2:
                        //收款单分享页
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_KEY1", receiptRow);
                        // The last case has no break, so it falls through to the dismiss below.
                        ActivityUtils.startActivity(bundle, ReceiptShareActivity.class);
                }
                sharePopup.dismiss();
            }
        });
    }


    @JavascriptInterface
    public void ShareAli(String json) {
        Map<String, Object> params = GsonUtils.toMap(json);
        LogUtils.d("json:" + json);
        String title = (String) params.get("receiptName");
        String text = LoginCache.getLoginData().getMerchantName() + "向您发起一笔收款单";
        String url = AppConstants.buildReceiptUrl((String) params.get("serialNo"));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_receipt);


        AlipayHelper.getInstance().shareWebPage(title, text, BitmapUtil.bitmapToByte(bitmap), url);


    }

    @JavascriptInterface
    public void ShareWx(String json) {
        Map<String, Object> params = GsonUtils.toMap(json);

        String title = (String) params.get("receiptName");
        String text = LoginCache.getLoginData().getMerchantName() + "向您发起一笔收款单";
        String url = AppConstants.buildReceiptUrl((String) params.get("serialNo"));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_receipt);

        //微信好友
        ShareParams wxShareParams = new ShareParams();
        wxShareParams.setTitle(title);
        wxShareParams.setText(text);
        wxShareParams.setShareType(3);
        wxShareParams.setImageData(bitmap);
        wxShareParams.setUrl(url);
        JShareInterface.share(Wechat.Name, wxShareParams, null);
    }


    /**
     * 分享会员卡片
     *
     * @param json
     */
    @JavascriptInterface
    public void shareMember(String json) {
        // Forwards cardId and brandName to the card share screen under the keys it reads.
        Map<String, Object> result = GsonUtils.toMap(json);
        String cardId = (String) result.get("cardId");
        String brandName = (String) result.get("brandName");
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("brandName", brandName);
        ActivityUtils.startActivity(bundle, MerCardShareActivity.class);
    }

    /**
     * 扫码结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both scan codes send the page's scanAction the value wrapped by JSONObject.quote, which
        // escapes quotes and backslashes, so a"b arrives as "a\"b". Request 1001 passes the raw
        // result and rejects an empty one. For 1002, a non-empty result must contain the QR domain
        // and is reduced with extractSn before sending.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            final String result = data.getStringExtra("result");
            if (requestCode == 1001) {
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showShort("请扫描二维码");
                    return;
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            LogUtils.d("javascript:scanAction('" + result + "')");
                            webView.loadUrl("javascript:scanAction(" + JSONObject.quote(result) + ")");
                        }
                    }
                });
            } else if (requestCode == 1002) {
                if (!TextUtils.isEmpty(result) && !result.contains(AppConstants.getQrCodeDomain())) {
                    ToastUtils.showShort("请扫描Acme的二维码");
                    return;
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            String desknumber = CommonUtils.extractSn(result);
                            LogUtils.d("javascript:scanAction('" + desknumber + "')");
                            webView.loadUrl("javascript:scanAction(" + JSONObject.quote(desknumber) + ")");
                        }
                    }
                });

            }
        }
    }

    /**
     * 通知H5页面
     *
     * @param eventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNotification(NotificationEvent eventBean) {
        // The event content is not read; the page always receives the same fixed string.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String notification = "1111";
                    webView.loadUrl("javascript:getNotification('" + notification + "')");
                }
            }
        });
    }

    /**
     * 同步门店订单状态给页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataStoreOrder(H5OrderEvent event) {
        // Sends the store id and order status as JSON to the page's toOrder; a null event is
        // ignored.
        if (event != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("storeId", event.getStoreId());
            data.put("orderStatus", event.getOrderStatus());
            final String json = GsonUtils.toJson2(data);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl("javascript:toOrder('" + json + "')");
                    }
                }
            });
        }
    }

    /**********************************************************end************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************/


    public static H5WebFragment newInstance(String url, boolean showHeader, ArrayList<H5ParmEntity> parmEntities) {
        // These keys are the ones initViews reads back.
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY1", url);
        args.putBoolean("BUNDLE_KEY2", showHeader);
        args.putParcelableArrayList("BUNDLE_KEY3", parmEntities);
        H5WebFragment fragment = new H5WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getUrl() {
        return url;
    }

    private void enableWebStorage(WebSettings webSettings) {
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
    }

    @Override
    public void bindUI(View rootView) {
        // initViews dereferences both views, so they must be bound before it runs.
        backgroundView = rootView.findViewById(R.id.view);
        webView = (WebView) rootView.findViewById(R.id.webView);
    }

    public void initLongClickListener() {

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.d("onLongClick CanSaveImg :" + canSaveImg);
                // Returning false leaves the long press to the WebView's default handling when
                // saving is off.
                if (!canSaveImg) return false;

                // The hit test tells what lies under the finger; only images open the save prompt.
                final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                } else if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    //处理长按图片的菜单项
                    final String imageUrl = result.getExtra();//图片的链接地址
                    MessageDialog.show((AppCompatActivity) context, "提示", "保存图片？", "保存", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    LogUtils.d("saveImgUrl:" + imageUrl);
                                    // The image address is decoded as base64 data, so the save
                                    // works only when the page supplies images that way.
                                    Bitmap saveBitmap=CommonUtils.decodeBase64Bitmap(imageUrl);
                                    ViewHelper.saveBitmap(context,saveBitmap);
                                    return false;
                                }
                            });
                }
                // Any hit type other than unknown consumes the long press, even when no dialog is
                // shown.
                return true;
            }
        });

    }

}
