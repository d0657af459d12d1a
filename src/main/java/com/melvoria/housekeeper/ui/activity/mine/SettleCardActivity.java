/*
 * Shows one settlement bank card, using two Parcelable intent extras as its data. The settle card
 * data supplies the merchant type label, the bank name, the masked account number and the
 * formatted account name. The bank card data supplies the bank logo and the card type label.
 * initView fills the view fields that bindUI assigns. Each extra is checked on its own, so a
 * missing extra leaves only its own views empty.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.BankCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.SettleCardEntity;
import com.melvoria.housekeeper.utils.AesUtil;
import com.melvoria.housekeeper.utils.ImageLoader2;

import crypto.CryptoUtils;

import java.util.HashMap;

public class SettleCardActivity extends BaseActivity {

    private ImageView bankImage;
    private TextView bankNameText;
    private TextView cardTypeText;
    private TextView cardNumText;
    private TextView merchantTypeText;
    private TextView companyNameText;
    private View backView;

    SettleCardEntity.DataBean settleCardData;
    BankCardEntity bankCardData;

    /**
     * Maps merchant type codes to display labels and is filled in the constructor; a code with no
     * entry looks up null.
     */
    HashMap<String, String> merchantTypeNames = new HashMap<>();

    private void exitActivity() {
        finish();
    }

    public SettleCardActivity() {
        merchantTypeNames.put("00", "对私法人账户");
        merchantTypeNames.put("01", "对私非法人账户");
        merchantTypeNames.put("10", "对公账户");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settle_card;
    }

    @Override
    protected void initView() {
        // Either extra may be absent, so each block below runs only when its own extra was found.
        settleCardData = getIntent().getParcelableExtra("settleCardEntity");
        bankCardData = getIntent().getParcelableExtra("bankCardEntity");

        if (settleCardData != null) {
            merchantTypeText.setText(merchantTypeNames.get(settleCardData.getMerchantType()));
            bankNameText.setText(settleCardData.getBankName());
            cardNumText.setText(getMaskedAccountNo());
            companyNameText.setText(AesUtil.formatAccountName(settleCardData.getAccountName()));
        }

        if (bankCardData != null) {
            ImageLoader2.loadImage(this, bankCardData.getBankMiniLogoUrl(), bankImage);
            cardTypeText.setText(getCardTypeName(bankCardData.getCardType()));
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Decrypts the stored account number with CryptoUtils and the key constant, then passes the
     * plain number to AesUtil.formatAccountNo for display; only called after settleCardData was
     * checked as non-null.
     */
    private String getMaskedAccountNo() {
        String rawAccountNumber = CryptoUtils.decrypt(settleCardData.getAccountNo(), "YOUR_ACCOUNT_NO_KEY");
        return AesUtil.formatAccountNo(rawAccountNumber);
    }

    /**
     * Turns the numeric card type into its label; any code not listed, such as 0 or 7, falls
     * through to the default "未知".
     */
    private String getCardTypeName(int cardType) {
        switch (cardType) {
            case 1:
                return "借记卡";
            case 2:
                return "贷记卡/";
            case 3:
                return "准贷记卡";
            case 4:
                return "预付费卡";
            case 5:
                return "借贷合一卡";
            case 6:
                return "半开放式预付费卡";
            case 99:
                return "单用途预付费卡";
            default:
                return "未知";
        }
    }

    @Override
    public void bindUI(View rootView) {
        bankImage = (ImageView) findViewById(R.id.iv_bank_image);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        cardTypeText = (TextView) findViewById(R.id.tv_bank_card_type);
        cardNumText = (TextView) findViewById(R.id.tv_bank_card_num);
        merchantTypeText = (TextView) findViewById(R.id.tv_merchant_type);
        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        backView = findViewById(R.id.iv_back);
        // The back arrow only finishes the activity, with no result set.
        backView.setOnClickListener(view -> exitActivity());
    }

}
