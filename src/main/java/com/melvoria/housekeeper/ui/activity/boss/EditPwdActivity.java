/*
 * Lets a signed-in user change their password, showing the login name from stored preferences and
 * taking old, new and confirm passwords through PassGuard secure-keyboard fields. On save,
 * submitPwd checks the input and hands old and new passwords to EditPwdPresenter, which answers
 * through showPasswordSuccess or showPasswordError. Success shows an alert whose button runs
 * LogoutTask to clear the login and return to the login screen. The eye icons toggle plain-text
 * display of the new and confirm fields.
 */
package com.melvoria.housekeeper.ui.activity.boss;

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
import com.melvoria.housekeeper.mvp.presenter.EditPwdPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.view.ClearEditText;
import com.melvoria.housekeeper.view.ClearPwdEditText;

import crypto.CryptoUtils;

import app.config.AppConstants;

import contract.ModifyPasswordContract;

/**
 * 修改密码
 */
public class EditPwdActivity extends BaseActivity implements ModifyPasswordContract.View2 {

    private TextView tipView;
    private ClearEditText loginNameEdit;
    private ClearPwdEditText oldPwdEdit;
    private ClearPwdEditText newPwdEdit;
    private ClearPwdEditText reviewPwdEdit;
    private ImageView newEyeIcon, reviewEyeIcon;

    private String loginName;
    private View backView, newEyeButton, reviewEyeButton, saveButton;
    /**
     * Attached to this view in initView; its results come back through showPasswordSuccess and
     * showPasswordError.
     */
    private EditPwdPresenter presenter= new EditPwdPresenter();

    private void resetPwd(String oldPwd, String newPwd) {
        presenter.modifyPassword(oldPwd, newPwd);
    }

    static {
        // Loads the native PassGuard library once, when the class is initialised, before any
        // PassGuardEdit field is configured.
        System.loadLibrary("PassGuard");
    }

    /**
     * Gives each of the three password fields the same setup; the static setLicense and setNO_OFF
     * calls repeat with identical arguments, and initPassGuardKeyBoard comes after the key,
     * encryption and button settings for that field.
     */
    private void initPassGuard() {
        oldPwdEdit.setEccKey("779e3c9ccda4bd5a44723786ce5e074d2b0529656b577d2eeab19066b7dcdc58|392157c3fb5dde8be38d751ca5dec94ea7f2bdaee5a6836d671f94f8af77c841");
        PassGuardEdit.setLicense(
                "YOUR_PASSGUARD_LICENSE");
        oldPwdEdit.setEncrypt(false);
        PassGuardEdit.setNO_OFF(true);
        oldPwdEdit.setButtonPress(true);
        oldPwdEdit.initPassGuardKeyBoard();
        oldPwdEdit.needKeyVibration(true);// 按键震动
        newPwdEdit.setEccKey("779e3c9ccda4bd5a44723786ce5e074d2b0529656b577d2eeab19066b7dcdc58|392157c3fb5dde8be38d751ca5dec94ea7f2bdaee5a6836d671f94f8af77c841");
        PassGuardEdit.setLicense(
                "YOUR_PASSGUARD_LICENSE");
        newPwdEdit.setEncrypt(false);
        PassGuardEdit.setNO_OFF(true);
        newPwdEdit.setButtonPress(true);
        newPwdEdit.initPassGuardKeyBoard();
        newPwdEdit.needKeyVibration(true);// 按键震动
        reviewPwdEdit.setEccKey("779e3c9ccda4bd5a44723786ce5e074d2b0529656b577d2eeab19066b7dcdc58|392157c3fb5dde8be38d751ca5dec94ea7f2bdaee5a6836d671f94f8af77c841");
        PassGuardEdit.setLicense(
                "YOUR_PASSGUARD_LICENSE");
        reviewPwdEdit.setEncrypt(false);
        PassGuardEdit.setNO_OFF(true);
        reviewPwdEdit.setButtonPress(true);
        reviewPwdEdit.initPassGuardKeyBoard();
        reviewPwdEdit.needKeyVibration(true);// 按键震动
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_pwd;
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // Wraps the current tip text so its first character can take a colour span; an empty tip
        // makes setSpan(0, 1) throw IndexOutOfBoundsException.
        SpannableStringBuilder builder = new SpannableStringBuilder(tipView.getText().toString());
        // The span covers index 0 up to but not including 1, and EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside it.
        builder.setSpan(new ForegroundColorSpan(-65536), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(builder);
        // Must follow bindUI, since it configures the three fields looked up there.
        initPassGuard();
        // Falls back to "" when no name is stored. UsersActivity stores the name encrypted by
        // CryptoUtils with this key, so it is decrypted the same way.
        String userName = (String) SpUtils.get(AppConstants.USER_NAME_KEY, "");
        loginName = CryptoUtils.decrypt(userName, "c0aaf9e1164b4434b50c1fe31230131d");
        loginNameEdit.setText(loginName);
    }

    /**
     * 显示重置密码成功
     */
    @Override
    public void showPasswordSuccess() {
        // One button only; pressing it posts LogoutTask through runOnUiThread, which runs it at
        // once when already on the UI thread.
        new AlertView("提示", "重置密码成功", "确定", null, null,
                EditPwdActivity.this, AlertView.Style.Alert,
                (o, position) -> EditPwdActivity.this.runOnUiThread(new LogoutTask(EditPwdActivity.this)))
                .show();
    }

    @Override
    public void showPasswordError(String msg) {
        // Shows the presenter's message unchanged as a short toast.
        ToastHelper.showShort(msg);
    }

    @Override
    public void bindUI(View rootView) {
        tipView = (TextView) findViewById(R.id.tv_tip_info);
        loginNameEdit = (ClearEditText) findViewById(R.id.et_login_name);
        oldPwdEdit = (ClearPwdEditText) findViewById(R.id.et_old_pwd);
        newPwdEdit = (ClearPwdEditText) findViewById(R.id.et_new_pwd);
        reviewPwdEdit = (ClearPwdEditText) findViewById(R.id.et_review_pwd);
        newEyeIcon = (ImageView) findViewById(R.id.iv_new_eye_open);
        reviewEyeIcon = (ImageView) findViewById(R.id.iv_review_eye_open);

        backView = findViewById(R.id.iv_back);
        // Same id as newEyeIcon, so the click target and the icon whose image changes are one
        // view; the review pair works the same way.
        newEyeButton = findViewById(R.id.iv_new_eye_open);
        reviewEyeButton = findViewById(R.id.iv_review_eye_open);
        saveButton = findViewById(R.id.btn_save);

        backView.setOnClickListener(v -> onViewClick(v));
        newEyeButton.setOnClickListener(v -> onViewClick(v));
        reviewEyeButton.setOnClickListener(v -> onViewClick(v));
        saveButton.setOnClickListener(v -> onViewClick(v));
    }

    /**
     * Both start false, so the first tap on an eye sets its flag true and shows the open icon with
     * plain text, and a second tap masks it again.
     */
    private boolean newPwdVisible = false;
    private boolean reviewPwdVisible = false;


    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_new_eye_open:
                newPwdVisible = !newPwdVisible;
                newEyeIcon.setImageResource(newPwdVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
                // HideReturnsTransformationMethod shows characters as typed;
                // PasswordTransformationMethod masks them.
                newPwdEdit.setTransformationMethod(newPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.iv_review_eye_open:
                reviewPwdVisible = !reviewPwdVisible;
                reviewEyeIcon.setImageResource(reviewPwdVisible ? R.mipmap.icon_eye_open : R.mipmap.icon_eye_closed);
                reviewPwdEdit.setTransformationMethod(reviewPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.btn_save:
                submitPwd();
                break;
        }
    }

    /**
     * 提交重置的新密码
     */
    public void submitPwd() {
        loginNameEdit.getText().toString();
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String reviewPwd = reviewPwdEdit.getText().toString();
        // Checks run in this order and stop at the first failure, each with its own toast: empty
        // old, empty new, empty confirm, mismatch, then length.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastHelper.showShort("旧密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.showShort("新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(reviewPwd)) {
            ToastHelper.showShort("确认密码不能为空");
            return;
        }
        if (!newPwd.equals(reviewPwd)) {
            ToastHelper.showShort("两次密码输入不一致");
            return;
        }
        // The length from the field's getLength() must fall in 6 to 12 inclusive: 5 fails, 6 and
        // 12 pass, 13 fails.
        if (newPwdEdit.getLength() < 6 || newPwdEdit.getLength() > 12) {
            ToastHelper.showShort("新密码请设置在6到12位");
            return;
        }
        // Re-reads both fields to build the request.
        resetPwd(oldPwdEdit.getText().toString(), newPwdEdit.getText().toString());
    }
}
