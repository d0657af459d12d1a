/*
 * Lets the user set a new password that must be exactly 6 digits, typed on a PassGuard number pad
 * and confirmed with an SMS code. bindUI looks up the views and wires the clicks. initView then
 * creates the countdown, fills in the stored login name, sets up the keypad, attaches both
 * presenters and builds the captcha dialog. Tapping the send-code text opens the captcha; passing
 * it calls managerPresenter.checkTransfer, and showTransferSuccess starts the countdown. Save
 * validates the fields and calls submitTransfer, and hideTransferLoading confirms the change and
 * closes the screen.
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

import com.luozm.captcha.Captcha;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.ManagerPresenter;
import com.melvoria.housekeeper.mvp.presenter.UserDataPresenter;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.CaptchaDialog;
import com.melvoria.housekeeper.view.ClearEditText;
import com.melvoria.housekeeper.view.VerifyCodeTimer;

import crypto.CryptoUtils;

import app.config.AppConstants;

import contract.PhoneBindContract;
import contract.TransferContract;

public class ModifyGosoPwdActivity extends BaseActivity implements TransferContract.View2, PhoneBindContract.View2 {

    /**
     * Attached to this activity in initView. Its TransferContract callbacks handle both the
     * SMS-code step and the final password change.
     */
    private ManagerPresenter managerPresenter = new ManagerPresenter();
    private EditText phoneEdit;
    private ClearEditText loginNameEdit;
    private PassGuardEdit newPwdEdit;
    private EditText authCodeEdit;
    private TextView sendCodeText;
    private ImageView eyeIcon;
    private View eyeView;
    private View saveButton;
    /**
     * Created in initView and started only from showTransferSuccess, so the resend countdown runs
     * only after a code request went through.
     */
    private VerifyCodeTimer countDownTimer;
    private UserDataPresenter userDataPresenter = new UserDataPresenter();
    private TextView tipText;
    /**
     * Tracks whether the new password is shown as plain text. It starts false, so the first tap on
     * the eye reveals the text.
     */
    private boolean passwordVisible = false;
    /**
     * Built by initCaptcha at the end of initView. Both showCaptcha and the captcha listener
     * depend on it existing.
     */
    CaptchaDialog captchaDialog;

    static {
        // Loads the native PassGuard library when the class is first initialized, before any
        // PassGuardEdit from the layout is used. If the library is missing, loading fails here
        // with UnsatisfiedLinkError.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void bindUI(View rootView) {
        tipText = (TextView) findViewById(R.id.tv_tip_info);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);

        loginNameEdit = (ClearEditText) findViewById(R.id.et_login_name);
        newPwdEdit = (PassGuardEdit) findViewById(R.id.et_new_pwd);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        sendCodeText = (TextView) findViewById(R.id.tv_num_code);
        eyeIcon = (ImageView) findViewById(R.id.iv_eye_open);
        // Both eyeView and eyeIcon look up iv_eye_open, so they are the same view. The click
        // handler is set through this View reference, while the icon swap goes through the
        // ImageView reference.
        eyeView = (View) findViewById(R.id.iv_eye_open);
        saveButton = (View) findViewById(R.id.btn_save);


        // Sending a code always goes through the captcha first. The phone field is checked only
        // after the captcha passes, inside requestSmsCode.
        sendCodeText.setOnClickListener(v -> {
            showCaptcha();
        });


        eyeView.setOnClickListener(v -> {
            togglePasswordVisibility();
        });


        saveButton.setOnClickListener(v -> {
            submit();
        });
    }

    private void initCaptcha() {
        captchaDialog = new CaptchaDialog(this);
        captchaDialog.setCaptchaListener(new Captcha.CaptchaListener() {
            // Only onAccess does anything; failed or exhausted attempts are ignored by this
            // listener.
            @Override
            public void onFailed(int result) {

            }

            @Override
            public void onMaxFailed() {

            }

            @Override
            public void onAccess(long time) {

                // The code is requested before the dialog is dismissed. If the phone field is
                // empty, requestSmsCode only shows a toast, the dialog still closes, and the user
                // must solve the captcha again.
                requestSmsCode();
                captchaDialog.dismiss();
            }
        });

    }

    private void togglePasswordVisibility() {
        // Flips the flag, then sets the icon and the transformation from it. True shows the
        // open-eye icon with plain text; false shows the closed eye with masked text.
        passwordVisible = !passwordVisible;
        eyeIcon.setImageResource(passwordVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
        newPwdEdit.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }


    private void showCaptcha() {

        captchaDialog.showPopupWindow();

    }


    @Override
    protected void initView() {
        // Bound to sendCodeText with 60 * 1000 = 60000 and 1000. This must run after bindUI has
        // assigned sendCodeText.
        countDownTimer = new VerifyCodeTimer(sendCodeText, 60 * 1000, 1000);
        String loginStr = (String) SpUtils.get(AppConstants.USER_NAME_KEY, "");
        // UsersActivity.enterHome encrypted the stored name with this same key string, so the two
        // strings must stay identical or the name will not decrypt.
        loginNameEdit.setText(CryptoUtils.decrypt(loginStr, "c0aaf9e1164b4434b50c1fe31230131d"));

        SpannableStringBuilder tip = new SpannableStringBuilder(tipText.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // Colours only the first character (range 0 to 1) red. The layout's tip text needs at
        // least one character, or setSpan throws IndexOutOfBoundsException.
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
        newPwdEdit.setButtonPress(true);
        // The number pad matches the exactly-6 length rule in submit.
        newPwdEdit.useNumberPad(true);
//初始化密码键盘
        newPwdEdit.initPassGuardKeyBoard();
//开启按键震动
        newPwdEdit.needKeyVibration(true);

        managerPresenter.attachView(this);
        userDataPresenter.attachView(this);
        // Called after userDataPresenter is attached so that its callbacks, such as
        // showPhoneBindResult, can reach this activity.
        userDataPresenter.sendPhoneCode();
        // The last setup step. Until it runs, captchaDialog is null and showCaptcha cannot work.
        initCaptcha();

    }

    /**
     * Runs the checks in a fixed order, and the first failure shows a toast and returns: new
     * password empty, length not exactly 6, phone empty, login name empty, code empty. The
     * password is read untrimmed, while the other fields are trimmed. Example: a 5-digit password
     * passes the empty check but stops at the length check.
     */
    private void submit() {
        String newPwdStr = newPwdEdit.getText().toString();
        String phoneStr = phoneEdit.getText().toString().trim();
        String loginNameStr = loginNameEdit.getText().toString().trim();
        String authCodeStr = authCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPwdStr)) {
            ToastHelper.showShort("新密码不能为空");
            return;
        }


        // The length comes from the keypad's own getLength, not from newPwdStr.
        if (newPwdEdit.getLength() != 6) {
            ToastHelper.showShort("请输入6位数字");
            return;
        }
        if (TextUtils.isEmpty(phoneStr)) {
            ToastHelper.showShort("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(loginNameStr)) {
            ToastHelper.showShort("登录名不能为空");
            return;
        }
        if (TextUtils.isEmpty(authCodeStr)) {
            ToastHelper.showShort("验证码不能为空");
            return;
        }
        managerPresenter.submitTransfer(phoneStr, authCodeStr, loginNameStr, newPwdStr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_goso_pwd;
    }


    @Override
    public void showTransferSuccess() {
        // Starts the resend countdown and confirms the code was sent.
        countDownTimer.start();
        ToastHelper.showShort("短信验证码发送成功!");
    }

    @Override
    public void showTransferError(String msg) {
        ToastHelper.showShortText(msg);
    }

    @Override
    public void showTransferTip(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void hideTransferLoading() {
        // Handled as the completion of the password change: it confirms success and closes the
        // screen.
        ToastHelper.showShort("商户管理密码修改成功!");
        finish();
    }

    private void requestSmsCode() {
        String phoneNum = phoneEdit.getText().toString().trim();
        // Only checks that the number is not empty; its format is not checked here.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastHelper.showShort("请输入正确的手机号");
            return;
        }
        managerPresenter.checkTransfer(phoneNum);

    }

    @Override
    public void showPhoneBindResult(String phones) {
        // Replaces whatever the user typed with the phone number the presenter supplies.
        phoneEdit.setText(phones);
    }
}
