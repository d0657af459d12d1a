/*
 * Resets a login password with an SMS code. A captcha must be passed before a code is requested,
 * and the confirm button sends phone, code, login name and new password to ConfirmPwdPresenter.
 * initView depends on the views bindUI found: it builds the 60-second VerifyCodeTimer, configures
 * the PassGuardEdit field, attaches the presenter, puts a ButtonStateWatcher on all four inputs
 * and creates the captcha dialog. Tapping the send-code text opens the captcha; onAccess calls
 * sendVerificationCode, and its presenter call reports back through showWithdrawApplySuccess,
 * showWithdrawApplyError or showWithdrawApplyTip. hideWithdrawApplyLoading shows the final success
 * alert.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.passguard.PassGuardEdit;

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.luozm.captcha.Captcha;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.ConfirmPwdPresenter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ClickThrottle;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.CaptchaDialog;
import com.melvoria.housekeeper.view.ClearEditText;
import com.melvoria.housekeeper.view.PhoneClearEditText;
import com.melvoria.housekeeper.view.VerifyCodeTimer;

import contract.WithdrawApplyContract;

/**
 * 确认修改登录密码
 */
public class ConfirmPwdActivity extends BaseActivity implements WithdrawApplyContract.View2 {
    private TextView sendCodeText;
    private EditText codeEdit;
    private PassGuardEdit newPwdEdit;
    private PhoneClearEditText phoneEdit;
    private ClearEditText loginNameEdit;
    private ImageView eyeIcon;
    private VerifyCodeTimer codeTimer;
    private Button confirmButton;
    private View confirmButtonView;
    private ConfirmPwdPresenter presenter;
    private View eyeView;

    static {
        // Loads the native library once at class initialisation, before any instance sets up
        // newPwdEdit.
        System.loadLibrary("PassGuard");
    }

    private boolean passwordVisible = false;

    /**
     * Package-private and null until showCaptchaDialog runs from initView; onClick dereferences it
     * when the send-code text is tapped.
     */
    CaptchaDialog captchaDialog;

    private void showCaptchaDialog() {
        captchaDialog = new CaptchaDialog(this);

        // Nothing is done here on onFailed or onMaxFailed; only onAccess continues the flow.
        captchaDialog.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onMaxFailed() {

            }

            @Override
            public void onAccess(long id) {
                //验证成功走逻辑
                sendVerificationCode();
                // The code request is made first, then the dialog is dismissed, whatever the
                // request's outcome.
                captchaDialog.dismiss();
            }
        });
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        eyeIcon.setImageResource(passwordVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
        newPwdEdit.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    private void sendVerificationCode() {
        String phoneText = phoneEdit.getPhoneText();
        // When ClickThrottle.isClickAllowed returns false nothing happens at all, not even the
        // phone-number toast.
        if (ClickThrottle.isClickAllowed()) {
            // Only length is checked: any 11-character text passes, while a 10-character entry
            // toasts and sends nothing.
            if (!TextUtils.isEmpty(phoneText) && phoneText.length() == 11) {
                presenter.checkWithdrawApply(phoneEdit.getPhoneText());
            } else {
                ToastHelper.showShort("请输入正确的手机号");
                return;
            }
        }
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_num_code) {
            captchaDialog.showPopupWindow();
        } else if (id == R.id.btn_confirm_pwd) {
            // The PassGuard keyboard is closed first, so it is dismissed even when a check below
            // rejects the input.
            newPwdEdit.StopPassGuardKeyBoard();
            String phoneNum = phoneEdit.getPhoneText();
            String loginName = loginNameEdit.getText().toString();
            String pwd = newPwdEdit.getText().toString();
            String code = codeEdit.getText().toString().trim();
            // Validation order is phone, login name, code, password; the first failure toasts and
            // returns.
            if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                ToastHelper.showShort("请输入正确手机号");
                return;
            }
            if (TextUtils.isEmpty(loginName)) {
                ToastHelper.showShort("登录名不能为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastHelper.showShort("验证码不能空");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastHelper.showShort("密码不能为空");
                return;
            }
            // Uses newPwdEdit.getLength() with inclusive bounds, so 5 characters toasts while 6
            // and 12 both pass; the empty if-branch lets valid lengths fall through.
            if (newPwdEdit.getLength() >= 6 && newPwdEdit.getLength() <= 12) {
            } else {
                ToastHelper.showShort("请输入6-12位字符密码");
                return;
            }

            // Arguments go in the order phone, code, login name, password.
            presenter.submitWithdrawApply(phoneNum, code, loginName, pwd);
        }

    }

    @Override
    public void showWithdrawApplyError(String error) {
        ToastHelper.showShort(error);
    }

    @Override
    public void showWithdrawApplySuccess() {
        // The 60-second countdown starts only after the presenter reports the code was sent, not
        // when the captcha passes.
        codeTimer.start();
        ToastHelper.showShort("已发送，请注意手机短信");
    }

    @Override
    public void bindUI(View rootView) {
        sendCodeText = findViewById(R.id.tv_num_code);
        codeEdit = findViewById(R.id.et_num_code);
        newPwdEdit = findViewById(R.id.et_new_pwd);
        phoneEdit = findViewById(R.id.et_phone_num);
        loginNameEdit = findViewById(R.id.et_login_name);
        confirmButton = findViewById(R.id.btn_confirm_pwd);
        eyeIcon = findViewById(R.id.iv_eye_open);
        confirmButtonView = findViewById(R.id.btn_confirm_pwd);
        eyeView = findViewById(R.id.iv_eye_open);
        // The send-code text and the confirm button share onClick, which branches on the view id.
        sendCodeText.setOnClickListener(view -> onClick(view));
        confirmButtonView.setOnClickListener(view -> onClick(view));
        eyeView.setOnClickListener(view -> togglePasswordVisibility());
    }

    @Override
    public void showWithdrawApplyTip(String tipMsg) {
        ToastHelper.showShort(tipMsg);
    }

    @Override
    protected void initView() {
        // 60000 ms total with a 1000 ms tick, driven on sendCodeText.
        codeTimer = new VerifyCodeTimer(sendCodeText, 60000, 1000);

        presenter = new ConfirmPwdPresenter();

        newPwdEdit.setEccKey("YOUR_PASSGUARD_ECC_KEY");
        PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");
        newPwdEdit.setEncrypt(false);
        PassGuardEdit.setNO_OFF(true);
        newPwdEdit.setButtonPress(true);
        newPwdEdit.initPassGuardKeyBoard();
        newPwdEdit.needKeyVibration(true);

        presenter.attachView(this);
        // Puts keyboard focus on the login name field as soon as the screen is set up.
        KeyboardUtils.showSoftInput(loginNameEdit);
        // Each input gets its own watcher instance, and every instance re-checks all four fields,
        // so an edit anywhere re-evaluates the button.
        phoneEdit.addTextChangedListener(new ButtonStateWatcher());
        loginNameEdit.addTextChangedListener(new ConfirmPwdActivity.ButtonStateWatcher());
        newPwdEdit.addTextChangedListener(new ConfirmPwdActivity.ButtonStateWatcher());
        codeEdit.addTextChangedListener(new ConfirmPwdActivity.ButtonStateWatcher());

        // Only builds the dialog and its listener; it is shown later from onClick.
        showCaptchaDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void hideWithdrawApplyLoading() {
        // Shows the reset-success alert; its button starts LoginActivity and closes all other
        // activities.
        new AlertView("提示", "重置密码成功", "确定", null, null,
                this, AlertView.Style.Alert, (o, position) -> {
            ActivityNavigator.startActivity(ConfirmPwdActivity.this, LoginActivity.class);
            ActivityUtils.finishOtherActivities(LoginActivity.class);
        }).show();
    }

    /**
     * 按钮状态监听器
     */
    class ButtonStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled only while all four fields are non-empty, with the password
            // measured by getLength. The 11-character and 6–12 rules are left to onClick, so an
            // enabled button can still end in a toast.
            if (phoneEdit.getText().toString().length() > 0 && loginNameEdit.getText().toString().length() > 0
                    && newPwdEdit.getLength() > 0 && codeEdit.getText().toString().length() > 0) {

                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_pwd;
    }
}
