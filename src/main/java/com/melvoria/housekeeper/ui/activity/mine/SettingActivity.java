/*
 * Settings screen with a push switch, a notify switch shown for user type "1", links to the
 * password, permission, voice and account-cancel pages, and a logout button. The push switch state
 * is kept in SpUtils under SWITCH_STATE_KEY, defaulting to true, and every change the user makes
 * also calls presenter.updatePushSetting with the stored reg id. Logout goes through
 * presenter.checkUpdate with the merchant number, and onSettingsLoaded then opens LoginActivity
 * and finishes every other activity. showLogoutDone and showClearCache flip a switch back with its
 * listener detached, then reattach it 300 ms later so the flip itself sends no request.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.SettingPresenter;
import com.melvoria.housekeeper.ui.activity.home.H5WebActivity;
import com.melvoria.housekeeper.ui.activity.permission.PermissionActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.ModifyGosoPwdActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.ModifyPwdActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.SettingsContract;
import app.config.AppConstants;
import app.config.LoginCache;

public class SettingActivity extends BaseActivity implements SettingsContract.View2 {

    SettingPresenter presenter = new SettingPresenter();


    /**
     * Same view as modifyPwdView; both are found by tv_modify_pwd.
     */
    private TextView modifyPwdText;

    private TextView modifySogoPwdText;

    private SwitchButton switchButton;

    private TextView logoutText;

    private View logoutButton;

    /**
     * Notify switch inside remarkLayout; its listener is attached only by showNotifyState and by
     * showLogoutDone.
     */
    SwitchButton remarkSwitch;

    private View permissionView;
    private View logoutAccountView;
    private View modifySogoPwdView;
    private View shopVoiceView;
    private View voiceSetView;
    private LinearLayout remarkLayout;
    private View modifyPwdView;
    private View resetPayPwdView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // The default of true means the switch shows on when nothing has been stored yet.
        Boolean switchState = (Boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true);
        switchButton.setChecked(switchState);

        presenter.attachView(this);
        // User type "5" hides the tv_modify_sogo_pwd and account-cancel entries, and type "1"
        // reveals the notify row and asks the presenter for its settings. Any other value,
        // including null, changes nothing.
        String userType = LoginCache.getLoginData().getUserType();
        if (TextUtils.equals(userType, "5")) {
            // These text views are the same views that take the clicks, so hiding them also
            // removes the entries.
            modifySogoPwdText.setVisibility(View.GONE);
            logoutText.setVisibility(View.GONE);
        } else if (TextUtils.equals(userType, "1")) {
            remarkLayout.setVisibility(View.VISIBLE);
            presenter.loadSettings();
        }
    }

    @Override
    protected void initListener() {
        // Also called from showClearCache to reattach the listener after a rollback, so it must
        // not hold one-time setup.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            //存储开关信息状态
            SpUtils.put(AppConstants.SWITCH_STATE_KEY, isChecked);
            // The reg id defaults to an empty string when none is stored, and is passed on as it
            // is.
            String regId = (String) SpUtils.get("reg_id", "");
            presenter.updatePushSetting(regId);
        });
    }

    @Override
    public void bindUI(View rootView) {

        remarkLayout = (LinearLayout) findViewById(R.id.llRemark);
        remarkSwitch = (SwitchButton) findViewById(R.id.switch_button_mark);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        modifyPwdText = (TextView) findViewById(R.id.tv_modify_pwd);
        modifySogoPwdText = (TextView) findViewById(R.id.tv_modify_sogo_pwd);
        logoutText = (TextView) findViewById(R.id.tv_logout_account);

        modifyPwdView = findViewById(R.id.tv_modify_pwd);
        modifySogoPwdView = findViewById(R.id.tv_modify_sogo_pwd);
        resetPayPwdView = findViewById(R.id.tv_reset_pay_pwd);
        permissionView = findViewById(R.id.tv_permission);
        logoutAccountView = findViewById(R.id.tv_logout_account);
        shopVoiceView = findViewById(R.id.tv_shop_voice);
        voiceSetView = findViewById(R.id.tv_voice_set);
        logoutButton = findViewById(R.id.btn_login_out);

        modifyPwdView.setOnClickListener(this::onItemClicked);
        modifySogoPwdView.setOnClickListener(this::onItemClicked);
        resetPayPwdView.setOnClickListener(this::onItemClicked);
        permissionView.setOnClickListener(this::onItemClicked);
        logoutAccountView.setOnClickListener(this::onItemClicked);
        shopVoiceView.setOnClickListener(this::onItemClicked);
        voiceSetView.setOnClickListener(this::onItemClicked);
        logoutButton.setOnClickListener(this::onLogoutClicked);
    }

    private void onLogoutClicked(View view) {
        // An empty or missing merchant number stops logout with a toast, and no request is made.
        String merchantNo = (String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, "");
        if (!TextUtils.isEmpty(merchantNo)) {
            presenter.checkUpdate(merchantNo);
        } else {
            ToastHelper.showShort("退出异常商户编号不存在");
        }
    }

    private void onItemClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_pay_pwd:
                ActivityNavigator.startActivity(this, ResetPayPwdActivity.class);
                break;
            case R.id.tv_modify_pwd:
                ActivityNavigator.startActivity(this, ModifyPwdActivity.class);
                break;
            case R.id.tv_modify_sogo_pwd:
                ActivityNavigator.startActivity(this, ModifyGosoPwdActivity.class);
                break;
            case R.id.tv_permission:
                ActivityNavigator.startActivity(this, PermissionActivity.class);
                break;
            case R.id.tv_logout_account:
                Bundle bundle = new Bundle();
                // Appending currentTimeMillis as queryTime makes each opened URL differ; the URL
                // reaches H5WebActivity under BUNDLE_KEY1.
                bundle.putString("BUNDLE_KEY1", AppConstants.getH5HostUrl() + "/pages/tabBar/user/user-cancle?queryTime=" + System.currentTimeMillis());
                ActivityUtils.startActivity(bundle, H5WebActivity.class);
                break;
            case R.id.tv_shop_voice:
                ActivityNavigator.startActivity(this, ShopVoiceActivity.class);
                break;
            case R.id.tv_voice_set:
                ActivityNavigator.startActivity(this, VoiceSetActivity.class);
                break;
        }
    }

    @Override
    public void onSettingsLoaded() {
        // Login is opened first and then every other activity is finished, this one included, so
        // only login remains.
        ActivityNavigator.startActivity(this, LoginActivity.class);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    @Override
    public void showSettingsError(String error) {
        ToastHelper.showShort(error);
    }

    @Override
    public void showNotifyState(boolean state) {
        // The state is set before the listener is attached, so showing the loaded value does not
        // call setNotifyEnabled.
        remarkSwitch.setChecked(state);
        remarkSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            presenter.setNotifyEnabled(isChecked);
        });
    }

    @Override
    public void showLogoutDone() {
        //临时解绑监听
        remarkSwitch.setOnCheckedChangeListener(null);
        remarkSwitch.setChecked(!remarkSwitch.isChecked());

        // The Handler uses the current thread's looper; after 300 ms it attaches the same listener
        // that showNotifyState uses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                remarkSwitch.setOnCheckedChangeListener((view, isChecked) -> {

                    presenter.setNotifyEnabled(isChecked);

                });
            }
        }, 300);
    }

    @Override
    public void showClearCache() {
        // Reads the stored state and writes its inverse, e.g. a stored true becomes false and the
        // switch is set unchecked, which keeps storage and switch in step.
        boolean switchState = (Boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, Boolean.TRUE);
        SpUtils.put(AppConstants.SWITCH_STATE_KEY, !switchState);
        //临时解绑监听
        switchButton.setOnCheckedChangeListener(null);
        // Set while detached so updatePushSetting is not called for this change; initListener
        // reattaches the listener after 300 ms.
        switchButton.setChecked(!switchState);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initListener();
            }
        }, 300);
    }
}
