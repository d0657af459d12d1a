/*
 * Hosts an H5 page in a WebView and registers this activity with the page's JavaScript as
 * "webViewApp", so page calls open native screens, share receipts, pick, crop and upload photos,
 * bind payment accounts and render table QR codes to PNG files. Answers go back by loading
 * "javascript:fn('...')" URLs that call named page functions such as getUserInfo, uploadImg,
 * scanAction and obtainCacheValue. sendUserInfo pushes login, merchant and location data when a
 * page starts, when it finishes, after a location fix and when the page asks for it. EventBus
 * events, registered in initData and unregistered in onDestroy, forward pay-code, notification,
 * order and WeChat-code events to the page or presenter. Bridge methods run on a WebView
 * background thread, so steps that touch views are posted with runOnUiThread.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.BitmapUtil;
import cn.jiguang.share.wechat.Wechat;
import cn.taldalix.utils.CacheFileHelper;
import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.xdroidmvp.base.XTakePhotoActivity;
import cn.taldalix.xdroidmvp.log.AppLogger;

import com.alipay.sdk.auth.OpenAuthTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.luck.picture.lib.config.SelectMimeType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.SendReqCallback;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.PayCodeEvent;
import com.melvoria.housekeeper.event.WxCodeEvent;
import com.melvoria.housekeeper.mvp.model.bean.DeskDowAllBean;
import com.melvoria.housekeeper.mvp.model.bean.DeskDowBean;
import com.melvoria.housekeeper.mvp.model.bean.NetAddress;
import com.melvoria.housekeeper.mvp.model.entities.H5OrderEvent;
import com.melvoria.housekeeper.mvp.model.entities.H5ParmEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.NotificationEvent;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.mvp.presenter.H5WebPresenter;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.activity.face.FaceWebActivity;
import com.melvoria.housekeeper.ui.activity.mine.VoiceSetActivity;
import com.melvoria.housekeeper.ui.activity.permission.PermissionActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.ModifyGosoPwdActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.ModifyPwdActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.UsersActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.AlipayHelper;
import com.melvoria.housekeeper.utils.CacheManager;
import com.melvoria.housekeeper.utils.CommonUtils;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.H5ResourceDirs;
import com.melvoria.housekeeper.utils.LocationHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;
import com.melvoria.housekeeper.utils.WechatAuthHelper;
import com.melvoria.housekeeper.utils.WechatMiniProgramShare;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.H5FileChooserClient;
import com.melvoria.housekeeper.view.ImagePopup;
import com.melvoria.housekeeper.view.PasswordDialog;
import com.melvoria.housekeeper.view.SharePopup;
import com.yalantis.ucrop.UCrop;

import app.config.AppConstants;
import app.config.LoginCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * Photo picking, cropping config, upload and the onPhotoReady/onUploadResult hooks are inherited;
 * this class only decides which menu to show and where results go.
 */
public class H5WebActivity extends XTakePhotoActivity<H5WebPresenter> {
    protected WebView webView;
    /**
     * Page address read from the BUNDLE_KEY1 extra in initViews and loaded only when getUrl()
     * returns a non-empty value.
     */
    String url;
    /**
     * Gate checked by startLocation; taken from BUNDLE_KEY2, defaulting to false, and forced off
     * for one account in initViews.
     */
    boolean needLocation;
    ArrayList<H5ParmEntity> parmList;
    private H5FileChooserClient chromeHelper;
    private LocationHelper locationHelper;
    private View flBg;
    private View contentView;
    /**
     * Sent to the page as "1" or "0" in sendUserInfo; protected so subclasses can set it before
     * the page loads.
     */
    protected boolean isLocal = true;
    /**
     * Created lazily by showReceiptPopup the first time ToReceiptCode runs, then reused for later
     * receipts.
     */
    SharePopup receiptPopup;
    /**
     * Replaced by every ToReceiptCode call; the popup listener reads it at click time, so a share
     * always uses the last receipt sent by the page.
     */
    ReceiptBean.RowsBean receiptBean;
    /**
     * Installed on the WebView in initViews; pushes user data at both page start and page finish,
     * and starts location at most once.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sent again at finish because the page's getUserInfo function may not exist yet when
            // the start callback fires.
            sendUserInfo("onPageFinished");
            // startLocation assigns locationHelper only when location is needed, so with
            // needLocation false this check passes on every finished page and startLocation simply
            // returns.
            if (locationHelper == null) {
                startLocation();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            sendUserInfo("onPageStarted");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subclass hook, called before the loading cover is hidden.
            onLoadFailed(request);
            // WebResourceError.getDescription needs API 23, so older devices only get the hook and
            // the hidden cover.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtils.e("页面加载失败" + error.getDescription());
            }
            hideLoadingBg();
        }

        // Older callback taking a plain URL string; app-server URLs fall through to super, which
        // returns false so the WebView loads them itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.d("1url == " + url);
            // The first commit then styled the status bar for the page: an obfuscated helper
            // (com.jaeger.library.b_2.i(activity, AppUtils2.getUrlType(url))) whose library and
            // url-type rule are in no served library nor in the tree, so nothing is done here.

            // A page of another site opens in WebActivity, away from this page's bridge and user data.
            if (!AppConstants.isAppServerUrl(url)) {
                Intent intent = new Intent(H5WebActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
            // Returning false lets this WebView load the page normally with the bridge attached.
            return super.shouldOverrideUrlLoading(view, url);
        }

        // The default WebViewClient version of this overload forwards the URL string to the older
        // overload above, so calling super here still applies the app-server check.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            AppLogger.d("2url == " + url);
            // See above: the status-bar styling by url type is not available.
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    WebChromeClient webChromeClient = new WebChromeClient() {

        // Gives the current WebView back as the target of any window the page opens, so
        // window.open loads inside this same view instead of a new one.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            WebView mWebview = view;
            transport.setWebView(mWebview);
            // The message must be sent to its target after the transport is filled, or the new
            // window request is never completed.
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            AppLogger.d("newProgress:" + newProgress);
            // Progress 100 is the only point that hides the loading cover from this client; the
            // cover goes away after hideLoadingBg's 500 ms delay.
            if (newProgress == 100) {
                hideLoadingBg();
            }
        }

        // No extra handling; defers to the default.
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Only the app's own pages get the location.
            callback.invoke(origin, AppConstants.isAppServerUrl(origin), false);
            // Retain is false, so the origin is asked again on the next geolocation request rather
            // than remembered.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    /**
     * Builds the bottom share sheet for a receipt; called on the UI thread from ToReceiptCode
     * before the first show.
     */
    private void showReceiptPopup() {
        receiptPopup = new SharePopup(activity);
        receiptPopup.setWidth(ScreenCaptureUtils.getScreenWidth());
        receiptPopup.setPopupGravity(Gravity.BOTTOM);
        receiptPopup.setListener(new SharePopup.OnShareTypeListener() {
            @Override
            public void onShareType(int type) {
                // Null when the page's JSON could not be parsed into a receipt; the popup stays
                // open so the user can close it.
                if (receiptBean == null) {
                    ToastHelper.showShort("数据为空");
                    return;
                }
                String receiptName = receiptBean.getReceiptName();
                String content = LoginCache.getLoginData().getMerchantName() + "向您发起一笔收款单";
                String sn = receiptBean.getSerialNo();
                // Only the Alipay branch uses this receipt link; the WeChat branch passes the
                // serial number to the mini program instead.
                String imageUrl = AppConstants.buildReceiptUrl(sn);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_receipt);

                // Type 0 shares to a WeChat mini program, 1 shares a web page through Alipay, 2
                // opens ReceiptShareActivity with the receipt as a parcel; any other value only
                // dismisses the sheet.
                switch (type) {
                    case 0:
                        WechatMiniProgramShare.getInstance().shareMiniProgram(activity, receiptName, content, sn, BitmapUtil.bitmapToByte(bitmap));
                        break;
                    case 1:
                        AlipayHelper.getInstance().shareWebPage(receiptName, content, BitmapUtil.bitmapToByte(bitmap), imageUrl);
                        break;
                    case 2:
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_KEY1", receiptBean);
                        ActivityUtils.startActivity(bundle, ReceiptShareActivity.class);
                        break;
                }
                // Runs for every type, including unknown ones, so the sheet never stays open after
                // a choice.
                receiptPopup.dismiss();
            }
        });
    }

    /**
     * Runs on the UI thread from ToUploadImg. It picks one of three routes: product pictures
     * ("type":"pictures"), an explicit image or video pick ("imageType"), or a plain photo menu
     * without cropping. merchantNo is set first because onPhotoReady reads it later when the
     * chosen photo is uploaded.
     */
    private void handleUploadImg(String data) {
        Map<String, Object> map = GsonUtils.toMap(data);
        final String a = (String) map.get("imgUrl");
        String os = (String) map.get("ossType");
        // Only "private" uploads under the logged-in merchant number; any other value, including a
        // missing key, clears merchantNo to an empty string.
        if (TextUtils.equals(os, "private")) {
            merchantNo = LoginCache.getLoginData().getMerchantNo();
        } else {
            merchantNo = "";
        }
        // 商品上传照片规则
        if (TextUtils.equals((String) map.get("type"), "pictures")) {
            // With no current picture the menu has three items; with one, "view" is inserted at
            // index 1, which shifts camera to 2 and album to 3.
            if (TextUtils.isEmpty(a)) {
                config.setCropEnabled(true);
                BottomMenu.show(activity, "上传商品照片", new String[]{"从图库中选择", "拍照", "从相册中选择"}, new OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                if (index == 0) {
                                    if (webView != null) {
                                        // Index 0 does not pick natively; it calls the page's
                                        // uploadImg with 'pictures' so the page opens its own
                                        // gallery.
                                        webView.loadUrl("javascript:uploadImg('" + "pictures" + "')");
                                    }
                                } else if (index == 1) {
                                    openCamera();
                                } else if (index == 2) {
                                    openGallery();
                                }
                            }
                        }
                );
                return;
            }
            config.setCropEnabled(true);
            BottomMenu.show(activity, "上传商品照片", new String[]{"从图库中选择", "查看", "拍照", "从相册中选择"}, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            if (index == 0) {
                                if (webView != null) {
                                    webView.loadUrl("javascript:uploadImg('" + "pictures" + "')");
                                }
                            } else if (index == 1) {
                                // Shows the current imgUrl in a centred popup without changing the
                                // upload state.
                                BasePopupWindow windowPopup = new ImagePopup(activity, a, SizeUtils.dp2px(5));
                                windowPopup.setPopupGravity(Gravity.CENTER);
                                windowPopup.showPopupWindow();
                            } else if (index == 2) {
                                openCamera();
                            } else if (index == 3) {
                                openGallery();
                            }
                        }
                    }
            );
            return;
        }
        if (map.get("imageType") != null) {
            String value = (String) map.get("imageType");
            // A missing size falls back to "10"; String.valueOf accepts either a string or a
            // number from the parsed JSON, and BigDecimal then reads values such as "2.5".
            Object object = map.get("size") == null ? "10" : map.get("size");
            BigDecimal decimal = new BigDecimal(String.valueOf(object));
            config.setCropEnabled(true);
            // intValue truncates, so size 2.5 becomes 2 and the limit becomes 2 * 1024 = 2048; the
            // long literal keeps the product from overflowing int.
            config.setMaxCompressSize(decimal.intValue() * 1024L);
            // An imageType other than "image" or "video" still changes the crop and size settings
            // but shows no menu.
            if (TextUtils.equals(value, "image")) {
                config.setMimeType(SelectMimeType.ofImage());
                showPhotoMenu("", "拍照", "相册");
            } else if (TextUtils.equals(value, "video")) {
                config.setMimeType(SelectMimeType.ofVideo());
                showPhotoMenu("", "录像", "相册");
            }

        } else {
            // Cropping is turned off here, and the mime type keeps whatever value an earlier call
            // left in config.
            config.setCropEnabled(false);
            showPhotoMenu("", "拍照", "相册");
        }
    }


    /**
     * Turns on DOM storage and the database API so the page can use localStorage and web
     * databases.
     */
    private void enableStorage(WebSettings webSettings) {
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
    }

    /**
     * Last successful fix from startLocation; null until then, which makes sendUserInfo send empty
     * lo and la.
     */
    public AMapLocation location = null;

    /**
     * Builds one JSON object from the login cache, shared preferences, the resource version and
     * the last location, and passes it to the page's getUserInfo. Callers include WebView
     * callbacks, the location listener and the ToGetInfo bridge thread, so loadUrl is posted to
     * the UI thread. The tag tells the page which trigger sent it.
     */
    private void sendUserInfo(String tag) {
        LoginEntity.DataBean dataInfo = LoginCache.getLoginData();
        Map<String, Object> map = new HashMap<>();
        map.put("appEnvUrl", AppConstants.getNetAddress().appEnvUrl);
        //商户编号
        map.put("merCode", dataInfo.getMerCode());
        map.put("merchantNo", dataInfo.getMerchantNo());
        //商户名称
        if (TextUtils.equals(dataInfo.getUserType(), "5")) {
            map.put("merchantName", dataInfo.getShopAdminName());
        } else {
            map.put("merchantName", dataInfo.getMerchantName());
        }
        // Parsed through BigDecimal, so a non-numeric user type throws NumberFormatException; for
        // type "5" this value is replaced below.
        map.put("userType", new BigDecimal(dataInfo.getUserType()).intValue());
        map.put("userName", dataInfo.getUsername());
        map.put("userId", dataInfo.getUserId());
        map.put("channel", "WPGJ");
        map.put("businName", dataInfo.getBusinName());
        map.put("jPushId", (String) SpUtils.get("reg_id", ""));
        map.put("version", "3.0.9");
        // userListCount 返回有几个商户
        ArrayList<LoginEntity.DataBean> userList = (ArrayList<LoginEntity.DataBean>) SpUtils.getObject("LOGIN_DATA_LIST");
        int userListCount = userList == null ? 0 : userList.size();
        LogUtils.i("userList :" + userListCount);
        map.put("userListCount", userListCount);
        //门店
        if (TextUtils.equals(dataInfo.getUserType(), "5")) {
            // Shop admin type 0 is reported as userType 6, any other admin type as 5.
            if (dataInfo.getShopAdminType() == 0) {
                map.put("userType", 6);
            } else {
                map.put("userType", 5);
            }
            map.put("shopAdminId", LoginCache.getLoginData().getAdminId());
            map.put("adminType", LoginCache.getLoginData().getShopAdminType());
        }
        //token
        map.put("token", (String) SpUtils.get("accessToken", ""));
        map.put("showVersion", (String) SpUtils.get("showVersion", "new"));
        map.put("tag", tag);
        // Adds the shop codes; adminId and shopAdminType end up under two keys each, since they
        // were also added above as shopAdminId and adminType.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            //门店
            map.put("shopCodes", LoginCache.getLoginData().getShopCodes());
            map.put("shopAdminType", LoginCache.getLoginData().getShopAdminType());
            map.put("adminId", LoginCache.getLoginData().getAdminId());
        }
        // Sent as a string, for example "20250001" when the resource directory is empty.
        map.put("zipVersion", getZipVersion() + "");
        map.put("isLocal", isLocal ? "1" : "0");

        if (location != null) {
            map.put("lo", location.getLongitude() + "");
            map.put("la", location.getLatitude() + "");
        } else {
            map.put("lo", "");
            map.put("la", "");
        }
        // The JSON goes inside a single-quoted JavaScript string literal, so the page receives it
        // as text and must parse it.
        final String json = GsonUtils.toJson2(map);
        AppLogger.d("getUserInfo传值");
        AppLogger.json(json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:" + "getUserInfo" + "('" + json + "')");
                }
            }
        });
    }

    /**
     * Reads the version from the name of the first entry in the H5 resource directory, as listed;
     * the name must be all digits or Long.parseLong throws NumberFormatException.
     */
    private long getZipVersion() {
        List<File> files = FileUtils.listFilesInDir(H5ResourceDirs.getResDir(H5WebActivity.this));
        if (files.isEmpty()) {
            //默认版本
            return 20250001;
        } else {
            File file = files.get(0);
            long version = Long.parseLong(file.getName());
            return version;
        }
    }

    /**
     * Hides the cover 500 ms later; new Handler() binds to the calling thread's looper, so callers
     * must be on a looper thread such as the UI thread.
     */
    private void hideLoadingBg() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flBg.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Subclasses return true to show the flBg cover while the first page loads.
     */
    protected boolean needShowBg() {
        return false;
    }

    /**
     * Empty by default; subclasses react to a failed request here.
     */
    protected void onLoadFailed(WebResourceRequest request) {
    }

    /**
     * Arrives on the main thread with a WeChat auth code and binds the account with type "2"; the
     * Alipay path in toBindAccount binds with type "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankCodeMessage(WxCodeEvent event) {
        String code = event.getCode();
        getPresenter().bindUser("2", "", "", "", code);
    }

    /**
     * Single-shot location. It returns early when not needed, which leaves locationHelper null.
     * Otherwise it builds the helper and listener, then asks for location permission. Only a grant
     * starts the helper; a denial posts LocationPermissionRunnable to the UI thread.
     */
    private void startLocation() {
        if (!needLocation) {
            LogUtils.d("不需要定位");
            return;
        }
        locationHelper = new LocationHelper().init(activity).applyDefaultOptions().setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                AppLogger.d("定位结果：\n" + aMapLocation.toString());
                // Stopped on every result, success or error, so each start yields at most one
                // callback's worth of data.
                locationHelper.stop();
                if (aMapLocation.getErrorCode() == 0) {
                    locationHelper.stop();
                    // Stored before pushing, because sendUserInfo reads the field to fill lo and
                    // la.
                    location = aMapLocation;
                    sendUserInfo("Location");
                } else {
                    // On failure location stays null, so later pushes keep sending empty
                    // coordinates.
                    dismissTipDialog();
                    AppLogger.error("定位失败" + aMapLocation.getErrorCode());
                }
            }
        });

        PermissionUtils.requestLocationPermission(this).subscribe(
                hasPermission -> {
                    AppLogger.d("权限申请" + hasPermission);
                    if (hasPermission) {
                        AppLogger.d("定位开始");
                        locationHelper.start();
                    } else {
                        runOnUiThread(new LocationPermissionRunnable(H5WebActivity.this));
                    }
                },
                e -> {
                    e.printStackTrace();
                    AppLogger.error(e.getMessage());
                }
        );
    }

    /**
     * Long-press handler: returns false, leaving the default behaviour, until the page enables
     * saving or when the hit is unknown. Image hits ask to save and pass the hit's extra to
     * decodeBase64Bitmap. Any other known hit type returns true, consuming the press without a
     * dialog.
     */
    public void initLongClickSave() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //  如果是图片类型或者是带有图片链接的类型
                LogUtils.d("onLongClick CanSaveImg :" + canSaveImg);
                if (!canSaveImg) return false;
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result == null) return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) return false;
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    // 弹出保存图片的对话框
                    final String saveImgUrl = result.getExtra();
                    MessageDialog.show(activity, "提示", "保存图片？", "保存", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    LogUtils.d("saveImgUrl:" + saveImgUrl);
                                    Bitmap bitmap = CommonUtils.decodeBase64Bitmap(saveImgUrl);
                                    ViewHelper.saveBitmap(activity, bitmap);
                                    return false;
                                }
                            });

                }
                return true;
            }
        });
    }

    @Override
    public H5WebPresenter createPresenter() {
        return new H5WebPresenter();
    }


    /**
     * Set from the page through CanSaveImg on the bridge thread and read on the UI thread in the
     * long-press listener.
     */
    boolean canSaveImg = false;

    //用户控制h5 是否可以保存图片
    @JavascriptInterface
    public void CanSaveImg(String map) {
        Map<String, Object> parmMap = GsonUtils.toMap(map);
        LogUtils.d("CanSaveImg :" + map);
        canSaveImg = (boolean) parmMap.get("flag");
    }

    @JavascriptInterface
    public void ShareWx(String msg) {
        Map<String, Object> map = GsonUtils.toMap(msg);
        String receiptName = (String) map.get("receiptName");
        String content = LoginCache.getLoginData().getMerchantName() + "向您发起一笔收款单";
        String imageUrl = AppConstants.buildReceiptUrl((String) map.get("serialNo"));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_receipt);
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(receiptName);
        shareParams.setText(content);
        shareParams.setShareType(3);
        shareParams.setImageData(bitmap);
        shareParams.setUrl(imageUrl);
        JShareInterface.share(Wechat.Name, shareParams, null);
    }

    @JavascriptInterface
    public void ShareAli(String msg) {
        Map<String, Object> map = GsonUtils.toMap(msg);
        LogUtils.d("json:" + msg);
        String receiptName = (String) map.get("receiptName");
        String content = LoginCache.getLoginData().getMerchantName() + "向您发起一笔收款单";
        String imageUrl = AppConstants.buildReceiptUrl((String) map.get("serialNo"));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_money);
        AlipayHelper.getInstance().shareWebPage(receiptName, content, BitmapUtil.bitmapToByte(bitmap), imageUrl);
    }

    @JavascriptInterface
    public void multiDeskCode(String msg) {
        DeskDowAllBean deskDowAllBean = GsonUtils.fromJson2(msg, DeskDowAllBean.class);
        int type = deskDowAllBean.getType();
        final List<DeskDowBean> list = deskDowAllBean.getList();
        // 1. 创建并行的 Observable 数组
        Observable<String>[] parallelTasks = new Observable[list.size()];
        // 2. 将每个 item 的发射任务加入数组
        for (int i = 0; i < list.size(); i++) {
            parallelTasks[i] = createDeskCodeObservable(type, list.get(i));
        }

        // 3. 合并所有任务并收集结果
        showWaitDialogMessage("下载中");
        // An empty list gives an empty array; mergeArray then completes at once and toList emits
        // an empty list, so the user still sees "download complete".
        Observable.mergeArray(parallelTasks)
                .toList() // 收集所有发射结果
                .subscribeOn(Schedulers.io()) // 并行任务在 IO 线程池
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(
                        results -> {
                            dismissTipDialog();
                            // 4. 所有 item 处理完成后的回调
                            LogUtils.i("全部数据完成");
                            ToastUtils.showShort("下载完成");
                        },
                        throwable -> {
                            LogUtils.i("throwable");
                            // 错误处理
                            dismissTipDialog();
                            throwable.printStackTrace();
                        });


    }

    /**
     * Builds a card offscreen and saves it as a PNG. Types 1 to 6 pick the layout; any other type
     * leaves customLayout null, the findViewById call throws, and Observable.create turns that
     * into onError. The QR code holds the H5 host URL plus the item's sn, drawn 85 dp wide.
     */
    public Observable<String> createDeskCodeObservable(int type, DeskDowBean item) {
        return Observable.create(emitter -> {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View customLayout = null;
            if (type == 1) {
                customLayout = inflater.inflate(R.layout.down_code, null);
            } else if (type == 2) {
                customLayout = inflater.inflate(R.layout.down_code2, null);
            } else if (type == 3) {
                customLayout = inflater.inflate(R.layout.down_code3, null);
            } else if (type == 4) {
                customLayout = inflater.inflate(R.layout.down_code4, null);
            } else if (type == 5) {
                customLayout = inflater.inflate(R.layout.down_code5, null);
            } else if (type == 6) {
                customLayout = inflater.inflate(R.layout.down_code6, null);
            }
            RelativeLayout rlContent = customLayout.findViewById(R.id.rl_content);
            ImageView imgCode = customLayout.findViewById(R.id.iv_code);
            TextView tvBoardName = customLayout.findViewById(R.id.tv_board_name);
            imgCode.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(AppConstants.getH5HostUrl() + item.getSn(), BGAQRCodeUtil.dp2px(activity, 85), Color.BLACK));
            tvBoardName.setText(item.getTable());
            // Card size 180 x 236 dp; at density 3 that is 540 x 708 px.
            int WH = SizeUtils.dp2px(180);
            int H = SizeUtils.dp2px(236);
            // 手动设置布局参数
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WH, H);
            customLayout.setLayoutParams(layoutParams);
            // 强制测量并布局（关键步骤！）
            int widthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
            customLayout.measure(widthSpec, heightSpec);
            customLayout.layout(0, 0, WH, H);
            // Only the rl_content part of the card is saved, after layout, so its size comes from
            // the measured card.
            ViewHelper.saveViewAsPng(activity, rlContent);
            LogUtils.i("发射数据开始");
            emitter.onNext("ok:" + item.getSn());
            emitter.onComplete();
        });
    }

    @JavascriptInterface
    public void toChooseLoginIdentity(String msg) {
        LogUtils.i("toChooseLoginIdentity  ");
        ArrayList<LoginEntity.DataBean> userList = (ArrayList<LoginEntity.DataBean>) SpUtils.getObject("LOGIN_DATA_LIST");
        if (userList == null || userList.size() <= 1) {
            ToastUtils.showShort("当前账号只有一个商户");
            return;
        }
        ActivityUtils.startActivity(UsersActivity.class);
    }

    @JavascriptInterface
    public void updateAppAction(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Map<String, Object> map = GsonUtils.toMap(msg);
            if (map.get("url") != null) {
                String url = (String) map.get("url");//下载地址
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    }


    @JavascriptInterface
    public void shareMember(String msg) {
        Map<String, Object> map = GsonUtils.toMap(msg);
        String card_id = (String) map.get("cardId");
        String brandName = (String) map.get("brandName");
        Bundle bundle = new Bundle();
        bundle.putString("card_id", card_id);
        bundle.putString("brandName", brandName);
        ActivityUtils.startActivity(bundle, MerCardShareActivity.class);
    }

    @JavascriptInterface
    public void ToMapDepot(String json) {
        LogUtils.i("ToMapDepot json:" + json);
        Map<String, Object> data = GsonUtils.toMap(json);
        Uri sourceUri = Uri.parse((String) data.get("pictureUrl"));
        Uri destinationUri = Uri.fromFile(new File(CacheFileHelper.getCacheDirectory(activity), System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true); // 启用自由比例
        UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .start(activity);
    }

    @JavascriptInterface
    public void ToWeb(String json) {
        Map<String, Object> data = GsonUtils.toMap(json);
        String url = (String) data.get("url");
        if (url != null && url.contains("mer/electronicSign/getSignContract.do")) {
            Intent intent = new Intent(this, PdfReaderActivity.class);
            intent.putExtra("name", "特约商户受理支付业务协议");
            intent.putExtra("url", url);
            intent.putExtra("type", 1);
            startActivity(intent);
            return;
        }
        if (url != null && (url.contains("fqfin.cn") || url.contains("fqfin.com"))) {
            Intent intent = new Intent(this, FaceWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @JavascriptInterface
    public void getAppCache(String msg) {
        double size = new CacheManager().getCacheSizeMb(this);
        BigDecimal decimal = new BigDecimal(size);
        int sizeInt = decimal.intValue();
        LogUtils.i("获取缓存，单位MB：" + sizeInt);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:obtainCacheValue('" + sizeInt + "')");
            }
        });
    }

    @JavascriptInterface
    public void cleanAppCache(String msg) {
        LogUtils.i("cleanAppCache");
        new CacheManager().clearCache(this);
        ToastUtils.showShort("清理缓存成功");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:obtainCacheValue('" + "0" + "')");
            }
        });
    }

    @JavascriptInterface
    public void toBannerDetial(String json) {
        Map<String, Object> data = GsonUtils.toMap(json);
        final String resourceUrl = (String) data.get("resourceUrl");
        if (!TextUtils.isEmpty(resourceUrl)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", resourceUrl);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });
        }
    }

    @JavascriptInterface
    public void toChangeAuth(String msg) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toGetDeviceAuth(String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("cameraAuth", PermissionUtils.hasCameraPermission(this) ? "1" : "0");
        map.put("photoAlbumAuth", PermissionUtils.hasStoragePermission(this) ? "1" : "0");
        map.put("locationAuth", PermissionUtils.hasLocationPermission(this) ? "1" : "0");
        final String json = GsonUtils.toJson2(map);
        AppLogger.d("toGetDeviceAuth传值");
        AppLogger.json(json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getDeviceAuth('" + json + "')");
            }
        });
    }

    @JavascriptInterface
    public void changeShowVersion(String msg) {
        Map<String, Object> map = GsonUtils.toMap(msg);
        String type = (String) map.get("type");
        SpUtils.put("showVersion", type);
        ActivityUtils.startActivity(MainActivity.class);
        ActivityUtils.finishActivity(MainActivity.class);
    }

    @JavascriptInterface
    public void ToUploadImg(String json) {
        LogUtils.i("ToUploadImg json:" + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleUploadImg(json);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNotification(NotificationEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:getNotification('" + "1111" + "')");
                }
            }
        });
    }

    @JavascriptInterface
    public void ToGetInfo(String msg) {
        AppLogger.d("ToGetInfo");
        sendUserInfo("ToGetInfo");
    }

    @JavascriptInterface
    public void changeManagePwd(String msg) {
        ActivityNavigator.startActivity(this, ModifyGosoPwdActivity.class);
    }

    @JavascriptInterface
    public void changeLoginPwd(String msg) {
        ActivityNavigator.startActivity(this, ModifyPwdActivity.class);
    }

    @JavascriptInterface
    public void loginOut(String msg) {
        LoginCache.clearLoginData();
        ActivityNavigator.startActivityInNewTask(MyApplication.getContext(), LoginActivity.class);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    @JavascriptInterface
    public void voicePermission(String msg) {
        ActivityNavigator.startActivity(this, PermissionActivity.class);
    }

    @JavascriptInterface
    public void voiceSet(String msg) {
        ActivityNavigator.startActivity(this, VoiceSetActivity.class);
    }


    /**
     * 输入支付密码回调 amt
     */
    @JavascriptInterface
    public void ShowPwd(String msg) {
        Map<String, Object> maps = GsonUtils.toMap(msg);
        String amt = (String) maps.get("amt");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PasswordDialog dialog = new PasswordDialog(activity, amt);
                dialog.setPopupGravity(Gravity.CENTER);
                dialog.setPasswordListener(new PasswordDialog.PasswordListener() {
                    @Override
                    public void onPasswordEntered(String password) {
                        dialog.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    webView.loadUrl("javascript:inputPwd('" + password + "')");
                                }
                            }
                        });
                    }
                });
                dialog.showPopupWindow();
            }
        });
    }

    /**
     * 忘记密码跳转
     */
    @JavascriptInterface
    public void ToForgetPwdAction(String msg) {
        // Uses the same screen as changeManagePwd.
        ActivityNavigator.startActivity(this, ModifyGosoPwdActivity.class);
    }


    @JavascriptInterface
    public void ToOpenWxCoupon(String msg) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", AppConstants.COUPON_AGREEMENT_URL);
        startActivity(intent);
    }

    /**
     * 扫码
     */
    @JavascriptInterface
    public void ToScanMerAction(String msg) {
        // The type is one of the values listed in the trailing comment; the permission check and
        // scan start happen in ScanPermissionRunnable on the UI thread.
        Map<String, Object> map = GsonUtils.toMap(msg);//"{\"type\":\"desk\"}" desk  pay  normal member
        String type = (String) map.get("type");
        runOnUiThread(new ScanPermissionRunnable(this, type, map));
    }

    @JavascriptInterface
    public void ToReturnAction(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * 打开微信付款，跳转微信小程序
     */
    @JavascriptInterface
    public void toPayInvoice(String msg) {
        Map<String, Object> map = GsonUtils.toMap(msg);
        Number amountNum = (Number) map.get("amount");
        String invoiceConfigIdString = "0";
        String optString = "0";
        if (map.get("optType") != null) {
            Number optType = (Number) map.get("optType");
            optString = optType.toString();
        }
        if (map.get("invoiceConfigId") != null) {
            invoiceConfigIdString = map.get("invoiceConfigId").toString();
        }
        String sn = null;
        if (AppConstants.getNetAddress() != NetAddress.PRODUCT && AppConstants.getNetAddress() != NetAddress.GRAY) {
            sn = "10300000010164";
        } else {
            sn = "1408000X417OK4";
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // Example: amount 12.5 with no optType or invoiceConfigId gives a path ending in
        // amount=12.5&merchantNo=<merchant>&optType=0&invoiceConfigId=0.
        req.path = String.format("pages/d-payment/d-payment?sn=%s&amount=%s&merchantNo=%s&optType=%s&invoiceConfigId=%s", sn, amountNum.toString(), LoginCache.getLoginData().getMerchantNo(), optString, invoiceConfigIdString);// 小程序页面路径
        LogUtils.d(req.path);
        if (AppConstants.getNetAddress() != NetAddress.PRODUCT && AppConstants.getNetAddress() != NetAddress.GRAY) {
            req.miniprogramType = 2;
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);

    }

    @JavascriptInterface
    public void toBindAccount(String msg) {
        Map<String, Object> map = GsonUtils.toMap(msg);
        String type = (String) map.get("type");
        if (TextUtils.equals(type, "wechat")) {
            LogUtils.d("微信登录 :");
            showWaitDialogMessage("加载中");
            WechatAuthHelper.getInstance().sendAuthRequest(new SendReqCallback() {
                @Override
                public void onSendFinish(boolean result) {
                    showEmpty();
                }
            });
        } else if (TextUtils.equals(type, "alipay")) {
            showWaitDialogMessage("加载中");
            AlipayHelper.getInstance().authorize(this, new OpenAuthTask.Callback() {
                @Override
                public void onResult(int i, String resultParams, Bundle bundle) {
                    showEmpty();
                    // Any result code other than SUCCESS, including a missing one, shows the
                    // failure toast and binds nothing.
                    if (TextUtils.equals(bundle.getString("result_code"), "SUCCESS")) {
                        String authCode = bundle.getString("auth_code");
                        getPresenter().bindUser("1", "", "", "", authCode);
                    } else {
                        ToastUtils.showShort("授权失败，请稍后重试");
                    }
                }
            });
        }

    }


    @JavascriptInterface
    public void makePhoneCall(String msg) {
        runOnUiThread(() -> {
            Map<String, Object> map = GsonUtils.toMap(msg);
            String phoneNumber = (String) map.get("phone");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void bindUI(View rootView) {
        contentView = findViewById(R.id.view);
        flBg = findViewById(R.id.flBg);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("BUNDLE_KEY1");
        needLocation = getIntent().getBooleanExtra("BUNDLE_KEY2", false);
        // 该账号不需要定位
        if ("demo_user01".equals(LoginCache.getLoginData().getUsername())) {
            needLocation = false;
        }
        parmList = getIntent().getParcelableArrayListExtra("BUNDLE_KEY3");
        contentView.setBackgroundResource(R.color.white);
        int statusHeight = BarUtils.getStatusBarHeight();
        RelativeLayout.LayoutParams viewLP = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // The white spacer is made exactly as tall as the status bar.
        viewLP.height = statusHeight;
        contentView.setLayoutParams(viewLP);
        RelativeLayout.LayoutParams webViewLP = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // The WebView starts 4 px above the spacer's bottom, so the two overlap; with a 72 px
        // status bar the top margin is 68 px.
        webViewLP.topMargin = statusHeight - 4;
        webView.setLayoutParams(webViewLP);

        WebSettings settings = webView.getSettings();
        // Every load goes to the network, so pages are never served from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        // HTTP resources inside an HTTPS page are blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with the next line, file URLs can load and can read other files.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowContentAccess(true);
        enableStorage(settings);
        // The page calls these methods as window.webViewApp.X; only methods marked
        // @JavascriptInterface are visible to it.
        webView.addJavascriptInterface(this, "webViewApp");
        // This chrome client handles page file-chooser requests, which return in onActivityResult
        // under codes 100 and 120. Its progress listener hides the loading cover at 100.
        chromeHelper = new H5FileChooserClient(this,
                new H5FileChooserClient.ProgressListener() {
                    @Override
                    public void onProgress(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            hideLoadingBg();
                        }
                    }
                }
        );
        webView.setWebChromeClient(chromeHelper);

        webView.setWebViewClient(webViewClient);
        // Shown only when a subclass asks; hideLoadingBg removes it later.
        if (needShowBg()) {
            flBg.setVisibility(View.VISIBLE);
        }
        // Goes through getUrl() so a subclass can supply its own address.
        if (!TextUtils.isEmpty(getUrl())) {
            LogUtils.i("webview url: " + getUrl());
            webView.loadUrl(getUrl());
        } else {
            LogUtils.i("webview url null");
        }

        initLongClickSave();
    }


    /**
     * Reports a bind result to the page's bindUserResult as {"brand": status}; it calls loadUrl
     * directly, so it must run on the UI thread.
     */
    public void sendBindUserResultToPage(String status) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("brand", status);
        String json = GsonUtils.toJson2(maps);
        webView.loadUrl("javascript:bindUserResult('" + json + "')");
    }

    public String getUrl() {
        return url;
    }

    /**
     * Routes results in order: file-chooser codes, then UCrop output, then the three scan codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the null-data return, so a cancelled chooser with null data still reaches
        // the helper.
        if (requestCode == 100 || requestCode == 120) {
            chromeHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            // Any other request code returns here when there is no data.
            if (data == null) return;
            String result = data.getStringExtra("result");
            if (requestCode == UCrop.REQUEST_CROP) {
                // 裁剪结果
                final Uri resultUri = UCrop.getOutput(data);
                LogUtils.i("resultUri = " + resultUri.toString());
                // The cropped file path goes to onPhotoReady, which uploads it with the current
                // merchantNo.
                onPhotoReady(resultUri.getPath());
            } else {
                switch (requestCode) {
                    case 1001:
                        // 1001 passes any non-empty scan text to scanAction; JSONObject.quote
                        // wraps it as a JavaScript string literal with quotes and backslashes
                        // escaped.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.showShort("请扫描二维码");
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    LogUtils.d("javascript:scanAction('" + result + "')");
                                    // 扫码内容作为 JS 字符串字面量转义后传入
                                    webView.loadUrl("javascript:scanAction(" + JSONObject.quote(result) + ")");
                                }
                            }
                        });
                        break;
                    case 1002:
                        // 1002 rejects a non-empty result that does not contain the H5 host URL;
                        // an empty result skips this check and still reaches extractSn.
                        if (!TextUtils.isEmpty(result)) {
                            if (!result.contains(AppConstants.getH5HostUrl())) {
                                ToastUtils.showShort("请扫描如意的二维码");
                                return;
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    // Only the sn taken from the scanned link is sent to the page,
                                    // quoted the same way.
                                    String sn = CommonUtils.extractSn(result);
                                    LogUtils.d("javascript:scanAction('" + sn + "')");
                                    webView.loadUrl("javascript:scanAction(" + JSONObject.quote(sn) + ")");
                                }
                            }
                        });
                        break;
                    case 1003:
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.showShort("请扫描二维码");
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    // 1003 passes the literal "scan" through as is; any other code
                                    // is sent as JSON with barCode and the selectType extra.
                                    if (TextUtils.equals(result, "scan")) {
                                        webView.loadUrl("javascript:scanAction('" + result + "')");
                                    } else {
                                        Map<String, Object> maps = new HashMap<>();
                                        maps.put("barCode", result);
                                        String type = data.getStringExtra("selectType");
                                        maps.put("type", type);
                                        LogUtils.d("javascript:scanAction('" + GsonUtils.toJson2(maps) + "')");
                                        webView.loadUrl("javascript:scanAction('" + GsonUtils.toJson2(maps) + "')");
                                    }
                                }
                            }
                        });
                        break;
                }
            }
        }

    }


    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onPhotoReady(String urlLocal) {
        uploadFile(urlLocal, merchantNo);
    }

    /**
     * Set by handleUploadImg and read by onPhotoReady; an empty string means the upload is not
     * tied to a merchant.
     */
    public String merchantNo = "";

    @Override
    protected void onUploadResult(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    LogUtils.d("javascript:uploadImg(" + result + "')");
                    webView.loadUrl("javascript:uploadImg('" + result + "')");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // Loading a blank page after clearHistory drops the current page's content before
            // destroy.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);

            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_h5;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeMessage(PayCodeEvent message) {
        //收款码结果的事件通知
        String jsonString = GsonUtils.toJson2(message);
        webView.loadUrl("javascript:pushAction('" + jsonString + "')");
    }

    @JavascriptInterface
    public void ToReceiptCode(String msg) {
        receiptBean = GsonUtils.fromJson2(msg, ReceiptBean.RowsBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (receiptPopup == null) {
                    showReceiptPopup();
                }
                receiptPopup.showPopupWindow();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataStoreOrder(H5OrderEvent event) {
        if (event != null) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("storeId", event.getStoreId());
            maps.put("orderStatus", event.getOrderStatus());
            String jsonString = GsonUtils.toJson2(maps);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl("javascript:toOrder('" + jsonString + "')");
                    }
                }
            });
        }
    }


}
