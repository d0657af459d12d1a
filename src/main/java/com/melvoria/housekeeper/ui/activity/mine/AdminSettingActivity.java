/*
 * Shows the app version and a stored push switch, and offers links to version info, password
 * change and voice settings, plus logout. The switch state lives in SpUtils under
 * SWITCH_STATE_KEY. Each toggle writes it and passes the stored reg_id to settingPresenter, and
 * showClearCache flips it back with the listener detached for 300 ms. Logout passes the stored
 * merchant number to the presenter, and onSettingsLoaded then opens the login screen and closes
 * every other activity.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.SettingPresenter;
import com.melvoria.housekeeper.ui.activity.usercenter.AdminModifyPwdActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.config.AppConstants;

import contract.SettingsContract;

/**
 * 店主设置
 */
public class AdminSettingActivity extends BaseActivity implements SettingsContract.View2 {

    // 推送开关
    private SwitchButton switchButton;      // 信息开关
    private TextView versionText;
    private View backView;                  // 返回
    private View versionLayout;             // 版本信息
    private View modifyPwdView;             // 修改密码
    private View voiceSetView;              // 播报设置
    private View loginOutView;              // 退出登录
    private SettingPresenter settingPresenter = new SettingPresenter(); // 设置对象操作对象

    private void goBack() {
        finish();
    }

    private void logout() {
        // An empty merchant number stops logout with a toast and sends no request.
        String merchantNo = (String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, "");
        if (!TextUtils.isEmpty(merchantNo)) {
            settingPresenter.checkUpdate(merchantNo);
        } else {
            ToastHelper.showShort("退出异常商户编号不存在");
        }
    }

    private void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.ll_version:// 版本信息
                ActivityNavigator.startActivity(this, VersionInfoActivity.class);
                break;
            case R.id.tv_modify_pwd:// 修改密码
                ActivityNavigator.startActivity(this, AdminModifyPwdActivity.class);
                break;
            case R.id.tv_voice_set:// 播报设置
                ActivityNavigator.startActivity(this, VoiceSetActivity.class);
                break;
        }
    }


    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    public void showNotifyState(boolean isOpen) {

    }

    @Override
    public void showLogoutDone() {
    }

    @Override
    public void onSettingsLoaded() {
        // Login is started first and the others are finished afterwards, so only login screens
        // remain on the back stack.
        ActivityNavigator.startActivity(this, LoginActivity.class);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    @Override
    public void showSettingsError(String message) {
        ToastHelper.showShort(message);
    }

    /**
     * 还原推送开关状态，稍后重新绑定监听
     */
    @Override
    public void showClearCache() {
        // Inverts the stored value rather than reading the switch. Example: a stored true becomes
        // false and the switch shows off.
        boolean isOpen = (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true);
        SpUtils.put(AppConstants.SWITCH_STATE_KEY, !isOpen);
        // The listener is removed first so setChecked neither writes the preference again nor
        // triggers another updatePushSetting call; initListener reattaches it after 300 ms.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(!isOpen);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdminSettingActivity.this.initListener();
            }
        }, 300L);
    }

    @Override
    public void bindUI(View rootView) {
        versionText = findViewById(R.id.tv_version_code);
        switchButton = findViewById(R.id.switch_button);
        backView = findViewById(R.id.iv_info_back);
        versionLayout = findViewById(R.id.ll_version);
        modifyPwdView = findViewById(R.id.tv_modify_pwd);
        voiceSetView = findViewById(R.id.tv_voice_set);
        loginOutView = findViewById(R.id.btn_login_out);
        backView.setOnClickListener(v -> goBack());
        versionLayout.setOnClickListener(this::onMenuClick);
        modifyPwdView.setOnClickListener(this::onMenuClick);
        voiceSetView.setOnClickListener(this::onMenuClick);
        loginOutView.setOnClickListener(v -> logout());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        versionText.setText("V" + AppUtils.getAppVersionName());
        // Defaults to on when nothing is stored.
        boolean isOpen = (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true);
        switchButton.setChecked(isOpen);
        settingPresenter.attachView(this);
    }

    @Override
    protected void initListener() {
        // Each toggle saves the new state before calling the presenter with the registration id
        // stored under reg_id, which is empty if none is stored.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            SpUtils.put(AppConstants.SWITCH_STATE_KEY, isChecked);
            settingPresenter.updatePushSetting((String) SpUtils.get("reg_id", ""));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_setting;
    }
}
