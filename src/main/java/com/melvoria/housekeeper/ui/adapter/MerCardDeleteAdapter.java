/*
 * Reuses the card bills row layout for refunded cards: the same member line and time, the order
 * amount worded as the balance returned, and a fixed refunded status instead of a looked-up one.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDeleteBean;

/**
 * Cards refunded (balance flows of type 3): the member, when the card was refunded and the
 * balance it held.
 */
public class MerCardDeleteAdapter extends BaseQuickAdapter<MerCardDeleteBean.RowsBean, BaseViewHolder> {

    public MerCardDeleteAdapter() {
        super(R.layout.layout_mer_card_bills_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerCardDeleteBean.RowsBean item) {
        helper.setText(R.id.tv_name, item.getCustomerMobile() + "（" + item.getCustomerName() + "）");
        helper.setText(R.id.tv_time, item.getCreateTime());
        // Unlike the bills list there is no minus sign; an amount of 50 reads 退还余额50元.
        helper.setText(R.id.tv_amount, "退还余额" + item.getOrderAmt() + "元");
        helper.setText(R.id.tv_status, "已销卡");
    }
}
