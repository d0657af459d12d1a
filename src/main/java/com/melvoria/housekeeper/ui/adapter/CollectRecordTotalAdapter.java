/*
 * Binds one day's summary per row: transDate as given, the count written as "共N笔" and the total
 * amount passed through NumberFormatter's grouping format.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;
import com.melvoria.housekeeper.utils.NumberFormatter;

import java.util.List;

/**
 * One row per day: the date, its trade count and its takings.
 */
public class CollectRecordTotalAdapter extends BaseQuickAdapter<TransTotalEntity.DataBean.DataListBean, BaseViewHolder> {

    public CollectRecordTotalAdapter(List<TransTotalEntity.DataBean.DataListBean> data) {
        super(R.layout.item_collect_record_total, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransTotalEntity.DataBean.DataListBean item) {
        helper.setText(R.id.tv_time, item.getTransDate());
        // A count of 12 shows "共12笔".
        helper.setText(R.id.tv_num, "共" + item.getTotalCount() + "笔");
        helper.setText(R.id.tv_money, NumberFormatter.formatWithGrouping(item.getTotalAmount()));
    }
}
