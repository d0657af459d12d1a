/*
 * Shows the detail of a single withdrawal. initView attaches the presenter, reads the "uuid"
 * extra, asks the presenter to load that record and fills in a fixed tip line. The presenter
 * answers through showCreditDetail, which writes the status, amounts, apply date, card tail and
 * settlement number into the views that bindUI looks up.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.CreditDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.CreditDetailPresenter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.Date;

import contract.CreditDetailContract;

/**
 * Detail of one withdrawal, identified by the "uuid" intent extra.
 */
public class CreditDetailActivity extends BaseActivity implements CreditDetailContract.View2 {
    private TextView titleText;
    private TextView amountText;
    private TextView arriveAmountText;
    private TextView feeText;

    private TextView applyTimeText;
    private TextView arriveTimeText;
    private TextView bankNameText;
    private TextView orderNumText;
    private TextView tipText;

    private SuperTextView statusText;
    /**
     * Thin line under the status, coloured blue for "C" and red for "R" by showCreditDetail.
     */
    private View bottomLineView;
    private CreditDetailPresenter presenter = new CreditDetailPresenter();
    /**
     * getStringExtra returns null when the extra is absent, and the value goes to loadCreditDetail
     * unchanged.
     */
    String uuid;

    @Override
    public void bindUI(View rootView) {
        bottomLineView = findViewById(R.id.v_line_bottom);
        statusText = findViewById(R.id.stv_suc);
        titleText = findViewById(R.id.tv_title);
        amountText = findViewById(R.id.tv_amount);
        arriveAmountText = findViewById(R.id.tv_arrive_amount);
        feeText = findViewById(R.id.tv_fee);

        applyTimeText = findViewById(R.id.tv_apply_time);
        arriveTimeText = findViewById(R.id.tv_arrive_time);
        bankNameText = findViewById(R.id.tv_bank_name);
        orderNumText = findViewById(R.id.tv_order_num);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void showCreditDetailMessage(String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_detail;
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        uuid = getIntent().getStringExtra("uuid");
        // Only starts the load. The data reaches the screen later through showCreditDetail, so the
        // tip text set below does not wait for it.
        presenter.loadCreditDetail(uuid);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("* 银行卡入账可能稍有延迟，请您耐心等待，如当日未到账可致电客服或联系当地发展人员");
        // Colours only the range 0 to 1, which is the leading "*".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4242")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showCreditDetail(CreditDetailEntity.DataBean data) {
        // A null result changes nothing, so every view keeps its layout default.
        if (data != null) {
            // Only "C" and "R" restyle the status; any other value keeps the layout's defaults. On
            // "R" the failure text is followed by getOutRespMsg().
            switch (data.getTransStatus()) {
                case "C":
                    bottomLineView.setBackgroundResource(R.color.color_blue);
                    statusText.setTextColor(getResources().getColor(R.color.color_blue));
                    statusText.setDrawable(R.mipmap.img_success_b);
                    break;
                case "R":
                    bottomLineView.setBackgroundResource(R.color.red);
                    statusText.setTextColor(getResources().getColor(R.color.red));
                    statusText.setDrawable(R.mipmap.img_faild);
                    statusText.setText("提现失败 " + data.getOutRespMsg());
                    break;
            }

            // Each amount goes to the formatter as a string built with + "".
            amountText.setText(NumberFormatter.formatWithGrouping(data.getTransAmtTotal() + "") + "元");//提现金额
            arriveAmountText.setText(NumberFormatter.formatWithGrouping(data.getTransAmt() + "") + "元");//到账金额
            feeText.setText(NumberFormatter.formatWithGrouping(data.getFeeAmt() + "") + "元");//手续费
            //申请提现时间
            String date2 = DateUtils.formatDate(new Date(data.getCreatedAt() * 1000L), "yyyy-MM-dd");
            applyTimeText.setText(date2);
            //银行卡
            String cardNo = data.getCardNo();
            // Only the last four digits are shown, so "6222020012345678" shows as "5678". Numbers
            // of four or fewer characters are shown whole.
            if (data.getCardNo().length() > 4) {
                cardNo = data.getCardNo().substring(data.getCardNo().length() - 4);
            }
            // The label joins the commodity text with the card tail, so a card number ending in
            // 5678 shows as the commodity followed by " (尾号5678)".
            bankNameText.setText(data.getCommodity() + " (尾号" + cardNo + ")");
            // The settlement transaction number fills the order-number view as it is, with no
            // formatting.
            orderNumText.setText(data.getSettleTransNo());
        }
    }
}
