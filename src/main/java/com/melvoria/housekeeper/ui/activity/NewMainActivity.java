/*
 * Hosts the merchant H5 app in the WebView inherited from H5WebActivity and runs a startup chain
 * from onCreate. It attaches four presenters, registers the push id with the server, and starts a
 * version check. Presenter callbacks then hand off to one another: version result, then
 * downloadVersion, then agreement dialogs, then the e-sign dialog. The page shown is either the
 * remote H5 URL, the asset copy, or a downloaded and unzipped bundle; checkH5Zip and onH5ZipLoaded
 * keep one cached bundle directory up to date. It also serves the JavaScript bridge call
 * toMyAssets, two EventBus events, and withdraw-contract callbacks, sharing isLocal, webView,
 * signDialog and retryCount across them.
 */
package com.melvoria.housekeeper.ui.activity;

import api.MerchantApi;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.AccountEntity;
import com.melvoria.housekeeper.mvp.model.entities.ActivityLimitEvent;
import com.melvoria.housekeeper.mvp.model.entities.AgreementVersionEntity;
import com.melvoria.housekeeper.mvp.model.entities.AppZipConfEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.RateEntity;
import com.melvoria.housekeeper.mvp.model.entities.SignatureEntity;
import com.melvoria.housekeeper.mvp.model.entities.StoreOrder;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;
import com.melvoria.housekeeper.mvp.presenter.MainPresenter;
import com.melvoria.housekeeper.mvp.presenter.MinePresenter;
import com.melvoria.housekeeper.mvp.presenter.SignatureInfoPresenter;
import com.melvoria.housekeeper.mvp.presenter.VersionInfoPresenter;
import com.melvoria.housekeeper.ui.activity.home.ActivityLimitTipActivity;
import com.melvoria.housekeeper.ui.activity.home.H5WebActivity;
import com.melvoria.housekeeper.ui.activity.home.QrOrderTipActivity;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.activity.mine.CreditAccountActivity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.H5ResourceDirs;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.UpdateDialog;

import app.merchant.api.PushTokenApi;
import app.merchant.api.PushRegistrationRequests;

import contract.RateContract;
import contract.VersionContract;
import contract.WithdrawContract;

import app.config.AppConstants;
import app.config.LoginCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMainActivity extends H5WebActivity implements VersionContract.View2, RateContract.View2, WithdrawContract.View2 {
    /**
     * Through this presenter the bundle configuration is loaded (loadAppZipConfig), bundle
     * archives are downloaded (downloadH5) and the push registration id is uploaded.
     */
    private MainPresenter h5Presenter = new MainPresenter();
    private SignatureInfoPresenter signatureInfoPresenter = new SignatureInfoPresenter();
    private VersionInfoPresenter versionInfoPresenter = new VersionInfoPresenter();
    private MinePresenter minePresenter = new MinePresenter();
    /**
     * Cached so repeated showSignature calls reuse one dialog instead of stacking new ones; built
     * on the first status "0" result and kept for the activity's life.
     */
    private CustomDialog signDialog;

    /**
     * Both balances travel as Double extras under "money" and "freezeBalance", the keys
     * CreditAccountActivity is started with here.
     */
    private void openCreditAccount(Double money, Double freezeBalance) {
        Intent intent = new Intent(this, CreditAccountActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("freezeBalance", freezeBalance);
        startActivity(intent);
    }


    /**
     * Counts re-posted registration uploads over the activity's whole life; nothing in this class
     * resets it, so at most ten retries happen in total.
     */
    int retryCount = 0;

    /**
     * 提交regId
     */
    private void uploadRegId() {
        // Grants the JPush SDK collection consent and resumes push before the stored id is read;
        // the id comes from the "reg_id" preference and is an empty string when none was saved.
        JCollectionAuth.setAuth(activity, true);
        JPushInterface.resumePush(this);
        String regId = (String) SpUtils.get("reg_id", "");
        PushTokenApi registrationApi = new PushTokenApi();
        // PushTokenApi turns the id into request parameters, which go to the unregisterJpush
        // endpoint of MerchantApi.
        Call<ResponseBody> call = ApiClient.getInstance().createService(MerchantApi.class).unregisterJpush(registrationApi.buildRegistrationParams(regId));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Success needs all three: a non-null body, a 2xx status, and a CommonEntity
                    // whose isSuc is true. Any other outcome re-posts the upload 500 ms later
                    // while retryCount is below 10. Example: after the tenth re-post retryCount is
                    // 10, so an eleventh failure stops silently.
                    if (response.body() == null || response.isSuccessful() == false || GsonUtils.fromJson2(response.body().string(), CommonEntity.class).isSuc() == false) {
                        if (retryCount < 10) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadRegId();
                                }
                            }, 500);
                            retryCount++;
                        }
                    } else {
                        LogUtils.i("jpush update success regId:" + regId);
                        // The switch state is fetched only after the server has accepted the
                        // current id.
                        fetchPushSwitch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (retryCount < 10) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadRegId();
                            }
                        }, 500);
                        retryCount++;
                    }
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void fetchPushSwitch() {
        String regId = (String) SpUtils.get("reg_id", "");
        PushRegistrationRequests registrationApi = new PushRegistrationRequests();
        // The returned stream is subscribed without keeping the subscription, which is what the
        // CheckResult suppression covers. Errors are swallowed, so the stored switch value stays
        // as it was.
        registrationApi.uploadRegIdCamel(regId).subscribe(res -> {
            if (res.isSuccessful() && res.body() != null) {
                CommonDataEntity commonEntity = GsonUtils.fromJson2(res.body().string(), CommonDataEntity.class);
                if (commonEntity.isSuc()) {
                    // The data field is read as text: "1" stores true, and any other value,
                    // including null, stores false under SWITCH_STATE_KEY.
                    boolean status = TextUtils.equals((CharSequence) commonEntity.getData(), "1");
                    SpUtils.put(AppConstants.SWITCH_STATE_KEY, status);
                }
            }
        }, throwable -> {
        });
    }

    @Override
    protected boolean needShowBg() {
        return true;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {

    }

    //加载H5
    private void loadH5() {
        // A host URL containing the substring "172" loads the remote page at once and skips the
        // bundle configuration; otherwise the page is chosen after the presenter fetches that
        // configuration.
        if (AppConstants.getH5HostUrl().contains("172")) {
            loadRemoteH5();
        } else {
            h5Presenter.loadAppZipConfig();
        }
    }

    private void loadLocalH5() {
        // isLocal records whether the WebView shows file content; every loader in this class sets
        // it before calling loadUrl.
        isLocal = true;
        // The copy packed into the APK assets, used while no downloaded bundle directory exists
        // yet.
        String url = "file:///android_asset/h5/index.html";
        LogUtils.i("loadUrlLocal " + url);
        webView.loadUrl(url);
    }

    private void loadRemoteH5() {
        isLocal = false;
        // The current millisecond timestamp makes every load request a distinct URL.
        String url = AppConstants.getH5HostUrl() + "/pages/index/index?queryTime=" + System.currentTimeMillis();
        LogUtils.i("loadUrlWebH5 " + url);
        webView.loadUrl(url);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the "time_out" preference whenever this screen is destroyed.
        SpUtils.put("time_out", false);
    }


    /**
     * Called from page JavaScript with a JSON string. Both balances are turned into text before
     * parsing, so 12.5 or "12.5" both give 12.5. The credit account screen opens only when type is
     * the string "true" and both balances are present; anything else requests downloadVersion with
     * "2" instead.
     */
    @JavascriptInterface
    public void toMyAssets(String data) {
        Map<String, Object> mapData = GsonUtils.toMap(data);
        String type = (String) mapData.get("type");
        Object withdrawBalance = mapData.get("withdrawBalance");
        Object freezeBalance = mapData.get("freezeBalance");
        if (TextUtils.equals(type, "true") && withdrawBalance != null && freezeBalance != null) {
            openCreditAccount(Double.parseDouble(withdrawBalance.toString()), Double.parseDouble(freezeBalance.toString()));
        } else {
            versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "2");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Written into the launch intent before super.onCreate, so the value is already there when
        // the base class's onCreate runs.
        getIntent().putExtra("BUNDLE_KEY2", true);
        super.onCreate(savedInstanceState);
        // All presenters are attached before the first request below, so every callback finds a
        // view.
        h5Presenter.attachView(this);
        signatureInfoPresenter.attachView(this);
        versionInfoPresenter.attachView(this);
        minePresenter.attachView(this);
        MyApplication.getInstance().initPushAndShare();
        uploadRegId();
        // A launch from the login screen skips the update check and goes straight to
        // downloadVersion with "1". Otherwise checkVersion runs first, and showVersionInfo or
        // showVersionError continues the chain.
        if (!TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
            versionInfoPresenter.checkVersion("android", AppUtils.getAppVersionName());
        } else {
            versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
        }
        LoginEntity.DataBean loginData = LoginCache.getLoginData();
        // The push id is uploaded only for user type "1", or type "5" with shopAdminType 0, and
        // never for the one excluded username.
        if (TextUtils.equals(loginData.getUserType(), "1") && !"testuser01".equals(loginData.getUsername())) {
            h5Presenter.uploadPushRegId();
        } else if (TextUtils.equals(loginData.getUserType(), "5") && !"testuser01".equals(loginData.getUsername()) && loginData.getShopAdminType() == 0) {
            h5Presenter.uploadPushRegId();
        }
        // Page loading starts last, after all startup requests have been issued.
        loadH5();
    }

    @Override
    public void showVersionInfo(VersionInfoEntity.DataBean data) {
        if (data != null) {
            UpdateDialog updateDialog;
            if (data.getIsUpdate() == 1) {
                updateDialog = new UpdateDialog(this, data.getAppUpdateDesr(), "V" + data.getAppVersion(), true);
            } else {
                updateDialog = new UpdateDialog(this, data.getAppUpdateDesr(), "V" + data.getAppVersion(), false);
            }
            updateDialog.setOnUpdateListener(() -> {
                // The update button hands the server's download URL to openUrl from the base
                // class.
                openUrl(data.getAppDownloadUrl());
            });
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
                }
            });
            if (data.getIsAlert() == 1 || data.getIsUpdate() == 1) {
                updateDialog.show();
            } else {
                versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
            }
        } else {
            versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
        }
    }

    @Override
    public void showVersionMessage(String message) {
        // This callback goes straight to loading the e-sign status.
        signatureInfoPresenter.loadSignature();
    }

    @Override
    public void showVersionTip(String msg) {

    }

    @Override
    public void showVersionError(String error) {
        // A version-check error does not stop startup; it continues exactly as a "no update"
        // result would.
        versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showAgreement(AgreementVersionEntity.DataBean loginInfo) {
        // Agreement type "2" is the withdraw agreement, which uses its own preference keys and
        // dialog.
        if (loginInfo != null && TextUtils.equals(loginInfo.getAgreementType(), "2")) {
            showWithdrawAgreement(loginInfo);
            return;
        }
        // The dialog shows on first launch, or when is_update is 1 and the stored version is below
        // the server's. Example: stored 3, server "4", is_update 1 shows it. With is_update 0 and
        // not first, it falls through to loadSignature. The stored version starts at -1.
        boolean isFirst = (boolean) SpUtils.get("isAgreementFirst", true);
        Integer version = (int) SpUtils.get("agreementVersion", -1);
        if (loginInfo != null && ((loginInfo.getIs_update() == 1 && version < Integer.valueOf(loginInfo.getVersion())) || isFirst)) {
            String allAgreement = loginInfo.getAgreementContent();
            SpannableString spannableString = new SpannableString(allAgreement);
            //协议链接
            for (AgreementVersionEntity.DataBean.AgreementContentUrlsBean str : loginInfo.getAgreementContentUrls()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Map<String, String> param = new HashMap<>();
                        param.put("url", str.getUrl());
                        param.put("name", str.getKeyword());
                        ActivityNavigator.startActivityWithExtras(NewMainActivity.this, WebActivity.class, param);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);  //是否显示下划线
                    }
                };
                int agreementIndex = allAgreement.lastIndexOf(str.getKeyword());
                // The span end is start plus keyword length. Example: keyword at 10 with length 6
                // covers [10, 16).
                int agreementTailIndex = allAgreement.lastIndexOf(str.getKeyword()) + str.getKeyword().length();
                spannableString.setSpan(clickableSpan, agreementIndex, agreementTailIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //改变协议的颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.light_agreement_color));
                spannableString.setSpan(colorSpan, agreementIndex, agreementTailIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Not cancelable, so only the two buttons can close it.
            CustomDialog.show(this, R.layout.layout_agreemen_dialog, new CustomDialog.OnBindView() {
                @Override
                public void onBind(CustomDialog dialog, View v) {
                    TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                    TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                    TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                    TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
                    tv_title.setText(loginInfo.getAgreementTitle());
                    tv_content.setText(spannableString);
                    // LinkMovementMethod is what lets taps on the ClickableSpan ranges reach their
                    // onClick.
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining the agreement exits the whole app instead of just closing
                            // the dialog.
                            AppUtils.exitApp();
                        }
                    });
                    tv_confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Saving the flag and version before dismissing means a later
                            // showAgreement call sees this version as accepted and skips the
                            // dialog.
                            SpUtils.put("isAgreementFirst", false);
                            SpUtils.put("agreementVersion", Integer.valueOf(loginInfo.getVersion()));
                            dialog.doDismiss();
                            versionInfoPresenter.queryAgreement("1");
                        }
                    });
                }
            }).setCancelable(false);
        } else {
            // No dialog is needed, so the chain moves straight on to the e-sign check.
            signatureInfoPresenter.loadSignature();
        }
    }

    @Override
    public void showAgreementError(String error) {

    }

    @Override
    public void showSignature(SignatureEntity.DataBean data) {
        // Status "0" with a non-empty sign URL shows the signing prompt, and status "1" closes it
        // if it is open; any other status leaves the dialog as it is.
        if (TextUtils.equals("0", data.getEsignStatus()) && !TextUtils.isEmpty(data.getEsignUrl())) {
            // Built once; later calls reuse it, and its text and sign URL remain those of the
            // first data that built it.
            if (signDialog == null) {
                String mAllAgreement = data.getAgreementContent();
                SpannableString mSpannableString = new SpannableString(mAllAgreement);
                //协议链接
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Map<String, String> param = new HashMap<>();
                        param.put("url", data.getAgreementUrl());
                        param.put("name", data.getAgreemenKeyword());
                        ActivityNavigator.startActivityWithExtras(NewMainActivity.this, WebActivity.class, param);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);  //是否显示下划线
                    }
                };
                // With no keyword the content stays plain text with no link.
                if (!TextUtils.isEmpty(data.getAgreemenKeyword())) {
                    int comAgreenmentTailIndex = mAllAgreement.lastIndexOf(data.getAgreemenKeyword()) + data.getAgreemenKeyword().length();
                    int comAgreenmentIndex = mAllAgreement.lastIndexOf(data.getAgreemenKeyword());
                    mSpannableString.setSpan(clickableSpan, comAgreenmentIndex, comAgreenmentTailIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //改变协议的颜色
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.light_agreement_color));
                    mSpannableString.setSpan(colorSpan, comAgreenmentIndex, comAgreenmentTailIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                signDialog = CustomDialog.build(NewMainActivity.this, R.layout.layout_agreemen_dialog, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
                        tv_confirm.setText("现在去签约");
                        tv_cancel.setText("稍后再说");
                        tv_title.setText(data.getAgreementTitle());
                        tv_content.setText(mSpannableString);
                        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "Later" only dismisses, so the prompt returns on the next status
                                // "0" result.
                                dialog.doDismiss();
                            }
                        });
                        tv_confirm.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(NewMainActivity.this, WebActivity.class);
                                intent.putExtra("url", data.getEsignUrl());
                                intent.putExtra("name", "签约协议");
                                // The dialog stays open while the signing page runs; it closes
                                // only when a later showSignature call reports status "1".
                                startActivityForResult(intent, 1001);
                            }
                        });
                    }
                }).setCancelable(false);
            }
            // The isShow check keeps an already visible dialog from being shown a second time.
            if (!signDialog.isShow) {
                signDialog.show();
            }
        } else if (TextUtils.equals("1", data.getEsignStatus())) {
            //签约成功关闭弹窗
            if (signDialog != null && signDialog.isShow) {
                signDialog.doDismiss();
            }
        }
    }

    @Override
    public void showRate(RateEntity.DataBean data) {

    }

    @Override
    public void showRateError(String message) {

    }

    @Override
    public void showUuid(String uuid) {

    }

    @Override
    protected void onLoadFailed(WebResourceRequest request) {
        super.onLoadFailed(request);
        String path = request.getUrl().getPath();
        if (path.contains("h5/index")) {
            webView.clearHistory();
            loadRemoteH5();
        }
    }

    /**
     * Public entry point to force the remote page to load.
     */
    public void reloadH5() {
        loadRemoteH5();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityLimit(ActivityLimitEvent event) {
        if (event != null) {
            ActivityUtils.startActivity(ActivityLimitTipActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataStoreOrder(StoreOrder event) {
        if (event != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY1", event.getStoreId());
            bundle.putString("BUNDLE_KEY2", event.getOrderStatus());
            ActivityUtils.startActivity(bundle, QrOrderTipActivity.class);
        }
    }

    /**
     * An empty zipVersion loads the remote page. Otherwise the version is parsed as a long and
     * compared with the cached bundle directory, whose name is its version. With no cached
     * directory, the asset copy loads. If there is one, its h5/index.html loads right away, and a
     * newer configured version with a URL triggers a download. Example: cached "105" and config
     * "106" load 105 now and fetch 106.zip.
     */
    public void checkH5Zip(AppZipConfEntity zipConfEntity) {
        if (TextUtils.isEmpty(zipConfEntity.getZipVersion())) {
            loadRemoteH5();
            return;
        }
        long version = Long.parseLong(zipConfEntity.getZipVersion());
        File file = H5ResourceDirs.getResDir(this);
        File zipResDir = H5ResourceDirs.getZipResDir(this);
        List<File> h5dirFileList = FileUtils.listFilesInDir(file);
        if (h5dirFileList.isEmpty()) {
            LogUtils.i("getAppZipConfSuc h5dirFileList empty");
            loadLocalH5();
            // With no cache, a download starts only when the configured version exceeds this fixed
            // threshold and a URL is given.
            if (version > 20250001 && !TextUtils.isEmpty(zipConfEntity.getZipUrl())) {
                LogUtils.i("有新版本web");
                // The download directory is emptied first so it holds only this archive; its name
                // "<zipVersion>.zip" later becomes the unpack directory name.
                FileUtils.deleteAllInDir(zipResDir);
                File zipFile = new File(zipResDir, zipConfEntity.getZipVersion() + ".zip");
                h5Presenter.downloadH5(zipConfEntity.getZipUrl(), zipFile);
            }

        } else {
            LogUtils.i("getAppZipConfSuc h5dirFileList size:" + h5dirFileList.size());
            //否则加载文件
            File file1 = h5dirFileList.get(0);
            // The cached directory name must be digits, because it is parsed as the current bundle
            // version.
            long version2 = Long.parseLong(file1.getName());
            isLocal = true;
            LogUtils.i("加载本地缓存h5 地址: file:///" + file1.getAbsolutePath() + "/h5/index.html");
            webView.loadUrl("file:///" + file1.getAbsolutePath() + "/h5/index.html");
            if (version > version2 && !TextUtils.isEmpty(zipConfEntity.getZipUrl())) {
                //下载文件
                LogUtils.i("有新版本web");
                FileUtils.deleteAllInDir(zipResDir);
                File zipFile = new File(zipResDir, zipConfEntity.getZipVersion() + ".zip");
                h5Presenter.downloadH5(zipConfEntity.getZipUrl(), zipFile);
            }
        }
    }

    /**
     * The downloaded archive is unpacked only after the user taps OK in a non-cancelable dialog;
     * until then the page already on screen stays.
     */
    public void onH5ZipLoaded(File zipFile) {
        LogUtils.i("loadH5resSuc,地址:" + zipFile.getAbsolutePath());
        File h5dir = H5ResourceDirs.getResDir(activity);
        MessageDialog.show(NewMainActivity.this, "提示", "有新的优化内容,请点击确定刷新", "确定")
                .setCancelable(false)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try {
                            // Example: "106.zip" unpacks into directory "106" under the resource
                            // directory, the name checkH5Zip later parses as the version.
                            File dirH5 = new File(h5dir, zipFile.getName().replace(".zip", ""));
                            FileUtils.createOrExistsDir(dirH5);
                            ZipUtils.unzipFile(zipFile, dirH5);
                            LogUtils.i("解压成功");
                            LogUtils.i("解压后地址:" + dirH5.getAbsolutePath());
                            isLocal = true;
                            // Clearing history before the load means back navigation cannot return
                            // to pages of the old bundle.
                            webView.clearHistory();
                            webView.loadUrl("file:///" + dirH5.getAbsolutePath() + "/h5/index.html");
                            FileUtils.delete(zipFile);
                            // Every other entry in the resource directory is deleted, leaving only
                            // the new version directory, so checkH5Zip's first list entry is
                            // always the current bundle.
                            for (File file : h5dir.listFiles()) {
                                if (!TextUtils.equals(file.getName(), dirH5.getName())) {
                                    LogUtils.i("删除了这个文件: " + file.getName());
                                    FileUtils.delete(file);
                                }
                            }
                        } catch (IOException e) {
                            LogUtils.i("解压失败");
                            FileUtils.delete(zipFile);
                            FileUtils.deleteAllInDir(h5dir);
                            loadRemoteH5();
                        }
                        return false;
                    }
                });
    }

    public void onH5ResFail() {
        // A failed download switches to the remote page even if a local bundle was already
        // showing.
        LogUtils.i("loadH5resFail");
        loadRemoteH5();
    }

    @Override
    public void showWithdrawLoading() {

    }

    @Override
    public void hideWithdrawLoading() {
        // The hide callback is where opening the withdraw account is reported as successful.
        ToastHelper.showShortText("开通成功");
    }

    @Override
    public void showWithdrawError(String error) {
        // The service phone is appended after a colon only when one is set. The dial button label
        // is passed only then too, and tapping it opens the dialer with a tel: URI without placing
        // the call.
        StringBuilder sb = new StringBuilder();
        sb.append("详情请关注“示例商家助手”微信公众号咨询人工客服或咨询客服");
        if (!TextUtils.isEmpty(LoginCache.SERVICE_PHONE)) {
            sb.append("：");
            sb.append(LoginCache.SERVICE_PHONE);
        }
        MessageDialog.show(this, error, sb.toString(), !TextUtils.isEmpty(LoginCache.SERVICE_PHONE) ? "拨打号码" : null, "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + LoginCache.SERVICE_PHONE);
                        intent.setData(data);
                        startActivity(intent);
                        return false;
                    }
                });
    }

    @Override
    public void showWithdrawAccount(AccountEntity.DataBean data) {

    }

    @Override
    public void showWithdrawExplain(WithDrawExplainEntity.DataBean data) {

    }

    /**
     * Shown whenever showAgreement receives type "2". Unlike the main agreement, declining only
     * closes the dialog. Accepting saves the flag and version under the WithDraw keys and then
     * loads the withdraw explanation through minePresenter.
     */
    private void showWithdrawAgreement(AgreementVersionEntity.DataBean loginInfo) {
        boolean isFirst = (boolean) SpUtils.get("isAgreementFirstWithDraw", true);
        Integer version = (int) SpUtils.get("agreementVersionWithDraw", -1);
        String allAgreement = loginInfo.getAgreementContent();
        SpannableString spannableString = new SpannableString(allAgreement);
        //协议链接
        for (AgreementVersionEntity.DataBean.AgreementContentUrlsBean str : loginInfo.getAgreementContentUrls()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Map<String, String> param = new HashMap<>();
                    param.put("url", str.getUrl());
                    param.put("name", str.getKeyword());
                    // Uses the inherited activity field as the launch context rather than
                    // NewMainActivity.this.
                    ActivityNavigator.startActivityWithExtras(activity, WebActivity.class, param);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);  //是否显示下划线
                }
            };
            // As in showAgreement, only the last occurrence of each keyword is linked and
            // coloured.
            int agreementIndex = allAgreement.lastIndexOf(str.getKeyword());
            int agreementTailIndex = allAgreement.lastIndexOf(str.getKeyword()) + str.getKeyword().length();
            spannableString.setSpan(clickableSpan, agreementIndex, agreementTailIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //改变协议的颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.light_agreement_color));
            spannableString.setSpan(colorSpan, agreementIndex, agreementTailIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        CustomDialog.show(this, R.layout.layout_agreemen_dialog, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
                tv_title.setText(loginInfo.getAgreementTitle());
                tv_content.setText(spannableString);
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
                tv_confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SpUtils.put("isAgreementFirstWithDraw", false);
                        SpUtils.put("agreementVersionWithDraw", Integer.valueOf(loginInfo.getVersion()));
                        dialog.doDismiss();
                        minePresenter.loadWithdrawExplain();
                    }
                });
            }
        }).setCancelable(false);
    }

    /**
     * These withdraw-contract callbacks, like the rate ones above, are required by the implemented
     * interfaces and do nothing on this screen.
     */
    @Override
    public void showWithdrawFailure(String failure) {

    }

    @Override
    public void showWithdrawCount(int count) {

    }

    public void showRequestFailure(String failure) {

    }

    @Override
    public void showWithdrawEnabled(boolean enabled) {

    }

    @Override
    public void showWithdrawDone() {

    }

    @Override
    public void showWithdrawTip(String msg) {

    }

    @Override
    public void showWithdrawMessage(String message) {

    }
}
