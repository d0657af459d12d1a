/*
 * Binds each withdrawal entry to item_withdrawl_log_new. The amount goes through
 * NumberFormatter.formatWithGrouping with "元" after it, and the creation time and status
 * description are shown as received.
 */
package com.melvoria.housekeeper.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.WithdralLogEntity;
import com.melvoria.housekeeper.utils.NumberFormatter;

/**
 * Rows of withdrawals: the amount, the time and the state.
 */
public class WithdrawlLogNewAdapter extends BaseQuickAdapter<WithdralLogEntity.DataBean.DataListBean, BaseViewHolder> {

    public WithdrawlLogNewAdapter() {
        super(R.layout.item_withdrawl_log_new);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WithdralLogEntity.DataBean.DataListBean item) {
        helper.setText(R.id.tv_withdraw_amount, NumberFormatter.formatWithGrouping(item.getAmount()) + "元");
        helper.setText(R.id.tv_withdraw_time, item.getCreateTime());
        // The state is shown by its description text, so no mapping of status codes happens here.
        helper.setText(R.id.tv_withdraw_status, item.getStatusDesc());
    }
}
