/*
 * Binds receipts into item_receipt and turns the library's item click into a typed
 * OnReceiptClickListener call carrying the receipt; the delete button is a child click for the
 * screen. The listener can be set at any time, since the handler installed in the constructor
 * looks it up only when a row is tapped.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;

import app.config.AppConstants;

/**
 * The merchant's receipts: name, amount, deadline, shop and status (0 collecting, 1 closed). A tap
 * on the row goes to the receipt listener; the delete button is a child click.
 */
public class ReceiptAdapter extends BaseQuickAdapter<ReceiptBean.RowsBean, BaseViewHolder> {

    private OnReceiptClickListener onReceiptClickListener;

    public ReceiptAdapter() {
        super(R.layout.item_receipt);
        setOnItemClickListener((adapter, view, position) -> {
            if (onReceiptClickListener != null) {
                onReceiptClickListener.onReceiptClick(getItem(position));
            }
        });
    }

    public void setOnReceiptClickListener(OnReceiptClickListener listener) {
        this.onReceiptClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptBean.RowsBean item) {
        helper.setText(R.id.tv_name, item.getReceiptName());
        // Create type 0 is a fixed amount printed with two decimals, so 12.5 shows ¥12.50; any
        // other type lets the payer enter the amount.
        helper.setText(R.id.tv_amount, item.getCreateType() == 0
                ? String.format("¥%.2f", item.getReceiptAmount()) : "付款方输入金额");
        // An end time equal to AppConstants.FOREVER_DATE means no deadline.
        helper.setText(R.id.tv_time, AppConstants.FOREVER_DATE.equals(item.getEndTime())
                ? "截止时间：不限" : "截止时间：" + item.getEndTime());
        helper.setText(R.id.tv_shop, item.getShopName());
        // Only status 0 reads as collecting; every other value reads as closed.
        helper.setText(R.id.tv_status, item.getStatus() == 0 ? "收款中" : "已关闭");
        helper.addOnClickListener(R.id.tv_delete);
    }

    public interface OnReceiptClickListener {
        void onReceiptClick(ReceiptBean.RowsBean receipt);
    }
}
