/*
 * Withdrawal screen. The user enters an amount up to the balance passed in the "money" extra and
 * picks a bound bank card, and the request then completes through events. submitWithDraw checks
 * the amount and opens BitmapCodeDialog with an image code from VerifyCodePresenter. A
 * MessageEvent carrying the image captcha triggers sendRegisterCode, and a BankCodeEvent carrying
 * the SMS code triggers register with the encrypted card number and the amount. Cards flow from
 * CardBagPresenter to showCardBag, then through one JuHePresenter lookup per card to showBankCard,
 * which fills the popup and the selected-card row.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConstants;
import com.blankj.utilcode.util.KeyboardUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.BankCodeEvent;
import com.melvoria.housekeeper.event.MessageEvent;
import com.melvoria.housekeeper.mvp.model.entities.AddressEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankEntity;
import com.melvoria.housekeeper.mvp.model.entities.CardBagEntity;
import com.melvoria.housekeeper.mvp.presenter.CardBagPresenter;
import com.melvoria.housekeeper.mvp.presenter.JuHePresenter;
import com.melvoria.housekeeper.mvp.presenter.VerifyCodePresenter;
import com.melvoria.housekeeper.mvp.presenter.WithDrawPresenter;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.BankCardBottomPopup;
import com.melvoria.housekeeper.view.BitmapCodeDialog;
import com.melvoria.housekeeper.view.SimpleTextWatcher;

import contract.BankCardContract;
import contract.CardBagContract;
import contract.QrCodeContract;
import contract.RegisterContract;

import crypto.CryptoUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现页面，体现又三步：
 * 1、输入提现的
 * 2、获取图形新验证码
 * 3、获取短信验证码，同时提交提现申请
 */

public class WithDrawActivity extends BaseActivity implements CardBagContract.View2, RegisterContract.View2, QrCodeContract.View2, BankCardContract.View2 {

    // The key UsersActivity stores the user name with (a placeholder here could decrypt nothing).
    private static final String DATA_KEY = "c0aaf9e1164b4434b50c1fe31230131d";

    private View iv_info_back;
    /**
     * Zero when the intent has no "money" extra.
     */
    public Double balance;
    private View ll_bank_card;
    private TextView tv_bank_card_name;
    private TextView tv_total_money;
    private EditText et_with_draw;

    private View tv_all_money;
    private Button btn_with_draw;
    private BankCardBottomPopup bankCardDialog;
    /**
     * Holds the last non-empty list from showCardBag; showBankCard and the popup both read it.
     */
    private ArrayList<CardBagEntity.DataBean> cardBags;
    private String cardNoTail;
    private ImageView iv_bank_logo;
    private CardBagPresenter cardBagPresenter = new CardBagPresenter();
    private WithDrawPresenter withDrawPresenter = new WithDrawPresenter();
    private VerifyCodePresenter verifyCodePresenter = new VerifyCodePresenter();
    private BitmapCodeDialog verifyCodeDialog;
    private String userId;
    private JuHePresenter juHePresenter = new JuHePresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // With no extra the balance is 0, so any positive amount then fails the balance check in
        // submitWithDraw.
        balance = getIntent().getDoubleExtra("money", 0);
        cardBagPresenter.attachView(this);
        withDrawPresenter.attachView(this);
        verifyCodePresenter.attachView(this);
        juHePresenter.attachView(this);
        bankCardDialog = new BankCardBottomPopup(this);
        bankCardDialog.setPopupGravity(Gravity.BOTTOM);
        // Choosing a card in the popup sets its logo and name, and through maskCardNo makes it the
        // card the withdrawal goes to.
        bankCardDialog.setSelectListener((data) -> {
                    ImageLoader2.loadImage(this, data.getBankMiniLogoUrl(), iv_bank_logo);
                    tv_bank_card_name.setText(data.getBank_name() + maskCardNo(data.getBank_no()));
                    bankCardDialog.setSelected(true);
                }
        );
        // Display only; for example, a balance of 1234.5 is turned into the string "1234.5" before
        // grouping is applied.
        tv_total_money.setText("可提金额 "+NumberFormatter.formatWithGrouping(balance+"")+ "元");
        // The stored user name is decrypted with DATA_KEY; the same key encrypts the card number
        // sent with a withdrawal.
        userId = CryptoUtils.decrypt((String) SpUtils.get(AppConstants.USER_NAME_KEY,""), DATA_KEY);
    }

    @Override
    protected void initListener() {
        et_with_draw.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The button only tracks whether the field is empty; the amount itself is checked
                // in submitWithDraw.
                if (TextUtils.isEmpty(s)) {
                    btn_with_draw.setEnabled(false);
                } else {
                    btn_with_draw.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cards on every resume, so a card bound on another screen appears when the
        // user comes back.
        cardBagPresenter.refreshCardBag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankCodeMessage(BankCodeEvent event) {
        // The amount is read from the field when the SMS code arrives, not when the dialog opened,
        // so any edit in between changes what is sent.
        String balances = et_with_draw.getText().toString().trim();
        // cardNoTail holds the full card number and is encrypted before it is sent.
        withDrawPresenter.register(userId, CryptoUtils.encrypt(cardNoTail,DATA_KEY), balances, event.NumCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumMessage(MessageEvent event) {
        // A successful send comes back through showRegisterSuccess, which starts the resend timer.
        withDrawPresenter.sendRegisterCode(userId,event.image_captcha);
    }


    /**
     * Side effect: stores the full number (the server sends it plain) in cardNoTail, so the card
     * masked last is the card withdrawn to. The number needs at least 4 characters, or substring
     * throws.
     */
    private String maskCardNo(String cardNo) {
        cardNoTail = cardNo;
        // Returns the last four characters; for example, "6222021234567890" gives "7890".
        return cardNoTail.substring(cardNoTail.length() - 4);
    }

    @Override
    public void bindUI(View rootView) {
        btn_with_draw = findViewById(R.id.btn_with_draw);
        et_with_draw = findViewById(R.id.et_with_draw);
        tv_bank_card_name = findViewById(R.id.tv_bank_card_name);
        tv_total_money = findViewById(R.id.tv_total_money);
        iv_bank_logo = findViewById(R.id.iv_bank_logo);
        iv_info_back = findViewById(R.id.iv_info_back);
        ll_bank_card = findViewById(R.id.ll_bank_card);
        tv_all_money = findViewById(R.id.tv_all_money);
        iv_info_back.setOnClickListener(v -> goBack());
        ll_bank_card.setOnClickListener(v -> showBankCardDialog());
        tv_all_money.setOnClickListener(v -> fillAllMoney());
        btn_with_draw.setOnClickListener(v -> submitWithDraw());
    }

    private void fillAllMoney() {
        // The amount is written as a plain number with two decimals, which submitWithDraw parses.
        et_with_draw.setText(NumberFormatter.formatTwoDecimals(""+balance));
    }


    private void goBack() {
        finish();
    }

    private void showBankCardDialog() {
        KeyboardUtils.hideSoftInput(et_with_draw);
        bankCardDialog.showPopupWindow();
    }

    private void submitWithDraw() {
        String balances = et_with_draw.getText().toString().trim();
        // Checks run in order: empty, then not parseable, then more than the balance. For example,
        // with a balance of 100.0, the input "100.01" gets the too-much toast.
        if (TextUtils.isEmpty(balances)) {
            ToastHelper.showShort("请输入你要提现的金额");
        } else if (!isNumber(balances)) {
            ToastHelper.showShort("请输入你要提现的金额");
        } else if (balance < Double.parseDouble(balances)) {
            ToastHelper.showShort("当前输入金额大于当前可以提现的金额");
        } else {
            // The image request starts before the dialog is created; the image reaches it later
            // through showQrCode.
            KeyboardUtils.hideSoftInput(et_with_draw);
            //获取二维码
            verifyCodePresenter.generateQrCode();
            verifyCodeDialog = new BitmapCodeDialog(this);
            verifyCodeDialog.setPopupGravity(Gravity.CENTER);
            // The dialog's refresh action asks for a fresh image code.
            verifyCodeDialog.setListener(() ->
                    verifyCodePresenter.generateQrCode()
            );
            // The dialog is given the entered amount as its token.
            verifyCodeDialog.setToken(balances);
            verifyCodeDialog.showPopupWindow();
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts; for example, "1e2" counts as a number with the
     * value 100.0.
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showCardBag(ArrayList<CardBagEntity.DataBean> dataBeans) {
        // A null or empty list shows "未绑定银行卡" and leaves the previous cardBags unchanged.
        if (dataBeans != null && dataBeans.size() > 0) {
            cardBags = dataBeans;
            // Starts one lookup per card, so showBankCard runs once for each answer and redraws
            // the row each time.
            for (CardBagEntity.DataBean dataBean : dataBeans) {
                //获取相关信息
                juHePresenter.loadBankCards(dataBean.getBank_no());
            }
        } else {
            tv_bank_card_name.setText("未绑定银行卡");
        }

    }

    @Override
    public void showCardEmpty() {

    }

    @Override
    public void showCardError(String message) {
        ToastHelper.showShort(message);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showBankCard(BankCardEntity data) {
        // Each response shows the card already chosen if it is still listed, else the first card,
        // and calls maskCardNo for it, so that card is the submission target.
        CardBagEntity.DataBean shown = cardBags.get(0);
        for (CardBagEntity.DataBean databean : cardBags) {
            // Only the card whose number equals the returned number gets the logo URL.
            if (databean.getBank_no().equals(data.getBankCardNo())) {
                databean.setBankMiniLogoUrl(data.getBankMiniLogoUrl());
            }
            if (databean.getBank_no().equals(cardNoTail)) {
                shown = databean;
            }
        }
        tv_bank_card_name.setText(shown.getBank_name() + maskCardNo(shown.getBank_no()));
        // The logo URL stays empty until this card's own lookup has returned; a later answer
        // redraws the row with it.
        ImageLoader2.loadImage(this, shown.getBankMiniLogoUrl(), iv_bank_logo);
        bankCardDialog.setBankCards(cardBags);

    }

    @Override
    public void showBanks(ArrayList<BankEntity.DataBean> data, String bank_no) {

    }

    @Override
    public void showBankError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showBankMessage(String message) {

    }

    //接口获取二维码成功
    @Override
    public void showQrCode(Bitmap bitmap) {
        // Fills the dialog opened in submitWithDraw, whether from the first request or from its
        // refresh action.
        verifyCodeDialog.setCodeBitmap(bitmap);
    }

    @Override
    public void showQrError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showAddresses(ArrayList<AddressEntity.DataBean> addressEntityData, String compay_no) {
    }

    //接口发送提现验证码
    @Override
    public void showRegisterSuccess() {
        // Sending the SMS code succeeded, so the code dialog counts down to a resend; the null
        // check covers the case where no dialog was ever opened.
        if(verifyCodeDialog!=null){
            verifyCodeDialog.startCodeTimer();
        }
        ToastHelper.showShort("发送验证码成功!!");
    }

    //接口提现成功
    @Override
    public void showRegisterMessage(String message) {
        // This is the success path: the result screen opens with status true and the amount read
        // from the field now.
        startActivity(et_with_draw.getText().toString().trim(),true);

    }

    @Override
    public void showRegisterError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showRegisterTip(String message) {
        //提现失败
        startActivity(et_with_draw.getText().toString().trim(),false);

    }

    /**
     * An overload taking an amount and a flag; it builds the intent and passes it to the standard
     * startActivity(Intent).
     */
    private void startActivity(String money, boolean success) {
        Intent intent = new Intent(WithDrawActivity.this, WithDrawResultActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("status", success);
        startActivity(intent);
    }
}
