/*
 * Drives a credit withdrawal to the user's settlement bank card. initView reads the withdrawable
 * maximum from the "money" extra and fires four presenter loads; their answers come back through
 * the View2 callbacks, which fill the card label, logo, explanation dialog, fee-mode layout and
 * free-times text. A withdrawal runs in stages. The button validates the amount and calls
 * applyWithdraw. showFee then opens a payment-password popup, and its confirmation calls
 * saveSettleCard with the encrypted account number. showResult routes to a detail or result
 * screen. An event-bus message triggers a password check with the stored phone.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.MessageEvent;
import com.melvoria.housekeeper.mvp.model.entities.AddressEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.SettleCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFeeEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFreeTimesEntity;
import com.melvoria.housekeeper.mvp.presenter.CreditWithDrawPresenter;
import com.melvoria.housekeeper.mvp.presenter.JuHePresenter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.PayPwdPopup;
import com.melvoria.housekeeper.view.SimpleTextWatcher;

import app.config.AppConstants;
import contract.BankCardContract;
import contract.SettleCardContract;
import crypto.CryptoUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreditWithdrawalActivity extends BaseActivity implements SettleCardContract.View2, BankCardContract.View2 {

    private ImageView bankLogo;
    private TextView tvBankName;
    private EditText etWithDraw;
    private TextView mTotalMoney;
    private TextView mInputLimit;
    private TextView mTvCouponName;
    private Button btnWithDraw;

    private LinearLayout couponLayout;
    private LinearLayout freeTimeLayout;
    private TextView realTimeHintText;
    private TextView freeTimeText;
    private CheckBox realTimeCheckBox;

    private CreditWithDrawPresenter mCreditPresenter = new CreditWithDrawPresenter();
    private JuHePresenter juHePresenter = new JuHePresenter();
    /**
     * Set by showSettleCard, and null until that callback runs; getCardTail and the bank-card
     * click both depend on it.
     */
    SettleCardEntity.DataBean mCardEntity;
    /**
     * Set by showBankCard, which only follows the loadBankCard request made in showSettleCard, so
     * it is always filled after mCardEntity.
     */
    BankCardEntity mBankCardUrl;
    PayPwdPopup pPopup;
    /**
     * Upper limit for validation and the value put in the field by the "all money" link; a missing
     * extra gives 0, which makes every positive amount fail isAmountValid.
     */
    private Double maxAmount;
    private String phone;
    /**
     * Encrypted form of the card's account number, used both for the bank-card lookup and for the
     * final saveSettleCard call.
     */
    private String encryptedAccountNo;
    /**
     * Last mode passed to showStep; 0 forces the real-time flag to "0" regardless of the checkbox.
     */
    private int realTimeMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_withdrawal;
    }

    @Override
    protected boolean needEventBus() {
        // Returning true opts this screen into the base class's event-bus handling, which
        // onNumMessage relies on.
        return true;
    }

    @Override
    protected void initView() {
        maxAmount = getIntent().getDoubleExtra("money", 0);
        mTotalMoney.setText("可提金额" + NumberFormatter.formatWithGrouping(maxAmount + "") + "元");
        mCreditPresenter.attachView(this);
        juHePresenter.attachView(this);
        // The phone comes from the cached login object; if that is absent, phone stays null until
        // showSuccess supplies one.
        LoginEntity.DataBean mBean = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (mBean != null) {
            phone = mBean.getPhone();
        }
        // The four loads are independent, and each answer arrives through its own callback
        // (showExplain, showSettleCard, showFee/showStep and showFreeTimes are the receivers
        // visible here), in whatever order the responses return.
        mCreditPresenter.loadExplain();
        mCreditPresenter.loadSettleCard();
        mCreditPresenter.loadFee();
        mCreditPresenter.loadFreeTimes();
    }

    @Override
    protected void initListener() {

        etWithDraw.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The withdraw button is enabled exactly when the field has any text; the amount
                // itself is only checked on click.
                btnWithDraw.setEnabled(!TextUtils.isEmpty(s));
                // With an amount entered, the coupon row shows the fee-reduction coupon label;
                // cleared input restores the "choose coupon" prompt.
                if (!TextUtils.isEmpty(s.toString())) {
                    mTvCouponName.setText("提现手续费立减券");
                } else {
                    mTvCouponName.setText("选择优惠券");
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumMessage(MessageEvent event) {
        // Any MessageEvent, whatever its content, triggers a password check for the stored phone.
        mCreditPresenter.checkPassword(phone);
    }

    private void onViewClicked(View resId) {
        switch (resId.getId()) {
            case R.id.ll_bank_card:
                KeyboardUtils.hideSoftInput(etWithDraw);
                // Both the settle card and its bank details must have arrived, because the next
                // screen receives both as extras.
                if(mCardEntity == null || mBankCardUrl == null){
                    ToastHelper.showShortText("获取银行卡信息失败");
                    return;
                }
                Intent intent = new Intent(this, SettleCardActivity.class);
                intent.putExtra("settleCardEntity", mCardEntity);
                intent.putExtra("bankCardEntity", mBankCardUrl);
                startActivity(intent);
                break;
            case R.id.tv_all_money:
                // Puts the maximum into the field via Double's string form, e.g. 100.0 becomes
                // "100.0", which the text watcher then treats as a non-empty amount.
                etWithDraw.setText(maxAmount + "");
                break;
            case R.id.ll_tip:
                String tip = "T02";
                // Requests the balance with the fixed code T02; the reply reaches the user through
                // showTip as a toast.
                mCreditPresenter.loadBalance(tip);
                break;
            case R.id.btn_with_draw:
                String amount = etWithDraw.getText().toString();
                // Only a validated amount is sent; applyWithdraw gets the raw field text and the
                // real-time flag at click time.
                if (isAmountValid(amount)) {
                    KeyboardUtils.hideSoftInput(etWithDraw);
                    mCreditPresenter.applyWithdraw(amount, getRealTimeFlag());
                }
                break;
            case R.id.ll_coupon:
                // The coupon screen opens only for a valid amount, so coupon selection always
                // follows a usable input.
                if (isAmountValid(etWithDraw.getText().toString())) {
                    ActivityNavigator.startActivity(this, WithdrawlCouponActivity.class);
                }
                break;
        }
    }

    private String getRealTimeFlag() {
        // Yields "1" only when the server mode is non-zero and the box is checked; e.g. mode 1
        // with the box unchecked gives "0".
        return realTimeMode == 0 || !realTimeCheckBox.isChecked() ? "0" : "1";
    }

    @Override
    public void bindUI(View rootView) {
        bankLogo = (ImageView) findViewById(R.id.iv_bank_logo);
        tvBankName = (TextView) findViewById(R.id.tv_bank_card_name);
        etWithDraw = (EditText) findViewById(R.id.et_with_draw);
        mTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mInputLimit = (TextView) findViewById(R.id.tv_input_limit);
        mTvCouponName = (TextView) findViewById(R.id.tv_coupon_name);
        btnWithDraw = (Button) findViewById(R.id.btn_with_draw);
        couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
        freeTimeLayout = (LinearLayout) findViewById(R.id.ll_free_time);
        realTimeHintText = (TextView) findViewById(R.id.tv_real_time_hint);
        freeTimeText = (TextView) findViewById(R.id.tv_free_time);
        realTimeCheckBox = (CheckBox) findViewById(R.id.cb_real_time);

        View bankCardLayout = findViewById(R.id.ll_bank_card);
        View allMoneyView = findViewById(R.id.tv_all_money);
        View tipView = findViewById(R.id.ll_tip);
        View couponView = findViewById(R.id.ll_coupon);
        
        bankCardLayout.setOnClickListener(view -> onViewClicked(view));
        allMoneyView.setOnClickListener(view -> onViewClicked(view));
        tipView.setOnClickListener(view -> onViewClicked(view));
        btnWithDraw.setOnClickListener(view -> onViewClicked(view));
        couponView.setOnClickListener(view -> onViewClicked(view));
    }


    /**
     * Empty, unparsable and non-positive input all show the same prompt; only after those checks
     * is the value compared with maxAmount, e.g. with maxAmount 100.0, "150" is rejected and "100"
     * accepted.
     */
    private boolean isAmountValid(String amount) {
        if (TextUtils.isEmpty(amount)) {
            ToastHelper.showShort("请输入提现金额");
            return false;
        }
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            ToastHelper.showShort("请输入提现金额");
            return false;
        }
        if (value <= 0) {
            ToastHelper.showShort("请输入提现金额");
            return false;
        }

        if (maxAmount < Double.parseDouble(amount)) {
            ToastHelper.showShort("当前输入金额大于当前可以提现的金额");
            return false;
        }

        return true;
    }

    @Override
    public void showAddresses(ArrayList<AddressEntity.DataBean> mDataBeans, String uuid) {

    }

    @Override
    public void showBanks(ArrayList<BankEntity.DataBean> bankEntities, String bankCode) {

    }

    @Override
    public void showError(String message) {
        ToastHelper.showShort(message);

    }

    @Override
    public void showWarning(String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    public void showSettleCardMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showFee(WithdrewFeeEntity.DataBean feeEntity) {
        // The actual amount and the fee are shown in the popup, while the gross amount and fee
        // strings are captured for the later submit.
        String money = NumberFormatter.formatPlain(feeEntity.getActualAmt());
        String amtStr = NumberFormatter.formatPlain(feeEntity.getAmt());
        String feeStr = NumberFormatter.formatPlain(feeEntity.getFee());
        pPopup = new PayPwdPopup(this, money, feeStr);
        pPopup.setPopupGravity(Gravity.CENTER);
        // Confirming the popup submits the withdrawal with the password and verification code; the
        // real-time flag is read again at confirm time, so toggling the box while the popup is
        // open changes it.
        pPopup.setListener(new PayPwdPopup.OnPasswordConfirmListener() {
            @Override
            public void onConfirm(String password, String vrifyCode) {
                //提现
                mCreditPresenter.saveSettleCard(encryptedAccountNo, amtStr, feeStr, password, phone, vrifyCode, getRealTimeFlag());
            }
        });
        pPopup.showPopupWindow();
    }

    @Override
    public void showResult(boolean success, String uuid) {
        // The password popup is closed before any navigation, whether the withdrawal succeeded or
        // not.
        if (pPopup != null && pPopup.isShowing()) {
            pPopup.dismiss();
        }
        if (success) {
            // A success without a uuid only closes the popup and stays on this screen.
            if (!TextUtils.isEmpty(uuid)) {
                Bundle bundle = new Bundle();
                bundle.putString("uuid", uuid);
                ActivityUtils.startActivity(bundle, CreditDetailActivity.class);
            }
        } else {
            // Failures open the result screen with the trimmed entered amount and status false.
            startActivity(etWithDraw.getText().toString().trim(), success);
        }
    }


    private void startActivity(String money, boolean status) {
        Intent intent = new Intent(this, WithDrawResultActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    @Override
    public void showFailure(String reason) {
        ToastHelper.showShort(reason);
    }

    @Override
    public void showSettleCard(SettleCardEntity.DataBean mDataBean) {
        mCardEntity = mDataBean;
        // The card number is encrypted once here and reused for every later server call that needs
        // it.
        encryptedAccountNo = CryptoUtils.encrypt(mDataBean.getAccountNo(), "YOUR_ACCOUNT_NO_KEY");
        // The label joins the bank name with the last four digits in parentheses, e.g. an account
        // ending 6789 shows "Bank(6789)".
        tvBankName.setText(mDataBean.getBankName() + "(" + getCardTail() + ")");
        juHePresenter.loadBankCard(encryptedAccountNo, false);
    }

    @Override
    public void showBankCard(BankCardEntity entity) {
        ImageLoader2.loadImage(this, entity.getBankMiniLogoUrl(), bankLogo);
        mBankCardUrl = entity;
    }

    private String getCardTail() {
        // The tail of the card number as the server gives it, not of its encrypted form.
        String cardNum = mCardEntity.getAccountNo();
        // Assumes the number has at least four characters; e.g. length 16 gives a start index of
        // 12.
        int lastFour = cardNum.length() - 4;
        return cardNum.substring(lastFour);
    }

    @Override
    public void showWithdrawCodeSent() {
        if (pPopup != null) {
            // The countdown starts only when a popup exists, i.e. after showFee has run.
            pPopup.startCodeTimer();
        }
        ToastHelper.showShort("发送验证码成功!!");
    }

    @Override
    public void showBankMessage(String message) {

    }

    @Override
    public void showBankError(String error) {
        ToastHelper.showShort(error);
    }

    @Override
    public void showExplain(WithDrawExplainEntity.DataBean explainEntity) {
        MessageDialog.show(this, explainEntity.getTitle(), explainEntity.getContent(), "我知道了").setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.dialog_button_positive)));
    }

    @Override
    public void showTip(String rebate) {
        ToastHelper.showShortText(rebate);
    }

    @Override
    public void showSuccess(String phone) {
        this.phone = phone;
    }

    @Override
    public void showStep(int mode) {
        // The mode is stored for getRealTimeFlag; 0 shows the coupon row, and any other value
        // shows the free-times row and the real-time hint instead.
        realTimeMode = mode;
        if (mode == 0) {
            couponLayout.setVisibility(View.VISIBLE);
            freeTimeLayout.setVisibility(View.GONE);
            realTimeHintText.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.GONE);
            freeTimeLayout.setVisibility(View.VISIBLE);
            realTimeHintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFreeTimes(WithdrewFreeTimesEntity.DataBean dataBean) {
        // A zero or negative free count clears the text rather than showing "0/n".
        if (dataBean.getFreeTime() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("免费次数 ").append(String.valueOf(dataBean.getFreeTime())).append("/")
                    .append(String.valueOf(dataBean.getFreeStandardTime())).append("次");
            // The prefix before the count is five characters long, so span 5 to 6 colours exactly
            // one character, the first digit of the free count; e.g. 3 of 5 colours only the "3".
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4949")),
                    5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            freeTimeText.setText(builder);
        } else {
            freeTimeText.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
