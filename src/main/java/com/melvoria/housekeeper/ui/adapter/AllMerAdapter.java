/*
 * Shows merchants as a plain list of names, reusing the shop row layout item_all_shop with the
 * merchant's name in its shop-name text; this adapter never sets the row's tick.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.AllMerEntity;

/**
 * The merchants to pick from, each row its name.
 */
public class AllMerAdapter extends BaseQuickAdapter<AllMerEntity.DataBean, BaseViewHolder> {

    public AllMerAdapter() {
        super(R.layout.item_all_shop);
    }

    @Override
    protected void convert(BaseViewHolder holder, AllMerEntity.DataBean item) {
        holder.setText(R.id.tv_shop_name, item.getMerchantName());
    }
}
