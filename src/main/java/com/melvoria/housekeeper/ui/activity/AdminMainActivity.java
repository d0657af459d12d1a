/*
 * Runs the admin home screen: a three-tab bottom bar whose tabs each get a fragment, created on
 * first use in one container and then switched by hide and show. On setup it resumes push if
 * stopped and uploads the stored registration id, retrying on bad responses. Once that succeeds it
 * fetches a voice-check switch and stores it in preferences, and the "mine" tab reads that value
 * later. It also acts as the version presenter's view: update dialogs, errors and "no dialog
 * needed" all end in the same downloadVersion call, and an agreement dialog is shown through
 * showAgreement. currentTab is shared by onCreate, showTab, onNewIntent and onSaveInstanceState to
 * keep the visible tab across restarts and new intents.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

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
import com.melvoria.housekeeper.mvp.model.entities.AgreementVersionEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.VersionInfoPresenter;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.fragment.AdminHomeFragment;
import com.melvoria.housekeeper.ui.fragment.AdminMineFragment;
import com.melvoria.housekeeper.ui.fragment.AdminServiceCenterFragment;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.DownloadCallback;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DownloadDialog;
import com.melvoria.housekeeper.view.UpdateDialog;

import app.config.AppConstants;
import app.merchant.api.PushTokenApi;
import app.merchant.api.PushRegistrationRequests;
import contract.VersionContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminMainActivity extends BaseActivity implements OnTabSelectListener,
        VersionContract.View2 {

    private CommonTabLayout tabLayout;
    private FrameLayout fragmentContainer;
    private AdminHomeFragment homeFragment;
    private AdminServiceCenterFragment serviceCenterFragment;
    private AdminMineFragment mineFragment;
    private VersionInfoPresenter versionInfoPresenter = new VersionInfoPresenter();
    /**
     * The three arrays below are parallel: index i gives the tab's unselected icon, selected icon
     * and title, and it must match the case numbers 0 to 2 in showTab.
     */
    private int[] tabIcons = {R.mipmap.home_icon, R.mipmap.serve_icon, R.mipmap.mine_icon};
    private int[] tabSelectedIcons = {R.mipmap.home_fill_icon, R.mipmap.serve_fill_icon, R.mipmap.mine_fill_icon};
    private String[] tabTitles = {"首页", "服务", "我的"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Index of the visible tab. onCreate sets it before setup, so initTabs opens on it.
     */
    private int currentTab = 0;
    private LoginEntity.DataBean loginData;
    private RxPermissions rxPermissions;
    private DownloadCallback updateHelper;


    /**
     * Hides only the fragments already created. showTab calls this first, so only the chosen
     * fragment is visible after the commit.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (serviceCenterFragment != null) {
            transaction.hide(serviceCenterFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * A failed version check still moves on to the same downloadVersion call, so an error does not
     * stop the later step.
     */
    @Override
    public void showVersionError(String e) {
        versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
    }

    /**
     * Each menu index removes one stored preference key. The removed keys are not always the menu
     * labels, for example index 1 removes "server_info_key".
     */
    public void showDebugMenu() {
        String[] menus = new String[]{"authentication", "SERVER_INFO_KEY", "WORDKKEY_KEY", "cockie"};
        BottomMenu.show(this,
                menus,
                new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        switch (index) {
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
                            default:
                                break;
                        }
                    }
                }
        ).setTitle("这里是标题文字");
    }

    @Override
    public void showVersionTip(String tip) {
    }

    @Override
    public void showAgreementError(String e) {
    }

    @Override
    public void showVersionMessage(String message) {
    }

    @Override
    public void bindUI(View rootView) {
        fragmentContainer = findViewById(R.id.fl_container);
        tabLayout = findViewById(R.id.tab_layout);
    }

    @Override
    protected void initListener() {
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected void initView() {
        // Built with an APK path derived from the current version name. DownloadDialog and
        // onActivityResult use this same helper, so it must exist before either runs.
        updateHelper = new DownloadCallback(this, DownloadCallback.getApkFilePath(this, AppUtils.getAppVersionName()));
        rxPermissions = new RxPermissions(this);
        loginData = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        // The view is attached before checkVersion or downloadVersion, so the presenter has a
        // target for its callbacks.
        versionInfoPresenter.attachView(this);
        MyApplication.getInstance().initPushAndShare();
        uploadRegId();
        initTabs();
        String isLogin = getIntent().getStringExtra("from");
        // TextUtils.equals accepts null. A missing "from" extra therefore runs checkVersion, and
        // only the value "login" skips it for downloadVersion.
        if (!TextUtils.equals(isLogin, "login")) {
            versionInfoPresenter.checkVersion("android", AppUtils.getAppVersionName());
        } else {
            versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
        }
    }

    /**
     * Counts retries for the life of this activity and is never reset. The first call plus at most
     * 10 retries gives 11 requests at most.
     */
    int regIdRetryCount = 0;

    private void uploadRegId() {
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        // An id that was never stored reads as "", and that empty value is still sent.
        String regId = (String) SpUtils.get("reg_id", "");
        PushTokenApi pushTokenApi = new PushTokenApi();
        ApiClient.getInstance()
                .createService(MerchantApi.class)
                .unregisterJpush(pushTokenApi.buildRegistrationParams(regId))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Success needs an HTTP success, a body, and a parsed isSuc. Only then
                            // is the voice-check switch fetched, and no retry is scheduled.
                            if (response.isSuccessful() && response.body() != null) {
                                if (GsonUtils.fromJson2(response.body()
                                        .string(), CommonEntity.class)
                                        .isSuc()) {
                                    LogUtils.i("jpush update success regId:" + regId);
                                    queryVoiceCheckSwitch();
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only onResponse schedules retries, each 500 ms later. The counter rises
                        // when a retry is scheduled, so after the 10th retry fails, nothing more
                        // is sent. A transport failure reaches the empty onFailure and ends the
                        // chain.
                        if (regIdRetryCount < 10) { //最多重试10次
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadRegId();
                                }
                            }, 500);
                            regIdRetryCount++;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void queryVoiceCheckSwitch() {
        String regId = (String) SpUtils.get("reg_id", "");
        PushRegistrationRequests api = new PushRegistrationRequests();
        api.uploadRegIdCamel(regId)
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        CommonDataEntity entity = GsonUtils.fromJson2(response.body().string(), CommonDataEntity.class);
                        if (entity.isSuc()) {
                            // Data "1" stores true. Any other value, such as "0", stores false.
                            boolean voiceCheck = TextUtils.equals((CharSequence) entity.getData(), "1");
                            SpUtils.put(AppConstants.SWITCH_STATE_KEY, voiceCheck);
                        }
                    }
                }, e -> {
                });
    }

    /**
     * Builds one tab entity per title, then selects currentTab in both the tab bar and the
     * fragment container, so the two start in step.
     */
    private void initTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabSelectedIcons[i], tabIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(currentTab);
        showTab(currentTab);
    }

    private void startDownload(String downloadUrl) {
        showDownloadDialog(downloadUrl);
    }

    /**
     * The URL must match Patterns.WEB_URL, otherwise only a toast is shown and nothing is
     * downloaded.
     */
    private void showDownloadDialog(final String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            new DownloadDialog(this, url, updateHelper).show();
        } else ToastHelper.showShort("下载地址错误");
    }

    /**
     * Lazily adds each tab's fragment the first time and shows it afterwards. Adding again would
     * stack a second fragment in the container.
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                } else {
                    homeFragment = new AdminHomeFragment();
                    transaction.add(R.id.fl_container, homeFragment);
                }
                break;
            case 1:
                if (serviceCenterFragment != null) {
                    transaction.show(serviceCenterFragment);
                } else {
                    serviceCenterFragment = new AdminServiceCenterFragment();
                    transaction.add(R.id.fl_container, serviceCenterFragment);
                }
                break;
            case 2:
                if (mineFragment != null) {
                    transaction.show(mineFragment);
                } else {
                    mineFragment = new AdminMineFragment();
                    transaction.add(R.id.fl_container, mineFragment);
                }
                break;
        }
        currentTab = index;
        // Allows the commit even after state has been saved, for example from an event or
        // onNewIntent, at the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs whenever the install request returns, whatever its resultCode.
        if (requestCode == DownloadCallback.REQUEST_INSTALL_CODE) {
            updateHelper.install();
        }
    }

    @Override
    public void showVersionInfo(VersionInfoEntity.DataBean info) {
        // With no version info there is no dialog, and it moves straight on to downloadVersion.
        if (info == null) {
            versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
            return;
        }
        UpdateDialog updateDialog;
        // isUpdate 1 passes true as the dialog's last argument. Any other value passes false.
        if (info.getIsUpdate() == 1) {
            updateDialog = new UpdateDialog(this, info.getAppUpdateDesr(), "V" + info.getAppVersion(), true);
        } else {
            updateDialog = new UpdateDialog(this, info.getAppUpdateDesr(), "V" + info.getAppVersion(), false);
        }
        updateDialog.setOnUpdateListener(() -> openUrl(info.getAppDownloadUrl()));
        // Every path through this method ends in downloadVersion, either here once the dialog
        // closes or directly below when no dialog is shown.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
            }
        });
        // The dialog shows when either flag is 1. For example, isAlert 0 and isUpdate 0 skip it,
        // while isAlert 1 and isUpdate 0 show it.
        if (info.getIsAlert() == 1 || info.getIsUpdate() == 1) updateDialog.show();
        else versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_main;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    public void showAgreement(final AgreementVersionEntity.DataBean dataBean) {

        // Defaults are first run true and stored version -1, so a fresh install always shows the
        // agreement once.
        boolean isAgreementFirst = (boolean) SpUtils.get("isAgreementFirst", true);
        int agreementVersion = (int) SpUtils.get("agreementVersion", -1);
        if (null == dataBean) return;
        // It returns unless this is the first run, or the server marks an update and its version
        // is higher. For example, stored 2, server "3" and is_update 1 show the dialog, while
        // stored 3 and not first return here. Integer.valueOf is reached only when is_update is 1.
        if (!(dataBean.getIs_update() == 1
                && agreementVersion < Integer.valueOf(dataBean.getVersion()))
                && !isAgreementFirst) return;
        final String content = dataBean.getAgreementContent();
        SpannableString spannableString = new SpannableString(content);
        final List<AgreementVersionEntity.DataBean.AgreementContentUrlsBean> list = dataBean.getAgreementContentUrls();
        // Each keyword URL becomes a link that opens WebActivity with the URL and keyword as
        // extras.
        for (final AgreementVersionEntity.DataBean.AgreementContentUrlsBean urlBean : list) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("url", urlBean.getUrl());
                    params.put("name", urlBean.getKeyword());
                    ActivityNavigator.startActivityWithExtras(AdminMainActivity.this, WebActivity.class, params);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The underline is turned off. The link colour comes from the separate
                    // ForegroundColorSpan below.
                    ds.setUnderlineText(false);
                }
            };
            // Spans use the last occurrence of each keyword. If a keyword appears twice, only the
            // second becomes a link.
            int start = content.lastIndexOf(urlBean.getKeyword());
            int end = content.lastIndexOf(urlBean.getKeyword()) + urlBean.getKeyword().length();
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_agreement_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        CustomDialog customDialog = CustomDialog.show(this, R.layout.layout_agreemen_dialog, new CustomDialog.OnBindView() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                final TextView title = (TextView) v.findViewById(R.id.tv_title);
                final TextView content = (TextView) v.findViewById(R.id.tv_content);
                final TextView cancelBn = (TextView) v.findViewById(R.id.tv_cancel);
                final TextView confirmBn = (TextView) v.findViewById(R.id.tv_confirm);
                title.setText(dataBean.getAgreementTitle());
                content.setText(spannableString);
                // Without LinkMovementMethod the ClickableSpans would not receive taps.
                content.setMovementMethod(LinkMovementMethod.getInstance());
                cancelBn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining the agreement exits the whole app, since the dialog cannot be
                        // cancelled any other way.
                        AppUtils.exitApp();
                    }
                });
                confirmBn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the first-run flag and saving this version means later checks
                        // skip the dialog until the server sends a higher version with is_update
                        // 1.
                        SpUtils.put("isAgreementFirst", false);
                        SpUtils.put("agreementVersion", Integer.valueOf(dataBean.getVersion()));
                        dialog.doDismiss();
                        versionInfoPresenter.queryAgreement("1");
                    }
                });
            }
        });
        // The dialog cannot be cancelled, so back or an outside touch cannot close it without a
        // choice.
        customDialog.setCancelable(false);
    }

    private long lastBackPressTime = 0L;

    /**
     * Back is always consumed. A first press at t=0 shows the toast, and a second press by t=2000
     * ms exits. A press at t=2500 ms instead restarts the window with a new toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                //解除极光别名
                JPushInterface.deleteAlias(this, 0);
                // The same time_out reset as onDestroy, done here because the app exits before
                // that may run.
                SpUtils.put("time_out", false);
                AppUtils.exitApp();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastHelper.showShort("再按一次退出程序");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saved state, or 0, is the fallback, and an "index" extra overrides both. Both are read
     * before super.onCreate so tab setup sees the final value.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("currentTab");
        }
        currentTab = getIntent().getIntExtra("index", currentTab);
        LogHelper.error("index = " + currentTab);
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        EventBus.getDefault().post(new MsgChangeEvent());
        tabLayout.setCurrentTab(1);
        showTab(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without "index" keeps the current tab.
        currentTab = intent.getIntExtra("index", currentTab);
        tabLayout.setCurrentTab(currentTab);
        showTab(currentTab);
        LogHelper.error("index = " + currentTab);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // Writes only currentTab, and only once the tab bar exists. super is not called, so this
        // key is what onCreate reads back.
        if (tabLayout != null) {
            outState.putInt("currentTab", currentTab);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpUtils.put("time_out", false);
    }

    @Override
    public void onTabSelect(int position) {
        // The service tab announces a message change on every selection. The mine tab receives the
        // stored voice-check switch, which is true if none was ever stored.
        if (position == 1) {
            EventBus.getDefault().post(new MsgChangeEvent());
        }
        if (position == 2) {
            boolean voiceCheck = (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true);
            EventBus.getDefault().post(new VoiceCheckEvent(voiceCheck));
        }
        showTab(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

}
