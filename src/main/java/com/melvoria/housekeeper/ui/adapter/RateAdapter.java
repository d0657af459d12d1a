/*
 * Binds each settlement entry's type and rate strings into item_rate exactly as received, with no
 * formatting; the list given to the constructor is the adapter's initial data.
 */
package com.melvoria.housekeeper.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.RateEntity;

import java.util.List;

/**
 * The merchant's fee rates, each row the kind of settlement and its rate.
 */
public class RateAdapter extends BaseQuickAdapter<RateEntity.DataBean.StlmListBean, BaseViewHolder> {

    public RateAdapter(@Nullable List<RateEntity.DataBean.StlmListBean> data) {
        // A null list is allowed and leaves the adapter empty.
        super(R.layout.item_rate, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RateEntity.DataBean.StlmListBean item) {
        helper.setText(R.id.tv_rate_type, item.getStlmType());
        helper.setText(R.id.tv_rate, item.getStlmRate());
    }
}
