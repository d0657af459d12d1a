/*
 * Shows one row per day of collection totals, using BaseQuickAdapter with the
 * collect_record_day_item layout. convert casts each raw item to DataListBean, and fillDayItem
 * writes the row's date, transaction count and total amount.
 */
package com.melvoria.housekeeper.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;

import java.util.List;

public class ManageAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // The list is raw, so an item of any other type fails here with ClassCastException.
        TransTotalEntity.DataBean.DataListBean entity=(TransTotalEntity.DataBean.DataListBean) item;
        fillDayItem(helper,entity);
    }

    public ManageAdapter(@Nullable List data) {
        super(R.layout.collect_record_day_item, data);
    }

    protected void fillDayItem(@NonNull BaseViewHolder helper, TransTotalEntity.DataBean.DataListBean entity){
        helper.setText(R.id.tv_time,entity.getTransDate());
        // %d needs an integer count; a count of 5 becomes "共5笔".
        helper.setText(R.id.tv_order_num,String.format("共%d笔",entity.getTotalCount()));
        helper.setText(R.id.tv_money,entity.getTotalAmount());
    }
}
