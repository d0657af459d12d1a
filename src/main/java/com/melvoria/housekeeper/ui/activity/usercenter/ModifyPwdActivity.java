/*
 * Resets the current account's login password using a PassGuard keypad, an SMS code and the phone
 * bound to the account. Setup follows the same path as ModifyGosoPwdActivity. bindUI wires the
 * clicks, and initView creates the countdown, sets up the keypad, fills in the stored login name,
 * attaches ConfirmPwdPresenter and UserDataPresenter and builds the captcha dialog. Passing the
 * captcha calls checkWithdrawApply through a click throttle, and showWithdrawApplySuccess starts
 * the countdown. Saving validates the fields and picks saveWithdrawApply or submitWithdrawApply
 * based on the user type; hideWithdrawApplyLoading then shows a dialog that returns to
 * LoginActivity.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.ActivityUtils;
import com.luozm.captcha.Captcha;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.ConfirmPwdPresenter;
import com.melvoria.housekeeper.mvp.presenter.UserDataPresenter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ClickThrottle;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.CaptchaDialog;
import com.melvoria.housekeeper.view.ClearEditText;
import com.melvoria.housekeeper.view.PhoneClearEditText;
import com.melvoria.housekeeper.view.VerifyCodeTimer;

import crypto.CryptoUtils;

import app.config.AppConstants;
import app.config.LoginCache;

import contract.PhoneBindContract;
import contract.WithdrawApplyContract;

public class ModifyPwdActivity extends BaseActivity implements WithdrawApplyContract.View2, PhoneBindContract.View2 {
    /**
     * Created in initView, not at declaration, so it is null until initView runs. Every request on
     * this screen goes through it.
     */
    private ConfirmPwdPresenter confirmPresenter;

    private PhoneClearEditText phoneEdit;
    private ClearEditText loginNameEdit;
    private PassGuardEdit newPwdEdit;
    private EditText authCodeEdit;
    private TextView sendCodeText;
    /**
     * Started only in showWithdrawApplySuccess, after a code request has succeeded.
     */
    private VerifyCodeTimer countDownTimer;
    private View eyeView;
    private ImageView eyeIcon;
    private View saveButton;
    private UserDataPresenter userDataPresenter = new UserDataPresenter();
    private TextView tipText;
    private boolean passwordVisible = false;
    CaptchaDialog captchaDialog;

    static {
        // Loads the native PassGuard library when the class is initialized, before the layout's
        // PassGuardEdit is used; a missing library throws UnsatisfiedLinkError here.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void bindUI(View rootView) {
        tipText = (TextView) findViewById(R.id.tv_tip_info);
        phoneEdit = (PhoneClearEditText) findViewById(R.id.et_phone_num);
        loginNameEdit = (ClearEditText) findViewById(R.id.et_login_name);
        newPwdEdit = (PassGuardEdit) findViewById(R.id.et_new_pwd);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        sendCodeText = (TextView) findViewById(R.id.tv_num_code);
        eyeIcon = (ImageView) findViewById(R.id.iv_eye_open);
        saveButton = (View) findViewById(R.id.btn_save);
        // eyeView and eyeIcon are the same iv_eye_open view. The click listener is set on eyeView,
        // and the icon is changed through eyeIcon.
        eyeView = (View) findViewById(R.id.iv_eye_open);

        sendCodeText.setOnClickListener(v -> {
            showCaptcha();
        });


        saveButton.setOnClickListener(v -> {
            submit();
        });

        eyeView.setOnClickListener(v -> {
            togglePasswordVisibility();
        });

    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        eyeIcon.setImageResource(passwordVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
        newPwdEdit.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    private void showCaptcha() {
        // Needs captchaDialog, which is built only at the end of initView.
        captchaDialog.showPopupWindow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Constructed with 60 * 1000 = 60000 and 1000. Must come after bindUI because it uses
        // sendCodeText.
        countDownTimer = new VerifyCodeTimer(sendCodeText, 60 * 1000, 1000);
        SpannableStringBuilder tip = new SpannableStringBuilder(tipText.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // Only the first character (0 to 1) turns red. The tip text must not be empty, or setSpan
        // throws IndexOutOfBoundsException.
        tip.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(tip);

        //加载公钥256
        String eccKey256 = "779e3c9ccda4bd5a44723786ce5e074d2b0529656b577d2eeab19066b7dcdc58|392157c3fb5dde8be38d751ca5dec94ea7f2bdaee5a6836d671f94f8af77c841";
        newPwdEdit.setEccKey(eccKey256);
        String license = "YVgwRXlIaktud0hyMNYBZRYwi0bcoBtTRMdJr7JFUHn0XATwZw9BEorUMEGGTtw0NiHLLf8SkZj4zHvbDbehsHzHm8P8O7BglTVrb7uxWdRfIHqrKkR8SyTDhBarsn9ahomxFNp4W2yNJIbrZ8o8oZHxEvrSzMP2p7yYVQRnk4PXg75Qhr6ZQ4PQN953AtkrJBqsWHVVJ3fHEuVQDP4IB5lRXT8hOSdGlNxIYGzzqJWfHgOgBeN3rZQeCzCcrt9joHU8RbnljRRbb2YcKVM3ZyRye97ei75mhImxtK72g2InLITgSZLbCMunFQBibXotZR4aHyhrStFdTJDztVV2Zt1fqGY3Pn0=";

        PassGuardEdit.setLicense(license);
//关闭加密
        newPwdEdit.setEncrypt(false);
        PassGuardEdit.setNO_OFF(true);
        // Unlike ModifyGosoPwdActivity there is no useNumberPad call. The length rule in submit
        // accepts 6 to 12 characters instead of exactly 6.
        newPwdEdit.setButtonPress(true);
//初始化密码键盘
        newPwdEdit.initPassGuardKeyBoard();
//开启按键震动
        newPwdEdit.needKeyVibration(true);
        String loginStr = (String) SpUtils.get(AppConstants.USER_NAME_KEY, "");
        // Uses the same key string as UsersActivity.enterHome uses to encrypt USER_NAME_KEY; the
        // two must match.
        loginNameEdit.setText(CryptoUtils.decrypt(loginStr, "c0aaf9e1164b4434b50c1fe31230131d"));

        confirmPresenter = new ConfirmPwdPresenter();

        confirmPresenter.attachView(this);
        userDataPresenter.attachView(this);
        // Runs after userDataPresenter is attached so its callbacks, such as showPhoneBindResult,
        // reach this activity.
        userDataPresenter.sendPhoneCode();
        initCaptcha();
    }

    private void initCaptcha() {
        captchaDialog = new CaptchaDialog(this);

        captchaDialog.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public void onFailed(int result) {

            }

            @Override
            public void onMaxFailed() {

            }

            @Override
            public void onAccess(long time) {
                // Only a passed captcha leads to a code request. The dialog closes even if
                // requestSmsCode stops because the phone is empty or the throttle refuses.
                requestSmsCode();
                captchaDialog.dismiss();
            }
        });
    }

    /**
     * Checks run in this order: password empty, length outside 6 to 12, phone empty, code empty;
     * the first failure shows a toast and returns. Unlike the other screen, the login name is
     * neither trimmed nor checked. Example: a length of 5 or 13 is rejected, while 6 and 12 both
     * pass.
     */
    private void submit() {


        String newPwdStr = newPwdEdit.getText().toString();
        // Read through getPhoneText, the same call requestSmsCode uses, so both steps send the
        // phone in the same form.
        String phoneStr = phoneEdit.getPhoneText();
        String loginName = loginNameEdit.getText().toString();
        String authCodeStr = authCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPwdStr)) {
            ToastHelper.showShort("新密码不能为空");
            return;
        }

        if ((newPwdEdit.getLength() < 6) || (newPwdEdit.getLength() > 12)) {
            ToastHelper.showShort("请输入6-12位字符密码");
            return;
        }
        if (TextUtils.isEmpty(phoneStr)) {
            ToastHelper.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(authCodeStr)) {
            ToastHelper.showShort("验证码不能为空");
            return;
        }
        // TextUtils.equals is null-safe, so a missing user type takes the else branch. Only type
        // "5" uses saveWithdrawApply.
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            confirmPresenter.saveWithdrawApply(phoneStr, authCodeStr, loginName, newPwdStr);

        } else {
            confirmPresenter.submitWithdrawApply(phoneStr, authCodeStr, loginName, newPwdStr);

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }


    @Override
    public void showWithdrawApplyError(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void showWithdrawApplySuccess() {
        // Starts the countdown only once the code request reports success.
        ToastHelper.showShort("发送验证码成功");
        countDownTimer.start();
    }

    @Override
    public void showWithdrawApplyTip(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void hideWithdrawApplyLoading() {
        // Treated as the final success callback. In the confirm handler, LoginActivity is started
        // first. finishOtherActivities then closes every activity except LoginActivity, including
        // this one.
        new AlertView("温馨提示", "重置密码成功", "确定", null, null, this, AlertView.Style.Alert, (o, position) -> {
            ActivityNavigator.startActivity(ModifyPwdActivity.this, LoginActivity.class);
            ActivityUtils.finishOtherActivities(LoginActivity.class);
        }).show();
    }

    @Override
    public void showPhoneBindResult(String phones) {
        phoneEdit.setText(phones);
    }

    private void requestSmsCode() {
        String phoneNumStr = phoneEdit.getPhoneText();
        // ClickThrottle limits repeated requests. A refused call does nothing, not even the
        // empty-phone toast.
        if (ClickThrottle.isClickAllowed()) {
            if (TextUtils.isEmpty(phoneNumStr)) {
                ToastHelper.showShort("请输入正确的手机号");
                return;
            }
            confirmPresenter.checkWithdrawApply(phoneNumStr);
        }


    }
}
