/*
 * Fills each paid-order row from a RowsBean: the trade category as a payment-type description, the
 * order time, and the amount with a leading plus sign.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptOrderBean;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.PaymentCodes;

import java.util.Date;

/** The paid orders of a receipt: the payment type, the time and the amount. */
public class RecerptOrderAdapter extends BaseQuickAdapter<ReceiptOrderBean.RowsBean, BaseViewHolder> {

    public RecerptOrderAdapter() {
        super(R.layout.item_receipt_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptOrderBean.RowsBean item) {
        helper.setText(R.id.tv_name, PaymentCodes.typeDescription(item.getTradeCategory()));
        // sysDateTime holds milliseconds since the epoch as text; Long.parseLong throws
        // NumberFormatException on a null or non-numeric value.
        helper.setText(R.id.tv_time, DateUtils.formatDate(new Date(Long.parseLong(item.getSysDateTime())), "yyyy-MM-dd HH:mm:ss"));
        // The amount is turned into text with + "" before grouping, so formatWithGrouping receives
        // its default string form.
        helper.setText(R.id.tv_amt, "+" + NumberFormatter.formatWithGrouping(item.getOrderAmount() + ""));
    }
}
