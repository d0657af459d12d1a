/*
 * Lets the user refund part or all of a transaction. initViews shows the order id, the shop and
 * the refund quota. The confirm button runs submitRefund, which validates the amount and opens a
 * PasswordDialog; this activity is the dialog's listener and sends the refund to the presenter
 * once a password is entered. onRefundSuccess shows a toast and closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.RefundPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.PasswordDialog;

/**
 * 退款
 */

public class RefundActivity extends XActivity<RefundPresenter> implements PasswordDialog.PasswordListener {

    private TextView orderIdText;
    private TextView shopNameText;
    private TextView maxAmountText;
    private EditText amountInput;
    private View confirmButton;

    /**
     * Read from the serializable "BUNDLE_KEY1" extra in initViews.
     */
    private RecordDetailEntity.DataBean refundRecord;


    /**
     * Rejects an empty amount, one that is not a number, and any amount above the refund quota.
     * Only then is the password dialog shown.
     */
    private void submitRefund() {
        String refundAmount = amountInput.getText().toString();

        if (TextUtils.isEmpty(refundAmount)) {
            ToastHelper.showShortText("请输入退款金额");
            return;
        }
        double amount;
        try {
            amount = Double.valueOf(refundAmount);
        } catch (NumberFormatException e) {
            ToastHelper.showShortText("请输入正确的金额");
            return;
        }
        // The quota text is parsed to a double for this comparison: with a quota of "50.00", input
        // "50" passes and "50.01" is rejected. Only the upper bound is checked here.
        if (amount > Double.valueOf(refundRecord.getRefundQuota())) {
            ToastHelper.showShortText("退款金额不能大于可退交易金额");
            return;
        }

        // The dialog receives the amount as the typed text, not the parsed double.
        PasswordDialog passwordDialog = new PasswordDialog(activity, refundAmount);
        passwordDialog.setPopupGravity(Gravity.CENTER);
        passwordDialog.setPasswordListener(this);
        passwordDialog.showPopupWindow();

    }

    @Override
    public RefundPresenter createPresenter() {
        return new RefundPresenter();
    }

    public void onRefundSuccess(){
        ToastHelper.showShort("退款成功");
        finish();
    }

    @Override
    public void onPasswordEntered(String password) {
        // The amount is read from the input field again at this point, so the value sent is
        // whatever the field holds when the password arrives. The serial, product category and
        // order id come from refundRecord.
        String refundAmount = amountInput.getText().toString();
        getPresenter().refundOrder(refundAmount, refundRecord.getSn(), refundRecord.getProduct_category(),password,refundRecord.getOrder_id());
    }

    @Override
    public void bindUI(View rootView) {
        orderIdText = (TextView) findViewById(R.id.tv_mer_order_id);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        maxAmountText = (TextView) findViewById(R.id.tv_refund_amt_max);
        amountInput = (EditText) findViewById(R.id.ev_refund_amt);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(v -> submitRefund());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        refundRecord = (RecordDetailEntity.DataBean) getIntent().getSerializableExtra("BUNDLE_KEY1");
        // A missing record shows a toast and closes the screen.
        if (refundRecord == null) {
            ToastHelper.showShortText("流程出错#交易数据为空");
            finish();
            return;
        }

        orderIdText.setText(refundRecord.getOrder_id());
        shopNameText.setText(refundRecord.getShop_name());
        maxAmountText.setText(refundRecord.getRefundQuota());
    }
}
