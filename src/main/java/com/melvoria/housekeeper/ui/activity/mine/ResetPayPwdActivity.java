/*
 * Step one of resetting the pay password: the user gives a phone number, an image captcha and an
 * SMS code, and passing these on opens the second step. initView attaches the three presenters to
 * this screen, requests the first captcha image and calls userDataPresenter.sendPhoneCode.
 * Presenter results come back through the View2 callbacks below. The send-code text passes phone
 * and captcha to resetPayPwdPresenter.uploadAvatar, and hideProfileLoading starts the countdown on
 * that same text. The next button passes phone and SMS code to saveProfile, and showProfileSaved
 * forwards both to ResetPayPwdActivity2 as extras.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.presenter.ResetPayPwdPresenter;
import com.melvoria.housekeeper.mvp.presenter.UserDataPresenter;
import com.melvoria.housekeeper.mvp.presenter.VerifyCodePresenter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.PhoneClearEditText;
import com.melvoria.housekeeper.view.VerifyCodeTimer;

import java.util.HashMap;
import java.util.Map;

import contract.PhoneBindContract;
import contract.ProfileContract;
import contract.QrCodeContract;

/**
 * @description:重置支付密码步骤1
 */
public class ResetPayPwdActivity extends BaseActivity implements QrCodeContract.View2, ProfileContract.View2, PhoneBindContract.View2 {


    private View nextButton;
    private TextView sendCodeText;
    private View pictureCodeView;
    private PhoneClearEditText phoneEdit;
    private ImageView pictureCodeImage;
    private EditText pictureCodeEdit;
    private EditText authCodeEdit;
    /**
     * Created with the activity but attached to it only in initView.
     */
    private VerifyCodePresenter verifyCodePresenter = new VerifyCodePresenter();
    private ResetPayPwdPresenter resetPayPwdPresenter = new ResetPayPwdPresenter();
    /**
     * Built in initView over sendCodeText with a 60000 ms span and 1000 ms ticks, which gives 60
     * ticks; it is started only from hideProfileLoading.
     */
    private VerifyCodeTimer countDownTimer;
    private UserDataPresenter userDataPresenter = new UserDataPresenter();

    private void onViewClicked(View view) {
        switch (view.getId()) {
            // Asking for an SMS code needs both the phone number and the code typed from the
            // captcha image; an empty value shows a toast and sends nothing.
            case R.id.tv_num_code:
                String phoneText1 = phoneEdit.getPhoneText();
                String code = pictureCodeEdit.getText().toString();
                if (TextUtils.isEmpty(phoneText1)) {
                    ToastHelper.showShortText("手机号不可为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.showShortText("验证码不可为空");
                    return;
                }
                resetPayPwdPresenter.uploadAvatar(phoneText1, code);
                break;
            // Tapping the captcha image asks for a new one, which is shown through showQrCode.
            case R.id.iv_picture_code:
                verifyCodePresenter.generateQrCode();
                break;
            case R.id.btn_next:
                String phoneText = phoneEdit.getPhoneText();
                String authCode = authCodeEdit.getText().toString();
                // Both phone and SMS code must be present; either one being empty shows this same
                // toast and stops here.
                if (TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(authCode)) {
                    ToastHelper.showShortText("验证码不能为空");
                    return;
                }
                resetPayPwdPresenter.saveProfile(phoneText, authCode);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pay_pwd;
    }



    @Override
    protected void initView() {
        // Attaching comes before the generateQrCode and sendPhoneCode calls, so their results have
        // a view to reach.
        verifyCodePresenter.attachView(this);
        resetPayPwdPresenter.attachView(this);
        userDataPresenter.attachView(this);
        verifyCodePresenter.generateQrCode();
        // sendCodeText is assigned in bindUI, so bindUI must have run before initView for the
        // timer to wrap the real view.
        countDownTimer = new VerifyCodeTimer(sendCodeText, 60000, 1000);
        userDataPresenter.sendPhoneCode();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void bindUI(View rootView) {

        phoneEdit = (PhoneClearEditText) findViewById(R.id.et_phone_num);
        pictureCodeImage = (ImageView) findViewById(R.id.iv_picture_code);
        pictureCodeEdit = (EditText) findViewById(R.id.et_picture_code);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        sendCodeText = (TextView) findViewById(R.id.tv_num_code);
        // Same id as pictureCodeImage: one reference displays the bitmap, the other takes the
        // click.
        pictureCodeView = findViewById(R.id.iv_picture_code);
        nextButton = findViewById(R.id.btn_next);

        pictureCodeView.setOnClickListener(this::onViewClicked);
        sendCodeText.setOnClickListener(this::onViewClicked);
        nextButton.setOnClickListener(this::onViewClicked);
    }

    @Override
    public void showPhoneBindResult(String mobile) {
        phoneEdit.setText(mobile);
    }


    @Override
    public void showToast(String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        pictureCodeImage.setImageBitmap(bitmap);
    }

    @Override
    public void showQrError(String error) {
        ToastHelper.showShort(error);
    }

    @Override
    public void showProfileSaved() {
        // The fields are read again when the callback arrives rather than reusing the values sent
        // to saveProfile, so edits made while the request was pending are what gets forwarded.
        String authCode = authCodeEdit.getText().toString();
        String phoneText = phoneEdit.getPhoneText();
        if (TextUtils.isEmpty(authCode)) {
            ToastHelper.showShortText("验证码不能为空");
            return;
        }
        // "verifyCode" and "mobile" are the keys ResetPayPwdActivity2.initView reads; renaming
        // only one side makes step two close with its missing-parameter toast.
        Map<String, Object> extras = new HashMap<>();
        extras.put("verifyCode", authCode);
        extras.put("mobile", phoneText);
        ActivityNavigator.startActivityWithExtras(this, ResetPayPwdActivity2.class, extras);
    }

    @Override
    public void hideProfileLoading() {
        // The countdown starts in this success callback rather than on the tap, so a request that
        // fails does not start it.
        ToastHelper.showShortText("发送验证码成功！");
        countDownTimer.start();
    }

    @Override
    public void showAvatar(String avatarUrl) {
        // Shows the received text and closes this step.
        ToastHelper.showShortText(avatarUrl);
        finish();
    }


    @Override
    public void showProfileError(String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    public void showNickname(String nickname) {
        ToastHelper.showShortText(nickname);
    }

}
