/*
 * Drives the login screen through LoginPresenter. The tabs switch between the password form and
 * the SMS form, and login() checks whichever form is shown before calling the matching presenter
 * method. The presenter answers through onSmsSent, navigateToUserList and showUpdateDialog. The
 * way and phone of the last login, read from SpUtils, choose the starting tab and fill in the
 * phone. The SMS countdown belongs to this screen and is cancelled in onDestroy; WeChat
 * authorisation only sends the request here, while Alipay's result comes back to a callback here
 * and, on success, becomes a presenter login.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.alipay.sdk.auth.OpenAuthTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.LoginPresenter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.AlipayHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.WechatAuthHelper;
import com.melvoria.housekeeper.view.ClearEditText;
import com.melvoria.housekeeper.view.PhoneClearEditText;
import com.melvoria.housekeeper.view.UpdateDialog;
import com.melvoria.housekeeper.view.VerifyCodeTimer;
import com.tencent.mm.opensdk.openapi.SendReqCallback;

import java.util.ArrayList;

/**
 * The login screen, where a logged-out session lands: user name + password, or phone + SMS code,
 * or a WeChat / Alipay authorisation. A login hands its accounts to UsersActivity, which picks one.
 * The app's version is checked on open; "forgot password" leads to ConfirmPwdActivity.
 */
public class LoginActivity extends XActivity<LoginPresenter> {

    private TextView pwdTab;
    private TextView smsTab;
    private View pwdLayout;
    private View smsLayout;
    private ClearEditText accountEdit;
    private PassGuardEdit passwordEdit;
    private PhoneClearEditText phoneEdit;
    private EditText smsCodeEdit;
    private TextView sendCodeText;
    /**
     * Built in initViews over sendCodeText and started only in onSmsSent.
     */
    private VerifyCodeTimer codeTimer;
    /** True while the phone + SMS code form is shown. */
    private boolean smsLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        pwdTab = findViewById(R.id.tv_login_by_pwd);
        smsTab = findViewById(R.id.tv_login_by_sms);
        pwdLayout = findViewById(R.id.ll_pwd_login);
        smsLayout = findViewById(R.id.ll_sms_login);
        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_password);
        phoneEdit = findViewById(R.id.et_phone);
        smsCodeEdit = findViewById(R.id.et_sms_code);
        sendCodeText = findViewById(R.id.tv_send_code);

        // Each tab only swaps the visible form; text typed in the other form is kept.
        pwdTab.setOnClickListener(v -> showSmsLogin(false));
        smsTab.setOnClickListener(v -> showSmsLogin(true));
        sendCodeText.setOnClickListener(v -> sendSmsCode());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v ->
                ActivityNavigator.startActivity(this, ConfirmPwdActivity.class));
        findViewById(R.id.tv_wechat_login).setOnClickListener(v -> authorizeWechat());
        findViewById(R.id.tv_alipay_login).setOnClickListener(v -> authorizeAlipay());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // 60 000 ms in all, ticking every 1000 ms.
        codeTimer = new VerifyCodeTimer(sendCodeText, 60 * 1000, 1000);
        // The password is read back as typed (no encryption), as on the other password screens.
        passwordEdit.setEncrypt(false);
        passwordEdit.initPassGuardKeyBoard();
        // LoginPresenter keeps the way of the last login (1: phone) and the phone it used.
        phoneEdit.setText((String) SpUtils.get("LOGIN_PHONE", ""));
        // A stored type of 1 opens the SMS form; 0, the default and any other value open the
        // password form.
        showSmsLogin((Integer) SpUtils.get("LOGIN_TYPE", 0) == 1);
        // Runs on every open of the screen; the answer goes to showUpdateDialog.
        getPresenter().checkAppVersion("android", AppUtils.getAppVersionName());
    }

    private void showSmsLogin(boolean sms) {
        // smsLogin decides which form login() reads, so it must change together with the visible
        // layout.
        smsLogin = sms;
        pwdLayout.setVisibility(sms ? View.GONE : View.VISIBLE);
        smsLayout.setVisibility(sms ? View.VISIBLE : View.GONE);
        pwdTab.setSelected(!sms);
        smsTab.setSelected(sms);
    }

    private void sendSmsCode() {
        String phone = phoneEdit.getPhoneText();
        // The phone must be exactly 11 characters; empty input or any other length is refused
        // before a request is made.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        // The countdown is not started here; onSmsSent starts it once the presenter reports the
        // send.
        getPresenter().sendLoginSms(phone);
    }

    private void login() {
        if (smsLogin) {
            String phone = phoneEdit.getPhoneText();
            String code = smsCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            // The third argument is passed empty in every login call on this screen.
            getPresenter().loginByPhone(phone, code, "");
        } else {
            String account = accountEdit.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces count as part of it.
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShort("请输入账号");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort("请输入密码");
                return;
            }
            getPresenter().loginByPassword(account, password, "");
        }
    }

    /**
     * Asks WeChat for an authorisation; its code would come back through WeChat's own entry
     * screen. When the request cannot be sent, the user is told.
     */
    private void authorizeWechat() {
        // The wait dialog is closed in the callback whichever way the request ends.
        showWaitDialogMessage("加载中");
        WechatAuthHelper.getInstance().sendAuthRequest(new SendReqCallback() {
            @Override
            public void onSendFinish(boolean result) {
                // runOnUiThread puts the dialog and toast work on the main thread, whatever thread
                // the callback comes on.
                runOnUiThread(() -> {
                    dismissTipDialog();
                    if (!result) {
                        ToastUtils.showShort("授权失败，请稍后重试");
                    }
                });
            }
        });
    }

    /** Asks Alipay for an authorisation; its auth code logs in with loginType 2 (authType ALI). */
    private void authorizeAlipay() {
        showWaitDialogMessage("加载中");
        AlipayHelper.getInstance().authorize(this, new OpenAuthTask.Callback() {
            @Override
            public void onResult(int resultCode, String memo, Bundle bundle) {
                dismissTipDialog();
                // Only a result_code of "SUCCESS" logs in; any other value, or none, shows the
                // failure toast.
                if (TextUtils.equals(bundle.getString("result_code"), "SUCCESS")) {
                    // "ALI" is the auth type; the third argument is empty, as in the other logins.
                    getPresenter().loginByAuth("ALI", bundle.getString("auth_code"), "");
                } else {
                    ToastUtils.showShort("授权失败，请稍后重试");
                }
            }
        });
    }

    /** LoginPresenter: the SMS code was sent. */
    public void onSmsSent() {
        ToastUtils.showShort("验证码已发送");
        // The countdown starts only after a confirmed send.
        codeTimer.start();
    }

    /**
     * LoginPresenter: the login's accounts. They are kept under LOGIN_DATA_LIST for
     * UsersActivity, which picks one (by itself when there is one) and closes this screen.
     */
    public void navigateToUserList(ArrayList<LoginEntity.DataBean> users) {
        // Stored before UsersActivity starts, since that screen reads the list from here and not
        // from the intent.
        SpUtils.putObject("LOGIN_DATA_LIST", users);
        ActivityNavigator.startActivity(this, UsersActivity.class);
    }

    /**
     * LoginPresenter: the newest version, empty when this one is current. A newer version shows
     * the update dialog when the server asks to alert or to update; a forced update (isUpdate 1)
     * can't be closed.
     */
    public void showUpdateDialog(VersionInfoEntity.DataBean data) {
        // With no data or no version string there is nothing to offer.
        if (data == null || TextUtils.isEmpty(data.getAppVersion())) {
            return;
        }
        // A newer version with neither flag set is ignored without notice.
        if (data.getIsAlert() != 1 && data.getIsUpdate() != 1) {
            return;
        }
        // The version is shown with a "V" in front, and the last argument makes the dialog forced
        // when isUpdate is 1.
        UpdateDialog updateDialog = new UpdateDialog(this, data.getAppUpdateDesr(), "V" + data.getAppVersion(),
                data.getIsUpdate() == 1);
        // Choosing to update opens the download URL the server sent.
        updateDialog.setOnUpdateListener(() -> openUrl(data.getAppDownloadUrl()));
        updateDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown together with the screen.
        codeTimer.cancel();
        super.onDestroy();
    }
}
