/*
 * Binds trade rows from a single list: the trade type name, the trade time and the amount
 * formatted with grouping by NumberFormatter. A payType of 2 puts a "-" in front of the formatted
 * amount; every other payType shows the amount as it is.
 */
package com.melvoria.housekeeper.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.TransListEntity;
import com.melvoria.housekeeper.utils.NumberFormatter;

import java.util.List;

/**
 * Rows of single trades (a day's trades, or a book's payments, refunds or D0 pay-outs): the way
 * paid, the time and the amount, a refund shown with a minus sign.
 */
public class CollectRecordDayItemAdapter extends BaseQuickAdapter<TransListEntity.DataBean.DataListBean, BaseViewHolder> {

    public CollectRecordDayItemAdapter(List<TransListEntity.DataBean.DataListBean> data) {
        super(R.layout.item_collect_record_day, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TransListEntity.DataBean.DataListBean item) {
        helper.setText(R.id.tv_trade_type, item.getTradeTypeName());
        helper.setText(R.id.tv_trade_time, item.getTradeTime());
        // For example, payType 2 with an amount of 50 shows "-" and then the formatted 50, while
        // payType 1 shows only the formatted amount.
        helper.setText(R.id.tv_trade_amount, (item.getPayType() == 2 ? "-" : "") + NumberFormatter.formatWithGrouping(item.getOrderAmount()));
    }
}
