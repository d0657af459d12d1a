/*
 * Step two of resetting the pay password: takes the verifyCode and mobile extras passed by
 * ResetPayPwdActivity, closes if either is empty, and sets up two PassGuardEdit-based fields for
 * the new and repeated password. The static block loads the native PassGuard library when the
 * class loads, ahead of any keyboard setup. Each eye icon toggles masking for its own field.
 * Confirm checks that the new password has six characters and matches the repeat, then passes
 * mobile, the field's SM2 ciphertext and the verify code to presenter.updateProfileField.
 * showAvatar opens MainActivity, showNickname closes the screen, and the other callbacks do
 * nothing.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import cn.passguard.PassGuardEdit;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.ResetPayPwdPresenter;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.ClearPwdEditText;

import contract.ProfileContract;

/**
 * @description:重置支付密码步骤2
 */
public class ResetPayPwdActivity2 extends BaseActivity implements ProfileContract.View2 {

    private View backView;
    /**
     * Both flags start false to match the masked fields; each eye tap flips one flag, and the icon
     * and transformation are derived from it.
     */
    private boolean newPwdVisible = false;
    private boolean reviewPwdVisible = false;
    private ClearPwdEditText newPwdEdit;
    private ClearPwdEditText confirmPwdEdit;
    private ImageView newEyeIcon;
    private ImageView reviewEyeIcon;
    private View nextButton;
    private View newEyeView;
    private View reviewEyeView;
    /**
     * Filled from the intent in initView and sent unchanged with the new password.
     */
    String verifyCode;
    String mobile;
    ResetPayPwdPresenter presenter = new ResetPayPwdPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pay_pwd2;
    }



    @Override
    protected void initView() {
        presenter.attachView(this);
        // These two keys must match the extras put by ResetPayPwdActivity.showProfileSaved.
        verifyCode = getIntent().getStringExtra("verifyCode");
        mobile = getIntent().getStringExtra("mobile");
        if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(mobile)) {
            ToastHelper.showShortText("参数不完整异常");
            // finish() only asks the system to close the activity, so after this toast the rest of
            // initView still runs.
            finish();
        }
        //新密码初始化
        {
            // newPwdEdit and confirmPwdEdit are assigned in bindUI, which has to run before this
            // block.
            newPwdEdit.useNumberPad(true);// 是否使用随机加密数字键盘
            //设置ECC密钥
            String eccKey = "779e3c9ccda4bd5a44723786ce5e074d2b0529656b577d2eeab19066b7dcdc58|392157c3fb5dde8be38d751ca5dec94ea7f2bdaee5a6836d671f94f8af77c841";
            // Key, license, encryption and button options are all set before initPassGuardKeyBoard
            // is called, in both blocks.
            newPwdEdit.setEccKey(eccKey);
            // setLicense and setNO_OFF are static calls, so the second block sets the same shared
            // values again, while the key and the encrypt flag belong to each field.
            PassGuardEdit.setLicense("YVgwRXlIaktud0hyMNYBZRYwi0bcoBtTRMdJr7JFUHn0XATwZw9BEorUMEGGTtw0NiHLLf8SkZj4zHvbDbehsHzHm8P8O7BglTVrb7uxWdRfIHqrKkR8SyTDhBarsn9ahomxFNp4W2yNJIbrZ8o8oZHxEvrSzMP2p7yYVQRnk4PXg75Qhr6ZQ4PQN953AtkrJBqsWHVVJ3fHEuVQDP4IB5lRXT8hOSdGlNxIYGzzqJWfHgOgBeN3rZQeCzCcrt9joHU8RbnljRRbb2YcKVM3ZyRye97ei75mhImxtK72g2InLITgSZLbCMunFQBibXotZR4aHyhrStFdTJDztVV2Zt1fqGY3Pn0=");
            // 加密使用
            newPwdEdit.setEncrypt(true);

            PassGuardEdit.setNO_OFF(true);

            newPwdEdit.setButtonPress(true);

            newPwdEdit.initPassGuardKeyBoard();
            // 设置按键时键盘是否震动
            newPwdEdit.needKeyVibration(true);

        }
        //确认密码初始化
        {
            // Same setup as the new-password block, applied to the repeat field.
            confirmPwdEdit.useNumberPad(true);// 是否使用随机加密数字键盘
            //设置ECC密钥
            String eccKey = "779e3c9ccda4bd5a44723786ce5e074d2b0529656b577d2eeab19066b7dcdc58|392157c3fb5dde8be38d751ca5dec94ea7f2bdaee5a6836d671f94f8af77c841";
            confirmPwdEdit.setEccKey(eccKey);
            PassGuardEdit.setLicense("YVgwRXlIaktud0hyMNYBZRYwi0bcoBtTRMdJr7JFUHn0XATwZw9BEorUMEGGTtw0NiHLLf8SkZj4zHvbDbehsHzHm8P8O7BglTVrb7uxWdRfIHqrKkR8SyTDhBarsn9ahomxFNp4W2yNJIbrZ8o8oZHxEvrSzMP2p7yYVQRnk4PXg75Qhr6ZQ4PQN953AtkrJBqsWHVVJ3fHEuVQDP4IB5lRXT8hOSdGlNxIYGzzqJWfHgOgBeN3rZQeCzCcrt9joHU8RbnljRRbb2YcKVM3ZyRye97ei75mhImxtK72g2InLITgSZLbCMunFQBibXotZR4aHyhrStFdTJDztVV2Zt1fqGY3Pn0=");
            // 加密使用
            confirmPwdEdit.setEncrypt(true);

            PassGuardEdit.setNO_OFF(true);

            confirmPwdEdit.setButtonPress(true);

            confirmPwdEdit.initPassGuardKeyBoard();
            // 设置按键时键盘是否震动
            confirmPwdEdit.needKeyVibration(true);

        }

    }

    @Override
    protected void initListener() {
    }

    static {
        // Runs once, when the class is first loaded, so the native library is in place before any
        // initView call.
        System.loadLibrary("PassGuard");
    }

    @Override
    public void bindUI(View rootView) {
        newPwdEdit = (ClearPwdEditText) findViewById(R.id.et_new_pwd);
        confirmPwdEdit = (ClearPwdEditText) findViewById(R.id.et_review_pwd);
        newEyeIcon = (ImageView) findViewById(R.id.iv_new_eye_open);
        reviewEyeIcon = (ImageView) findViewById(R.id.iv_review_eye_open);
        backView = findViewById(R.id.iv_info_back);
        nextButton = findViewById(R.id.btn_confirm);
        newEyeView = findViewById(R.id.iv_new_eye_open);
        reviewEyeView = findViewById(R.id.iv_review_eye_open);

        backView.setOnClickListener(this::onViewClicked);
        nextButton.setOnClickListener(this::onViewClicked);
        newEyeView.setOnClickListener(this::onViewClicked);
        reviewEyeView.setOnClickListener(this::onViewClicked);
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void showAvatar(String avatarUrl) {
        // Shows the returned text and opens MainActivity; this screen is not finished here.
        ToastHelper.showShortText(avatarUrl);
        ActivityNavigator.startActivity(this, MainActivity.class);
    }

    @Override
    public void showProfileSaved() {
    }

    @Override
    public void hideProfileLoading() {
    }

    @Override
    public void showProfileError(String error) {
    }

    @Override
    public void showNickname(String nickname) {
        // Shows the returned text and closes this step.
        ToastHelper.showShortText(nickname);
        finish();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_review_eye_open:
                reviewPwdVisible = !reviewPwdVisible;
                confirmPwdEdit.getOutput7();
                // True shows the open-eye icon and HideReturnsTransformationMethod, which leaves
                // the text readable; false restores the closed icon and
                // PasswordTransformationMethod masking.
                reviewEyeIcon.setImageResource(reviewPwdVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
                confirmPwdEdit.setTransformationMethod(reviewPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.iv_new_eye_open:
                newPwdVisible = !newPwdVisible;
                newPwdEdit.getOutput7();
                newEyeIcon.setImageResource(newPwdVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
                newPwdEdit.setTransformationMethod(newPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.btn_confirm:
                // The checks run in this order: empty new, empty repeat, length, match. The first
                // one that fails shows its toast and returns.
                String newPwd = newPwdEdit.getText().toString();
                String confirmPwd = confirmPwdEdit.getText().toString();
                if (TextUtils.isEmpty(newPwd)) {
                    ToastHelper.showShort("新密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    ToastHelper.showShort("确认密码不能为空");
                    return;
                }
                // Only the new value's length is checked; a repeat of another length then fails
                // the equality test, e.g. "123456" against "12345".
                if (newPwd.length() != 6) {
                    ToastHelper.showShort("请设置6位数支付密码");
                    return;
                }

                if (!newPwd.equals(confirmPwd)) {
                    ToastHelper.showShort("两次密码输入不一致");
                    return;
                }
                // Sends the ciphertext from newPwdEdit rather than the plain text read above; the
                // plain strings only serve the checks.
                presenter.updateProfileField(mobile, newPwdEdit.getSM2Ciphertext(), verifyCode);
                break;
            case R.id.iv_info_back:
                finish();
                break;
        }
    }
}
