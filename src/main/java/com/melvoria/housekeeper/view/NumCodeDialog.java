/*
 * A popup where the user enters a numeric verification code for a bank operation. Confirm posts a
 * BankCodeEvent with bankId and the trimmed code on the default EventBus. Tapping the code view
 * posts a MessageEvent with bankId. setBankId should be called before either tap, or the events
 * carry null.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.BankCodeEvent;
import com.melvoria.housekeeper.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class NumCodeDialog extends BasePopupWindow {

    private EditText codeInput;
    private TextView moneyView;
    private TextView codeView;
    private VerifyCodeTimer codeTimer;
    private String bankId;

    public NumCodeDialog(Context context) {
        super(context);
        moneyView = findViewById(R.id.tv_money_num);
        codeInput = findViewById(R.id.et_num_code);
        codeView = findViewById(R.id.tv_num_code);
        // The timer is given the code view with a 60,000 ms total and a 1,000 ms step; startTimer
        // starts it.
        codeTimer = new VerifyCodeTimer(codeView, 60 * 1000, 1000);
        initListeners();
    }

    private void initListeners() {
        findViewById(R.id.iv_code_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.btn_code_ok).setOnClickListener(view -> {
            // Whitespace-only input trims to empty and is rejected with a toast, keeping the popup
            // open.
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // The popup is dismissed before the event is posted, so subscribers run with it
            // already closing.
            dismiss();
            EventBus.getDefault().post(new BankCodeEvent(bankId, code));
        });

        codeView.setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(bankId)));
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setMoney(String money) {
        moneyView.setText(money);
    }

    public void startTimer() {
        if (codeTimer != null) {
            codeTimer.start();
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_num_code_dialog);
    }

    /**
     * Dismissal scales out and showing scales in, both using the base popup's default scale
     * animation.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation(true);
    }
}
