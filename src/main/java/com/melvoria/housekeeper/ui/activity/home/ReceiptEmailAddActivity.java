/*
 * Collects a new receiving email and the verification code sent to it, then asks the presenter to
 * add the email. The get-code button checks that the address is present and well formed before
 * requesting a code. The confirm button also requires a code. The presenter reports back through
 * onCodeSent, which starts a 60-second countdown on the get-code view, and onAddEmailSuccess,
 * which sets RESULT_OK and closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.presenter.ReceiptEmailAddPresenter;
import com.melvoria.housekeeper.utils.BankCardUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.VerifyCodeTimer;

public class ReceiptEmailAddActivity extends XActivity<ReceiptEmailAddPresenter> {

    private EditText emailEdit;
    private EditText codeEdit;
    private TextView codeText;
    private View getCodeView;
    private View confirmView;
    /**
     * Built in initViews on the get-code text view, with a total of 60000 ms and a 1000 ms tick,
     * which gives 60 ticks. onCodeSent needs it to exist.
     */
    VerifyCodeTimer countDownTimer;

    /**
     * Shared click handler for the get-code view and the confirm button.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String email = emailEdit.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    ToastHelper.showShortText("请输入邮箱");
                    return;
                }
                boolean result = BankCardUtils.isEmail(email);
                if (!result) {
                    ToastHelper.showShortText("请输入正确的邮箱");
                    return;
                }
                getPresenter().sendEmailAuthCode(email);
                break;
            case R.id.btn_confirm:
                // Reuses the email and result variables declared in the first case, since a switch
                // shares one scope.
                email = emailEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    ToastHelper.showShortText("请输入邮箱");
                    return;
                }
                // On confirm, the code emptiness check runs before the email format check. An
                // empty code is therefore reported even when the address is malformed.
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.showShortText("请输入验证码");
                    return;
                }
                result = BankCardUtils.isEmail(email);
                if (!result) {
                    ToastHelper.showShortText("请输入正确的邮箱");
                    return;
                }
                getPresenter().addEmail(email, code);
                break;
        }
    }

    public void onAddEmailSuccess() {
        ToastHelper.showShort("添加邮箱成功");
        // The list screen runs refreshLayout.autoRefresh() on any return, so RESULT_OK here is not what
        // triggers it.
        setResult(RESULT_OK);
        finish();
    }

    public void onCodeSent() {
        ToastHelper.showShort("发送验证码成功");
        countDownTimer.start();
    }

    @Override
    public ReceiptEmailAddPresenter createPresenter() {
        return new ReceiptEmailAddPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        emailEdit = findViewById(R.id.et_email);
        codeEdit = findViewById(R.id.et_code);
        // codeText and getCodeView refer to the same tv_get_code view: one is used for text, the
        // other for clicks.
        codeText = findViewById(R.id.tv_get_code);
        getCodeView = findViewById(R.id.tv_get_code);
        confirmView = findViewById(R.id.btn_confirm);
        getCodeView.setOnClickListener(v -> handleClick(v));
        confirmView.setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The countdown is created here and started only when a code has been sent.
        countDownTimer = new VerifyCodeTimer(codeText, 60000L, 1000L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_email_add;
    }
}
