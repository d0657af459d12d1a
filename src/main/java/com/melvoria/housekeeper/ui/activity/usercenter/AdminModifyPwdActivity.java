/*
 * Lets an admin change a password using three masked fields, each with an eye icon that toggles
 * plain-text display. The save button runs submit, which rejects empty fields and requires the new
 * and confirm fields to give equal getMD5 values before passing the old and confirm passwords to
 * AdminModifyPwdPresenter.sendVerifyCode. initView relies on bindUI having already looked up the
 * views, because it reads tipText, configures the three PassGuardEdit fields and then attaches the
 * presenter. The presenter answers through showCountdown, which only toasts its text, and
 * enableResend, which shows the success alert that returns to LoginActivity.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.bigkoo.alertview.AlertView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.AdminModifyPwdPresenter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.VerifyCodeContract;

/**
 * 管理更改密码
 */
public class AdminModifyPwdActivity extends BaseActivity implements VerifyCodeContract.View2 {
    private TextView tipText;
    private PassGuardEdit oldPwdEdit;
    private PassGuardEdit newPwdEdit;
    private PassGuardEdit confirmPwdEdit;
    private ImageView oldEyeIcon;
    private ImageView newEyeIcon;
    private ImageView confirmEyeIcon;
    private View backView;
    private View saveButton;
    private AdminModifyPwdPresenter presenter;
    private View oldEyeView;
    private View newEyeView;
    private View confirmEyeView;

    static {
        System.loadLibrary("PassGuard");
    }

    /**
     * All flags start false to match the masked fields; each toggle flips its flag and derives
     * both the icon and the transformation from it, so the icon and the text display never drift
     * apart.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;
    private boolean confirmPwdVisible = false;

    private void finishActivity() {
        finish();
    }

    /**
     * True gives icon_eye_open with HideReturnsTransformationMethod, which shows plain text; false
     * restores icon_eye_closed with PasswordTransformationMethod.
     */
    private void toggleConfirmVisibility() {
        confirmPwdVisible = !confirmPwdVisible;
        confirmEyeIcon.setImageResource(confirmPwdVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
        confirmPwdEdit.setTransformationMethod(confirmPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    /**
     * Same flip-and-derive pattern as the confirm toggle, applied to the new-password field.
     */
    private void toggleNewVisibility() {
        newPwdVisible = !newPwdVisible;
        newEyeIcon.setImageResource(newPwdVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
        newPwdEdit.setTransformationMethod(newPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    /**
     * Same pattern again for the old-password field.
     */
    private void toggleOldVisibility() {
        oldPwdVisible = !oldPwdVisible;
        oldEyeIcon.setImageResource(oldPwdVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
        oldPwdEdit.setTransformationMethod(oldPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    private void submit() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        // Checks run old, new, confirm; the first empty field toasts and returns, so one tap shows
        // at most one message.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastHelper.showShort("旧密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.showShort("新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastHelper.showShort("确认密码不能为空");
            return;
        }

        // The new and confirm fields are compared by their getMD5 digests rather than by their
        // text.
        String md5Pwd_01 = newPwdEdit.getMD5();
        String md5Pwd_02 = confirmPwdEdit.getMD5();
        if (!md5Pwd_01.equals(md5Pwd_02)) {
            ToastHelper.showShort("两次密码不一致");
            return;
        }

        // Sends the old password and the confirm text, which has passed the digest match with the
        // new field.
        presenter.sendVerifyCode(oldPwd, confirmPwd);
    }

    @Override
    public void showCountdown(String tip) {
        // Only toasts the tip; nothing here runs a countdown.
        ToastHelper.showShort(tip);
    }

    @Override
    public void bindUI(View rootView) {
        tipText = findViewById(R.id.tv_tip_info);
        oldPwdEdit = findViewById(R.id.et_old_pwd);
        newPwdEdit = findViewById(R.id.et_new_pwd);
        confirmPwdEdit = findViewById(R.id.et_new_confirm_pwd);
        oldEyeIcon = findViewById(R.id.iv_old_eye_open);
        newEyeIcon = findViewById(R.id.iv_new_eye_open);
        confirmEyeIcon = findViewById(R.id.iv_new_confirm_eye_open);
        backView = findViewById(R.id.iv_info_back);
        saveButton = findViewById(R.id.btn_save);
        // These look up the same ids as the icon fields above, so the view that is clicked is the
        // icon whose image changes.
        oldEyeView = findViewById(R.id.iv_old_eye_open);
        newEyeView = findViewById(R.id.iv_new_eye_open);
        confirmEyeView = findViewById(R.id.iv_new_confirm_eye_open);
        backView.setOnClickListener(v -> finishActivity());
        saveButton.setOnClickListener(v -> submit());
        oldEyeView.setOnClickListener(v -> toggleOldVisibility());
        newEyeView.setOnClickListener(v -> toggleNewVisibility());
        confirmEyeView.setOnClickListener(v -> toggleConfirmVisibility());
    }

    @Override
    protected void initView() {
        // Colours only the first character of the layout's tip text red; the span covers 0 to 1,
        // so an empty tip text would make setSpan throw.
        SpannableStringBuilder builder = new SpannableStringBuilder(tipText.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(builder);

        // The old, new and confirm fields get identical setup; setLicense and setNO_OFF are static
        // calls on PassGuardEdit, so they are not tied to a single field.
        oldPwdEdit.setEccKey("YOUR_PASSGUARD_ECC_KEY");
        PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");
        oldPwdEdit.setEncrypt(false);
        PassGuardEdit.setNO_OFF(true);
        oldPwdEdit.setButtonPress(true);
        oldPwdEdit.initPassGuardKeyBoard();
        oldPwdEdit.needKeyVibration(true);

        newPwdEdit.setEccKey("YOUR_PASSGUARD_ECC_KEY");
        PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");
        newPwdEdit.setEncrypt(false);
        PassGuardEdit.setNO_OFF(true);
        newPwdEdit.setButtonPress(true);
        newPwdEdit.initPassGuardKeyBoard();
        newPwdEdit.needKeyVibration(true);

        confirmPwdEdit.setEccKey("YOUR_PASSGUARD_ECC_KEY");
        PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");
        confirmPwdEdit.setEncrypt(false);
        PassGuardEdit.setNO_OFF(true);
        confirmPwdEdit.setButtonPress(true);
        confirmPwdEdit.initPassGuardKeyBoard();
        confirmPwdEdit.needKeyVibration(true);

        // The presenter is attached last, after every field it may read back from this view
        // exists.
        presenter = new AdminModifyPwdPresenter();
        presenter.attachView(this);
    }

    @Override
    public void enableResend() {
        // The single button starts LoginActivity, then finishOtherActivities closes every other
        // activity, including this one.
        new AlertView("提示", "重置密码成功", "确定", null, null,
                this, AlertView.Style.Alert, (o, position) -> {
            ActivityNavigator.startActivity(AdminModifyPwdActivity.this, LoginActivity.class);
            ActivityUtils.finishOtherActivities(LoginActivity.class);
        }).show();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_modify_pwd;
    }
}
