/*
 * Read-only detail screen for one card bill row, passed as the parcelable extra "info". bindUI
 * looks up the text views, and initViews fills them from the row. It has no presenter.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDeleteBean;

public class MerCardBillDetailActivity extends XActivity {
    private TextView orderAmountText;
    private TextView tradeSubtitleText;
    private TextView tradeTimeText;
    private TextView orderStatusText;
    private TextView tradeTypeNameText;
    private TextView orderIdText;
    private TextView merNameText;

    @Override
    public void bindUI(View rootView) {
        orderAmountText = findViewById(R.id.tv_order_amount);
        tradeSubtitleText = findViewById(R.id.tv_trade_subtitle);
        tradeTimeText = findViewById(R.id.tv_trade_time);
        orderStatusText = findViewById(R.id.tv_order_status);
        tradeTypeNameText = findViewById(R.id.tv_trade_type_name);
        orderIdText = findViewById(R.id.tv_order_id);
        merNameText = findViewById(R.id.tv_mer_name);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Reads the "info" extra and dereferences it directly.
        MerCardDeleteBean.RowsBean item = getIntent().getParcelableExtra("info");
        orderAmountText.setText(item.getOrderAmt());
        tradeTimeText.setText(item.getCreateTime());
        int status = item.getStatus();

        String statusName;
        // Maps the status code to a label. Code 2 and any unlisted code show an empty string.
        switch (status) {
            case 0: statusName = "处理中"; break;
            case 1: statusName = "支付成功"; break;
            case 3: statusName = "支付失败"; break;
            case 4: statusName = "已退款"; break;
            default: statusName = ""; break;
        }

        orderStatusText.setText(statusName);
        // The customer mobile is followed by the name in full-width parentheses.
        merNameText.setText(item.getCustomerMobile() + "（" + item.getCustomerName() + "）");
        orderIdText.setText(item.getOrderId());
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mer_card_bill_detail;
    }
}
