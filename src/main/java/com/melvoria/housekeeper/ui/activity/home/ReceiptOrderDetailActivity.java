/*
 * Shows one order's details from the intent as an amount plus a column of label and value rows.
 * Candidate rows for education, property and retail fields, extra key and value pairs, and payment
 * and trade data are all offered to a list whose add drops rows with empty content, so only the
 * fields this order fills appear. Each kept row is inflated into contentLayout in order. Only the
 * order number row is clickable, and it opens the trade detail screen for that order.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptOrderBean;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptOrderItemVal;
import com.melvoria.housekeeper.ui.activity.mine.TradDetailNewActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.PaymentCodes;

import java.util.ArrayList;
import java.util.Date;

public class ReceiptOrderDetailActivity extends XActivity {

    /**
     * Receives one inflated row per kept InfoItem, in the order they were added.
     */
    private LinearLayout contentLayout;
    private TextView amountText;

    @Override
    public void bindUI(View rootView) {
        amountText = findViewById(R.id.tv_amt);
        contentLayout = findViewById(R.id.ll_content);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The caller must pass the order under BUNDLE_KEY1, because it is dereferenced right away.
        final ReceiptOrderBean.RowsBean order =
                getIntent().getParcelableExtra("BUNDLE_KEY1");
        // The amount is turned into a string by concatenation and then formatted with digit
        // grouping.
        amountText.setText(NumberFormatter.formatWithGrouping(order.getOrderAmount() + ""));

        // Rows with empty content are not added
        ArrayList<InfoItem> items = new ArrayList<InfoItem>() {
            @Override
            public boolean add(InfoItem o) {
                if (!TextUtils.isEmpty(o.content)) {
                    return super.add(o);
                }
                return false;
            }
        };
        // Whole groups from other order types fall away here because their getters give empty
        // content.
        items.add(new InfoItem("家长姓名", order.getEducationParentName()));
        items.add(new InfoItem("家长手机号", order.getEducationParentPhone()));
        items.add(new InfoItem("学生姓名", order.getEducationStudentName()));

        items.add(new InfoItem("业主姓名", order.getPropertyPayerName()));
        items.add(new InfoItem("业主手机号", order.getPropertyPayerPhone()));
        items.add(new InfoItem("小区名称", order.getPropertyCommunityName()));
        items.add(new InfoItem("小区详细地址", order.getPropertyCommunityAddress()));
        items.add(new InfoItem("车牌号", order.getPropertyCarNo()));

        items.add(new InfoItem("付款人姓名", order.getRetailPayerName()));
        items.add(new InfoItem("付款人手机号", order.getRetailPayerPhone()));
        items.add(new InfoItem("收货省份", order.getRetailProvince()));
        items.add(new InfoItem("收货地市", order.getRetailCity()));
        items.add(new InfoItem("收货县市区", order.getRetailArea()));
        items.add(new InfoItem("收货详细地址", order.getRetailAddress()));

        // Extra fields follow in list order, using their own keys as labels. Entries with empty
        // values are dropped like any other row.
        if (order.getItemValList() != null) {
            for (ReceiptOrderItemVal orderItemVal : order.getItemValList()) {
                items.add(new InfoItem(orderItemVal.getKey(), orderItemVal.getVal()));
            }
        }

        // Adding a trailing space makes the content non-empty, so the remark row is always kept
        // even when the remark is blank. The same holds for both order number rows below.
        items.add(new InfoItem("备注", order.getRemark() + " "));

        String paymentDescription = PaymentCodes.typeDescription(order.getTradeCategory());
        items.add(new InfoItem("付款方式", paymentDescription));
        // Opens the trade detail screen with this order id and a fixed pay type of "1". The
        // listener captures the final order variable.
        items.add(new InfoItem("订单号", order.getOrderId() + " ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_ORDER_ID", order.getOrderId());
                bundle.putString("KEY_PAY_TYPE", "1");
                ActivityUtils.startActivity(bundle,
                        TradDetailNewActivity.class);
            }
        }));
        items.add(new InfoItem("交易订单号", order.getGatewayOrderNo() + " "));
        // Both times are parsed as epoch milliseconds. If the first parse fails, neither time row
        // is added. If only the second fails, the transaction time row stays.
        try {
            items.add(new InfoItem("交易时间",
                    DateUtils.formatDate(new Date(Long.parseLong(order.getSysDateTime())),
                            "yyyy-MM-dd HH:mm:ss")));
            items.add(new InfoItem("支付时间",
                    DateUtils.formatDate(new Date(Long.parseLong(order.getChDateTime())),
                            "yyyy-MM-dd HH:mm:ss")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Each row is inflated without a parent. The arrow icon is shown and the click is wired
        // only for rows that have a listener.
        for (InfoItem item : items) {
            View view = layoutInflater.inflate(R.layout.include_receipt_msg, null);
            TextView titleText = view.findViewById(R.id.tv_title);
            TextView contentText = view.findViewById(R.id.tv_content);
            ImageView ivImage = view.findViewById(R.id.iv);
            titleText.setText(item.title);
            contentText.setText(item.content);
            if (item.clickListener != null) {
                ivImage.setVisibility(View.VISIBLE);
                view.setOnClickListener(item.clickListener);
            }
            contentLayout.addView(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_order_detail;
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    /**
     * Plain holder for one row. clickListener stays null unless the three-argument constructor is
     * used, and that null decides whether the row is clickable.
     */
    class InfoItem {
        String title;
        String content;
        View.OnClickListener clickListener;

        public InfoItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public InfoItem(String title, String content, View.OnClickListener clickListener) {
            this.title = title;
            this.content = content;
            this.clickListener = clickListener;
        }
    }
}
