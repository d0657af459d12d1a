package com.melvoria.housekeeper.view;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown for the verification-code view. The view stays unclickable while ticking and becomes
 * clickable again on finish.
 */
public class VerifyCodeTimer extends CountDownTimer {

    private TextView codeView;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public VerifyCodeTimer(TextView codeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.codeView = codeView;
    }


    @Override
    public void onFinish() {
        codeView.setText("获取验证码");
        codeView.setClickable(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        codeView.setClickable(false);
        // Integer division floors the seconds: 59,999 ms left shows "59s后重发".
        codeView.setText(millisUntilFinished / 1000 + "s后重发");
    }
}
