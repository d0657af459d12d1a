/*
 * Fills the shared bills row layout for card payments: the member line joins mobile and name, the
 * amount gets a leading minus sign, and the numeric status is looked up in a fixed name table.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDeleteBean;

/**
 * Card payments (balance flows of type 2): the member, the time, the amount paid by card and the
 * payment's status.
 */
public class MerCardBillsAdapter extends BaseQuickAdapter<MerCardDeleteBean.RowsBean, BaseViewHolder> {
    /**
     * Indexed by status code: 0 processing, 1 paid, 3 failed, 4 refunded; code 2 has no name.
     */
    private static final String[] STATUS_NAMES = {"处理中", "支付成功", "", "支付失败", "已退款"};

    public MerCardBillsAdapter() {
        super(R.layout.layout_mer_card_bills_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerCardDeleteBean.RowsBean item) {
        helper.setText(R.id.tv_name, item.getCustomerMobile() + "（" + item.getCustomerName() + "）");
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_amount, "-" + item.getOrderAmt());
        int status = item.getStatus();
        // The range check keeps unknown codes from throwing; status 1 shows 支付成功, while 2, 5 or -1
        // show an empty status.
        helper.setText(R.id.tv_status, status >= 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
    }
}
