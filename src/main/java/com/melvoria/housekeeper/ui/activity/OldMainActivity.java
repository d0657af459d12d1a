/*
 * Hosts the four bottom tabs and runs the startup checks for the signed-in session. Tab picks go
 * through switchTab, which builds each fragment the first time its tab is opened and then only
 * hides or shows it inside one container. initView starts two chains. The first sends the stored
 * push id, retrying if that fails, then syncs the notification switch. The second asks for version
 * info, and the replies come back through the View2 callbacks, which lead to the agreement dialog
 * and then the signature dialog. EventBus subscribers switch tabs or open tip screens, and
 * currentTab is carried across recreation, new intents and saved state.
 */
package com.melvoria.housekeeper.ui.activity;

import api.MerchantApi;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.taldalix.utils.StatusBarUtils;
import cn.taldalix.xdroidmvp.mvp.XFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.MsgChangeEvent;
import com.melvoria.housekeeper.event.MsgEvent;
import com.melvoria.housekeeper.event.VoiceCheckEvent;
import com.melvoria.housekeeper.mvp.model.bean.TabEntity;
import com.melvoria.housekeeper.mvp.model.entities.ActivityLimitEvent;
import com.melvoria.housekeeper.mvp.model.entities.AgreementVersionEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.RateEntity;
import com.melvoria.housekeeper.mvp.model.entities.SignatureEntity;
import com.melvoria.housekeeper.mvp.model.entities.StoreOrder;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.SignatureInfoPresenter;
import com.melvoria.housekeeper.mvp.presenter.VersionInfoPresenter;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ActivityLimitTipActivity;
import com.melvoria.housekeeper.ui.activity.home.H5WebFragment;
import com.melvoria.housekeeper.ui.activity.home.QrOrderTipActivity;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.fragment.HomeNewFragment;
import com.melvoria.housekeeper.ui.fragment.MineFragment;
import com.melvoria.housekeeper.ui.fragment.ReportFragment;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.DownloadCallback;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DownloadDialog;
import com.melvoria.housekeeper.view.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.AppConstants;
import app.merchant.api.PushTokenApi;
import app.merchant.api.PushRegistrationRequests;
import contract.RateContract;
import contract.VersionContract;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the tab listener and as the view for both presenters, so the presenters' replies arrive
 * as the show* callbacks below. The retry counter, the back-press time and currentTab are the
 * mutable state shared between those callbacks and the lifecycle methods.
 */
public class OldMainActivity extends BaseActivity implements OnTabSelectListener, VersionContract.View2, RateContract.View2{

    private LoginEntity.DataBean loginData;
    /**
     * Built at most once, in showSignature, and kept afterwards, so later signature replies show
     * or dismiss this same dialog instead of stacking new ones.
     */
    private CustomDialog agreementDialog;
    /**
     * Attached to this view in initView, before anything asks either presenter to load.
     */
    private SignatureInfoPresenter signaturePresenter = new SignatureInfoPresenter();
    private VersionInfoPresenter versionPresenter = new VersionInfoPresenter();

    /*递增判断重试封装*/
    int registerRetryCount = 0;

    /**
     * 最后一次按下返回的系统时间
     */
    private Long lastBackPressTime = 0L;

    //区分当前选中的是哪个Fragment
    private int currentTab = 0;
    //装载Fragment的容器
    private FrameLayout fragmentContainer;
    //碎片集合
    private HomeNewFragment homeFragment;
    /**
     * The fragment fields stay null until their tab is first opened. hideFragments and switchTab
     * test for null to tell "never added" apart from "added but hidden".
     */
    private ReportFragment reportFragment;
    private MineFragment mineFragment;
    /**
     * Holds the management tab (index 1), created through H5WebFragment.newInstance, so only the
     * XFragment type is needed here.
     */
    private XFragment webFragment;
    private RxPermissions rxPermissions;

    //默认底部按钮图片资源
    private int[] unselectedIcons = {R.mipmap.icon_home_gray, R.mipmap.icon_manage_gray,
            R.mipmap.icon_report_gray,R.mipmap.icon_mine_gray};
    //选中底部按钮图片资源
    private int[] selectedIcons = {R.mipmap.icon_home,R.mipmap.icon_manage,R.mipmap.icon_report,R.mipmap.icon_mine};
    //底部按钮文字列表
    private String[] tabTitles = {"首页","经营","报表","我的"};
    //底部按钮的布局自定义文件TabEntity（重要的一点就是实现CustomTabEntity）
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Bound in bindUI. initListener, initTabs, onMessageEvent and onNewIntent all use it, so
     * bindUI must run first.
     */
    public CommonTabLayout tabLayout;

    /**
     * Created in initView with the APK path for the current version name. showDownloadDialog and
     * the install branch of onActivityResult share it.
     */
    private DownloadCallback downloadCallback;

    /**
     * 隐藏所有的碎片
     */
    private void hideFragments(FragmentTransaction ft) {
        // Hides every fragment already added, so the fragment shown next is the only visible one
        // in the container. Tabs never visited are skipped.
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (reportFragment != null) {
            ft.hide(reportFragment);
        }
        if (webFragment != null) {
            ft.hide(webFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    /*更新registerId 封装为一个函数，递增次数判断调用*/
    private void updatePushRegistration() {
        //推送服务已停止时重新开启
        if(JPushInterface.isPushStopped(OldMainActivity.this)){
            // Push is resumed first so a stopped service is running again before the id is sent.
            JPushInterface.resumePush(OldMainActivity.this);
        }
        // The id comes from storage under "reg_id", and "" is used if none has been stored yet.
        String regId = (String) SpUtils.get("reg_id", "");
        PushTokenApi pushTokenApi = new PushTokenApi();
        // Posts the params built from the id to the unregisterJpush endpoint. A reply with isSuc
        // moves on to syncPushSetting, and any other reply is retried.
        ApiClient.getInstance().createService(MerchantApi.class).unregisterJpush(pushTokenApi.buildRegistrationParams(regId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only printed. Retries are scheduled only from onResponse.
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CommonEntity entity = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is read as a string once and parsed into CommonEntity. A parse
                        // exception falls through to the retry below.
                        entity = GsonUtils.fromJson2(response.body().string(), CommonEntity.class);
                        if (entity.isSuc()) {
                            LogUtils.i("jpush update success regId:" + regId);
                            syncPushSetting();
                            // Returning here is what stops the retry code from running after a
                            // success.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 失败重试
                if (registerRetryCount < 10) {
                    // Runs the whole registration again 500 ms later. The counter is never reset,
                    // so this activity makes at most 10 retries (11 attempts in all). After the
                    // tenth failure the count is 10 and nothing more is scheduled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updatePushRegistration();
                        }
                    },(long) 500);
                    registerRetryCount++;
                }
            }
        });

    }

    /**
     * 同步推送消息状态
     */
    private void syncPushSetting() {
        // Sends the same stored id through uploadRegIdCamel. The reply's data says whether the
        // notification switch is on.
        String regId = (String) SpUtils.get("reg_id", "");
        PushRegistrationRequests regIdApi = new PushRegistrationRequests();
        regIdApi.uploadRegIdCamel(regId).subscribe(response -> {
            if (response.isSuccessful() && response.body() != null) {
                CommonDataEntity commonDataEntity = GsonUtils.fromJson2(response.body().string(), CommonDataEntity.class);
                if (commonDataEntity.isSuc()) {
                    // Only data equal to the text "1" counts as on. Any other value, including
                    // null, stores false.
                    boolean isSwitchOn = TextUtils.equals((CharSequence) commonDataEntity.getData(), "1");
                    SpUtils.put(AppConstants.SWITCH_STATE_KEY, isSwitchOn);
                }
            }
        }, throwable -> {
        });
    }

    /**
     * Builds one TabEntity per title from the three parallel arrays, indexed by i. The loop
     * follows tabTitles, so both icon arrays need at least as many entries.
     */
    private void initTabs() {
        //对tabEntities初始化
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }
        // setCurrentTab comes before switchTab so the highlighted button matches the fragment that
        // is shown.
        tabLayout.setTabData(tabEntities);
        // if not set,default text color show gray ,not include selected
        tabLayout.setCurrentTab(currentTab);
        //显示当前选中的页面
        switchTab(currentTab);
    }

    private void startDownload(String url) {
        // Passes straight through to showDownloadDialog.
        showDownloadDialog(url);
    }

    private void showDownloadDialog(String url) {
        // Only a URL that matches Patterns.WEB_URL opens the download dialog. Anything else shows
        // a toast and nothing is downloaded.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            DownloadDialog dialog = new DownloadDialog(this, url, downloadCallback);
            dialog.show();
        } else {
            ToastHelper.showShort("下载地址错误");
        }
    }

    /**
     * 设置显示Fragment
     */
    private void switchTab(int position) {
        // Every case either shows the existing fragment or creates it and adds it to fl_container,
        // then sets the status bar for that tab. A position outside 0 to 3 leaves every fragment
        // hidden but still becomes currentTab.
        FragmentManager fm = getSupportFragmentManager();
        //开启事务
        @SuppressLint("CommitTransaction") FragmentTransaction transaction = fm.beginTransaction();
        //先隐藏所有的Fragment，避免重叠
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                    // Refreshing happens only when an existing home fragment is shown again. A
                    // newly added fragment loads on its own.
                    homeFragment.refreshLayout.autoRefresh();
                } else {
                    homeFragment = new HomeNewFragment();
                    transaction.add(R.id.fl_container, homeFragment);
                }
                StatusBarUtils.applyStatusBarColor(this, true, android.R.color.transparent);
                break;
            case 1:
                if (webFragment != null) {
                    transaction.show(webFragment);
                } else {
                    // The page URL carries the current time in milliseconds as queryTime. Because
                    // the fragment is created once, that time is fixed at the first visit.
                    webFragment = H5WebFragment.newInstance(AppConstants.getH5HostUrl() + "/pages/tabBar/management/index?queryTime=" + System.currentTimeMillis(), false, new ArrayList<>());
                    transaction.add(R.id.fl_container, webFragment);
                }
                // The management tab is the only one that uses a non-transparent bar color.
                StatusBarUtils.applyStatusBarColor(this, false, R.color.color_blue_deep2);
                break;
            case 2:
                if (reportFragment != null) {
                    transaction.show(reportFragment);
                    // Same rule as home: only a report fragment already created is asked to
                    // refresh.
                    reportFragment.refreshLayout.autoRefresh();
                } else {
                    reportFragment = new ReportFragment();
                    transaction.add(R.id.fl_container, reportFragment);
                }
                StatusBarUtils.applyStatusBarColor(this, false, android.R.color.transparent);
                break;
            case 3:
                if (mineFragment != null) {
                    transaction.show(mineFragment);
                    mineFragment.refreshData();
                } else {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_container, mineFragment);
                }
                StatusBarUtils.applyStatusBarColor(this, false, android.R.color.transparent);
                break;
        }

        // currentTab is updated before the commit, so onSaveInstanceState stores the tab that was
        // just picked.
        currentTab = position;
        // commitAllowingStateLoss lets this run after state has been saved, for example from
        // onNewIntent or an EventBus event.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showVersionError(String s) {
        // A failed version check still continues the startup chain with the same call the success
        // paths make.
        versionPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
    }

    @Override
    public void showAgreementError(String s) {

    }

    @Override
    public void showVersionTip(String msg) {

    }

    /**
     * Skips the agreement step and goes straight to loading the signature status.
     */
    @Override
    public void showVersionMessage(String message) {
        // 获取签约信息
        signaturePresenter.loadSignature();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityLimit(ActivityLimitEvent activityLimitEvent) {
        // Any non-null event opens the limit tip screen. There are no other checks.
        if (activityLimitEvent != null) {
            ActivityUtils.startActivity(ActivityLimitTipActivity.class);
        }
    }

    @Override
    public void bindUI(View rootView) {
        fragmentContainer = rootView.findViewById(R.id.fl_container);
        tabLayout = rootView.findViewById(R.id.tab_layout);
    }

    @Override
    protected void initListener() {
        // tabLayout must already be bound by bindUI here.
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected void initView() {
        // The download callback and permissions helper are created before the tabs and network
        // calls that may need them.
        downloadCallback = new DownloadCallback(this, DownloadCallback.getApkFilePath(this, AppUtils.getAppVersionName()));
        rxPermissions = new RxPermissions(this);
        loginData = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        signaturePresenter.attachView(this);
        versionPresenter.attachView(this);
        MyApplication.getInstance().initPushAndShare();
        // Push is set up before the registration call is sent, and both happen before the tabs are
        // built.
        updatePushRegistration();
        initTabs();
        // A missing "from" extra runs the full version check. Coming from login skips it and makes
        // the same downloadVersion call as the other paths.
        if (!TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
            versionPresenter.checkVersion("android", AppUtils.getAppVersionName());
        } else {
            versionPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
        }

        // After 300 ms the light, transparent status bar is applied again on the UI thread,
        // whichever tab initTabs opened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarUtils.applyStatusBarColor(activity, true, android.R.color.transparent);
                    }
                });
            }
        }, 300);
    }

    @Override
    public void showAgreement(AgreementVersionEntity.DataBean bean) {
        // The first-run flag defaults to true and the stored version to -1. So the first reply
        // with a non-null bean always shows the dialog.
        boolean isFirst = (boolean) SpUtils.get("isAgreementFirst", true);
        int agreementVersion = (int) SpUtils.get("agreementVersion", -1);
        // 第一次直接弹出签约页面 或 版本号更新且强制更新 则弹框提醒
        if (
                bean != null && ((bean.getIs_update() == 1 && agreementVersion < Integer.valueOf(bean.getVersion())) || isFirst)
        ) {
            // 为协议关键字设置点击和颜色样式
            String contentStr = bean.getAgreementContent();
            // For example, with stored version 2, a bean version of "3" and is_update 1, the
            // dialog shows. With is_update 0 after the first run, control goes to loadSignature
            // instead. The version must be numeric text for Integer.valueOf.
            SpannableString spannableString = new SpannableString(contentStr);
            // 获取签约链接url
            List<AgreementVersionEntity.DataBean.AgreementContentUrlsBean> urls = bean.getAgreementContentUrls();
            for (AgreementVersionEntity.DataBean.AgreementContentUrlsBean bean2 : urls) {
                // 通过clickable类来设置点击事件
                // 通过foregroundcolor设置内容颜色
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // 点击事件，这里实现页面的跳转到签约页面
                        HashMap map = new HashMap<>();
                        map.put("url", bean2.getUrl());
                        map.put("name", bean2.getKeyword());
                        // 跳转到webActivity
                        ActivityNavigator.startActivityWithExtras(OldMainActivity.this, WebActivity.class, map);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);

                    }
                };
                // Only the last occurrence of each keyword gets the link and the color. Each
                // keyword has to occur in the content for the span range to be valid.
                int start = contentStr.lastIndexOf(bean2.getKeyword());
                int end = contentStr.lastIndexOf(bean2.getKeyword()) + bean2.getKeyword().length();
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_agreement_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The dialog cannot be cancelled. The user either confirms or exits the app through
            // the cancel button.
            CustomDialog.show(this, R.layout.layout_agreemen_dialog, new CustomDialog.OnBindView() {
                @Override
                public void onBind(CustomDialog dialog, View v) {

                    TextView title = v.findViewById(R.id.tv_title);
                    TextView content = v.findViewById(R.id.tv_content);
                    TextView cancel = v.findViewById(R.id.tv_cancel);
                    TextView confirm = v.findViewById(R.id.tv_confirm);
                    title.setText(bean.getAgreementTitle());
                    content.setText(spannableString);
                    content.setMovementMethod(LinkMovementMethod.getInstance());

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.exitApp();
                        }
                    });
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both values are saved before queryAgreement runs. Its next reply
                            // then has isFirst false and a stored version equal to the bean's, so
                            // the dialog is not shown again.
                            SpUtils.put("isAgreementFirst", false);
                            SpUtils.put("agreementVersion", Integer.valueOf(bean.getVersion()));
                            dialog.doDismiss();
                            versionPresenter.queryAgreement("1");

                        }
                    });
                }
            }).setCancelable(false);
        } else {
            // 获取签约信息
            signaturePresenter.loadSignature();
        }
    }

    /**
     * Status "0" with a non-empty esign URL shows the signing dialog, and status "1" closes it.
     * Any other status, or "0" without a URL, changes nothing.
     */
    @Override
    public void showSignature(final SignatureEntity.DataBean data) {
        /*
         *     若esignStatus为0 即未签约，但获取到了esignUrl，直接在app内弹窗提示；
         *     esignStatus为1 则关闭展示中的弹窗
         * */
        if (TextUtils.equals("0", data.getEsignStatus()) && !TextUtils.isEmpty(data.getEsignUrl())) {
            //1.为避免重复创建弹框，进行一次判空赋值操作
            if (agreementDialog == null) {
                // The keyword is optional. When it is empty the content is shown as plain text
                // with no link span.
                String contentStr = data.getAgreementContent();
                SpannableString spannableString = new SpannableString(contentStr);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // 点击事件，这里实现页面的跳转到签约页面
                        HashMap map = new HashMap<>();
                        map.put("url", data.getAgreementUrl());
                        map.put("name", data.getAgreemenKeyword());
                        // 跳转到webActivity
                        ActivityNavigator.startActivityWithExtras(OldMainActivity.this, WebActivity.class, map);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);

                    }
                };
                if (!TextUtils.isEmpty(data.getAgreemenKeyword())) {
                    int start = contentStr.lastIndexOf(data.getAgreemenKeyword());
                    int end = contentStr.lastIndexOf(data.getAgreemenKeyword()) + data.getAgreemenKeyword().length();
                    spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_agreement_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // build only creates the dialog without showing it, so the isShow check below
                // decides when it appears.
                agreementDialog = CustomDialog.build(this, R.layout.layout_agreemen_dialog, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(final CustomDialog dialog, View v) {
                        TextView title = v.findViewById(R.id.tv_title);
                        TextView content = v.findViewById(R.id.tv_content);
                        final TextView cancel = v.findViewById(R.id.tv_cancel);
                        final TextView confirm = v.findViewById(R.id.tv_confirm);
                        confirm.setText("现在去签约");
                        cancel.setText("稍后再说");
                        title.setText(data.getAgreementTitle());
                        content.setText(spannableString);
                        content.setMovementMethod(LinkMovementMethod.getInstance());

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissing keeps agreementDialog, so the next status "0" reply
                                // shows the same dialog again.
                                dialog.doDismiss();
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the signing page with request code 1001. onActivityResult
                                // then reloads the signature status, and a "1" reply closes this
                                // dialog.
                                Intent intent = new Intent(OldMainActivity.this, WebActivity.class);
                                // 投保信息签约的url
                                intent.putExtra("url", data.getEsignUrl());
                                intent.putExtra("name", "签约协议");
                                startActivityForResult(intent, 1001);
                            }
                        });
                    }
                }).setCancelable(false);
            }
            //2.防止dialog已显示时再次调用，此处先判断展示标志位
            if (!agreementDialog.isShow) {
                // isShow prevents a second show call while the dialog is already on screen.
                agreementDialog.show();
            }
        } else {
            if (TextUtils.equals("1", data.getEsignStatus())) {
                //已签约，关闭展示中的Dialog
                if (agreementDialog != null && agreementDialog.isShow) {
                    agreementDialog.doDismiss();
                }
            }
        }
    }

    @Override
    public void showRate(RateEntity.DataBean bean) {

    }

    @Override
    public void showUuid(String uuid) {

    }

    @Override
    public void showRateError(String message) {

    }

    @Override
    public void showVersionInfo(VersionInfoEntity.DataBean bean) {
        // A null bean skips the dialog and continues the chain directly.
        if (bean != null) {
            UpdateDialog dialog;
            if (bean.getIsUpdate() == 1) {
                // The last argument is true only when isUpdate is 1, which marks the update as
                // forced.
                dialog = new UpdateDialog(OldMainActivity.this, bean.getAppUpdateDesr(), "V" + bean.getAppVersion(), true);
            } else {
                dialog = new UpdateDialog(OldMainActivity.this, bean.getAppUpdateDesr(), "V" + bean.getAppVersion(), false);
            }
            dialog.setOnUpdateListener(() -> {
                openUrl(bean.getAppDownloadUrl());
            });
            // Closing the dialog continues the chain, so downloadVersion runs whether or not the
            // user updates.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    versionPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
                }
            });
            // The dialog appears only for an alert or a forced update. Otherwise the chain
            // continues at once, with no dialog.
            if (bean.getIsAlert() == 1 || bean.getIsUpdate() == 1) {
                dialog.show();
            } else {
                versionPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
            }
        } else {
            versionPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored. Only the request code decides between installing the
        // downloaded APK and reloading the signature status after the signing page.
        if (requestCode == DownloadCallback.REQUEST_INSTALL_CODE) {
            downloadCallback.install();
        } else if (requestCode == 1001) {
            //重新获取签约协议
            signaturePresenter.loadSignature();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state gives the starting tab, and an "index" extra in the intent overrides it. For
        // example, a saved 2 with index 3 opens tab 3.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("currentTab");
        }

        currentTab = getIntent().getIntExtra("index", currentTab);
        LogHelper.error("index = " + currentTab);
        // currentTab is set before super.onCreate, so it is already in place for any setup the
        // base class starts.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the "time_out" flag whenever the activity is destroyed.
        SpUtils.put("time_out", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //Handle the back button
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                // Before exiting, the push alias is deleted with sequence 0 and "time_out" is
                // cleared.
                JPushInterface.deleteAlias(this, 0);
                SpUtils.put("time_out", false);
                AppUtils.exitApp();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastHelper.showShort("再按一次退出程序");
            }
            // Returning true consumes every back press, so the activity is never finished through
            // the default back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //接收消息推送，通知消息变化并选中经营页面的底部按钮
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent msgEvent) {
        // Tells listeners that messages changed, then moves both the tab button and the fragment
        // to the management tab.
        EventBus.getDefault().post(new MsgChangeEvent());
        tabLayout.setCurrentTab(1);
        switchTab(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without an "index" extra the current tab is kept, and switchTab simply shows it again,
        // refreshing it if it is home, report or mine.
        currentTab = intent.getIntExtra("index", currentTab);
        tabLayout.setCurrentTab(currentTab);
        switchTab(currentTab);
        LogHelper.error("index = " + currentTab);

    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // Only currentTab is written, and only after tabLayout is bound. super is not called, so
        // onCreate reads back just this one key.
        if (tabLayout != null) {
            outState.putInt("currentTab", currentTab);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Opening the management tab posts MsgChangeEvent. Opening the mine tab posts the stored
        // notification switch state, which is true until syncPushSetting stores a value.
        if (position == 1) {
            EventBus.getDefault().post(new MsgChangeEvent());
        }
        if (position == 3) {
            boolean isSwitchOn = (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true);
            EventBus.getDefault().post(new VoiceCheckEvent(isSwitchOn));
        }
        switchTab(position);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain fl_container and tab_layout for bindUI.
        return R.layout.activity_main;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    public void onTabReselect(int position) {

    }

    public void showClearCacheMenu(){
        // The labels shown differ from the keys removed. Each index maps to a key in the switch
        // below, so the order of the two must match.
        String[] items = new String[]{"authentication", "SERVER_INFO_KEY", "WORDKKEY_KEY" ,"cockie"};
        BottomMenu.show(this, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                switch (index){
                    case 0:
                        SpUtils.remove("authentication");
                        break;
                    case 1:
                        SpUtils.remove("server_info_key");
                        break;
                    case 2:
                        SpUtils.remove("wordkKey");
                        break;
                    case 3:
                        SpUtils.remove("config");
                        break;
                }
            }
        }).setTitle("这里是标题文字");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataStoreOrder(StoreOrder storeOrder) {
        // Opens the order tip screen with the store id under BUNDLE_KEY1 and the order status
        // under BUNDLE_KEY2.
        if (storeOrder != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY1", storeOrder.getStoreId());
            bundle.putString("BUNDLE_KEY2", storeOrder.getOrderStatus());
            ActivityUtils.startActivity(bundle, QrOrderTipActivity.class);
        }
    }
}
