/*
 * Shows a payment sheet with the formatted amount and fee, a PassGuard keypad field and an SMS
 * code field, and passes the encrypted password and code to an OnPasswordConfirmListener. The
 * native library loads once per class; the constructor then finds views, formats text, configures
 * the keypad and wires listeners. Text typed into the hidden PassGuardEdit is mirrored into
 * NoTouchPassView, and touches on that view are forwarded back to the edit. Tapping the code label
 * only posts an EventBus message; the countdown starts only when startCodeTimer() is called.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.MessageEvent;
import com.melvoria.housekeeper.ui.activity.mine.ResetPayPwdActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.gridpasswordview.NoTouchPassView;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述: 支付密码
 */
public class PayPwdPopup extends BasePopupWindow {

    static {
        // Runs once when the class is first initialized, so the library is loaded before any
        // constructor configures PassGuardEdit.
        System.loadLibrary("PassGuard");
    }

    PassGuardEdit passwordEdit;
    NoTouchPassView passView;
    TextView moneyText;
    TextView codeText;
    TextView feeText;
    EditText codeEdit;
    VerifyCodeTimer codeTimer;
    private OnPasswordConfirmListener listener;

    public PayPwdPopup(Context context,String money,String fee) {
        super(context);

        // These lookups rely on the layout from onCreateContentView() already being attached by
        // super(context).
        passView = findViewById(R.id.pswView);
        passwordEdit = findViewById(R.id.et_real_pwd);
        moneyText = findViewById(R.id.tv_money_num);
        codeText = findViewById(R.id.tv_num_code);
        codeEdit = findViewById(R.id.et_num_code);
        feeText = findViewById(R.id.tv_fee);

        moneyText.setText(NumberFormatter.formatWithGrouping(money));
        feeText.setText("提现手续费 " + NumberFormatter.formatWithGrouping(fee) + " 元");

        // 60000 ms in 1000 ms ticks gives a sixty-step countdown shown on codeText.
        codeTimer = new VerifyCodeTimer(codeText,60000, 1000);

        passwordEdit.useNumberPad(true);
        passwordEdit.setEccKey("779e3c9ccda4bd5a44723786ce5e074d2b0529656b577d2eeab19066b7dcdc58|392157c3fb5dde8be38d751ca5dec94ea7f2bdaee5a6836d671f94f8af77c841");
        PassGuardEdit.setLicense("YVgwRXlIaktud0hyMNYBZRYwi0bcoBtTRMdJr7JFUHn0XATwZw9BEorUMEGGTtw0NiHLLf8SkZj4zHvbDbehsHzHm8P8O7BglTVrb7uxWdRfIHqrKkR8SyTDhBarsn9ahomxFNp4W2yNJIbrZ8o8oZHxEvrSzMP2p7yYVQRnk4PXg75Qhr6ZQ4PQN953AtkrJBqsWHVVJ3fHEuVQDP4IB5lRXT8hOSdGlNxIYGzzqJWfHgOgBeN3rZQeCzCcrt9joHU8RbnljRRbb2YcKVM3ZyRye97ei75mhImxtK72g2InLITgSZLbCMunFQBibXotZR4aHyhrStFdTJDztVV2Zt1fqGY3Pn0=");
        // setLicense and setNO_OFF are static, so they apply to every PassGuardEdit, not just this
        // one; initPassGuardKeyBoard() is called only after the key, license and options are set.
        PassGuardEdit.setNO_OFF(true);
        passwordEdit.setButtonPress(true);
        passwordEdit.initPassGuardKeyBoard();
        passwordEdit.needKeyVibration(true);

        initListeners();
    }

    private void initListeners() {

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The whole current text is copied on every change, so passView always matches the
                // edit, including after deletions.
                passView.setPassword(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passView.setPsvOnTouchListener(new NoTouchPassView.OnPsvTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {

                // The edit's return value tells passView whether the touch was consumed.
                return passwordEdit.onTouchEvent(event);
            }
        });

        passView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                passwordEdit.requestFocus();
            }
        });


        findViewById(R.id.iv_code_close).setOnClickListener(view -> dismiss());

        findViewById(R.id.tv_forget_pwd).setOnClickListener(view -> {
            // dismiss() is called before ResetPayPwdActivity is opened in a new task.
            dismiss();
            ActivityNavigator.startActivityInNewTask(getContext(), ResetPayPwdActivity.class);

        });

        findViewById(R.id.btn_code_ok).setOnClickListener(view -> {

            // The ciphertext is read first; an empty one stops at the first check before length or
            // code are looked at.
            String psw = passwordEdit.getSM2Ciphertext();
            String codeStr = codeEdit.getText().toString().trim();
            if(TextUtils.isEmpty(psw)){
                ToastHelper.showShort("密码不能为空");
                return;
            }
            // Length is checked on the plain text, so five digits shows the six-digit message even
            // when ciphertext exists.
            if(passwordEdit.getText().toString().length()!=6){
                ToastHelper.showShort("请输入6位的支付密码");
                return;
            }
            // The code was trimmed above, so input of only spaces counts as empty.
            if(TextUtils.isEmpty(codeStr)){
                ToastHelper.showShort("验证码不能为空");
                return;
            }

            // With no listener, valid input is dropped; this handler never dismisses the popup.
            if(listener != null){
                listener.onConfirm(psw, codeStr);
            }
        });

        codeText.setOnClickListener(view -> {

            // Only a message with an empty string is posted here; the timer is left for
            // startCodeTimer().
            EventBus.getDefault().post(new MessageEvent(""));
        });
    }

    public void setListener(OnPasswordConfirmListener listener) {
        this.listener = listener;
    }

    public void startCodeTimer(){
        // Guards the call although the constructor always assigns codeTimer.
        if(codeTimer != null){
            codeTimer.start();
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_pay_pwd_dialog);
    }

    public interface OnPasswordConfirmListener{

        void onConfirm(String sm2Psw,String code);
    }
}
