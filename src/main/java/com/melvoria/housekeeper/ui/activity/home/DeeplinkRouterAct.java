/*
 * Turns an incoming deep link into a screen to open, then reports success or failure to a URL
 * carried in the link. handleIntent reads the link's query parameters into fields and dispatches
 * on type: "local" goes to openMainTab, "webact" goes to openWebPage, and any other type except
 * "customact" is reported as failed. Every report goes through reportResult and the presenter. The
 * activity closes itself only when onVerified is called.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.presenter.DeepLinkPresenter;
import com.melvoria.housekeeper.ui.activity.BossMainActivity;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.SpUtils;

import java.util.HashMap;

import app.config.AppConstants;

import contract.VerifyContract;

/**
 * DeeplinkRouterAct
 * <p>
 * 该act作为deeplink解析跳转中转页，用于跳转native和跳转h5
 */
public class DeeplinkRouterAct extends BaseActivity implements VerifyContract.View2 {
    /**
     * Filled from the link's query parameters on each handled intent and read later by the open
     * and report methods; a missing parameter leaves the field null.
     */
    private String type, activityId, successUrl, failUrl, uid;
    /**
     * Attached in initView before the first link is handled and detached in onDestroy.
     */
    DeepLinkPresenter presenter = new DeepLinkPresenter();


    /**
     * 跳转主页对应的tab
     * <p>
     * activityid：main_home 代表首页，main_service代表服务，main_mine代表"我的"tab
     */
    private void openMainTab() {
        // Maps activityid to a tab index: for example "main_service" gives 1, which is sent as the
        // "index" extra.
        if (TextUtils.equals(activityId, "main_home") || TextUtils.equals(activityId, "main_service") || TextUtils.equals(activityId, "main_mine")) {
            int index = 0;
            if (TextUtils.equals(activityId, "main_home")) {
                index = 0;
            } else if (TextUtils.equals(activityId, "main_service")) {
                index = 1;
            } else if (TextUtils.equals(activityId, "main_mine")) {
                index = 2;
            } else {
                reportResult(false);
                return;
            }
            // If no saved login info exists, the user is sent to LoginActivity instead of a tab.
            LoginEntity.DataBean loginBean = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
            if (loginBean != null) {
                HashMap<String, Integer> map = new HashMap<>();
                map.put("index", index);
                // User type "4" opens BossMainActivity, which is only given tabs 0 and 1, so
                // "main_mine" is reported as failed and nothing opens.
                if ("4".equals(loginBean.getUserType())) {
                    if (index < 2) {
                        openActivityWithParams(BossMainActivity.class, map);
                    } else {
                        reportResult(false);
                    }
                } else {
                    openActivityWithParams(MainActivity.class, map);
                }
            } else {
                // openActivity also reports success, so a redirect to login counts as a successful
                // link.
                openActivity(LoginActivity.class);
            }
        }
    }

    /**
     * 启动webview
     *
     * @activityId webpage页面的地址; only a page on the app's own server opens, any other address is
     * reported as failed.
     */
    private void openWebPage() {
        if (AppConstants.isAppServerUrl(activityId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", activityId);
            // The link's activityid is passed unchanged as the page address under the "url" key.
            ActivityNavigator.startActivityWithExtras(this, WebActivity.class, map);
            reportResult(true);
        } else {
            reportResult(false);
        }
    }

    /**
     * 确认交互结果,触发上报
     *
     * @param result true 执行上报成功url，false 执行上报失败url
     */
    private void reportResult(boolean result) {
        // Both outcomes send the same uid and activityId and differ only in which URL from the
        // link is used.
        if (result) {
            presenter.verifyIdentity(successUrl, uid, activityId);
        } else {
            presenter.verifyIdentity(failUrl, uid, activityId);
        }
    }


    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();
            String path = uri.getPath();
            // 获取deeplink中的content内容
            String query = uri.getQuery();
            // Returning here skips reporting and leaves the fields with any values from an earlier
            // link.
            if (query == null) {
                LogHelper.error("参数为空");
                return;
            }
            // Each "&" becomes a newline so that every parameter shows on its own log line.
            LogHelper.debug("获得的数据\n"
                    + query.replaceAll("&", "\n"));
            // 参数获取
            type = uri.getQueryParameter("type");
            activityId = uri.getQueryParameter("activityid");
            successUrl = uri.getQueryParameter("successUrl");
            failUrl = uri.getQueryParameter("failUrl");
            uid = uri.getQueryParameter("uid");
            //处理type
            if (TextUtils.equals(type, "local")) {
                openMainTab();
            } else if (TextUtils.equals(type, "webact")) {
                openWebPage();
            } else if (TextUtils.equals(type, "customact")) {
                // customact 不做处理
            } else {
                reportResult(false);
            }
        }
    }

    /**
     * 跳转新页面
     *
     * @param cl 目标类
     */
    public void openActivity(Class<? extends Activity> cl) {
        // Passes an empty map, so the target gets no extras but success is still reported.
        openActivityWithParams(cl, new HashMap<String, Object>());
    }

    /**
     * 跳转新页面
     *
     * @param cl     目标类
     * @param params 传递参数
     */
    public void openActivityWithParams(Class<? extends Activity> cl, HashMap<String, ?> params) {
        LogHelper.error("传递参数：" + params.toString());
        // 跳到对应页面
        ActivityNavigator.startActivityWithExtras(this, cl, params);
        //点击回执
        reportResult(true);
    }

    @Override
    public void onVerified() {
        // Closes the router once the report has been verified.
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deeplink_router;
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // This handles the link that launched the activity; onNewIntent handles links that arrive
        // while it is reused.
        handleIntent(getIntent());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops the presenter from calling back into a destroyed activity.
        presenter.detachView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Activity被复用时重新解析deeplink数据
        handleIntent(intent);
    }

}
