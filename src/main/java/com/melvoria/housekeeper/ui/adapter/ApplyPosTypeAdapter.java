/*
 * One row per device category from the apply data, each showing its product_category_name; no
 * selection or clicks are handled here, so taps are left to the screen that uses it.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ApplyPosEntity;

/**
 * The device kinds of ApplyPosNewActivity, one row each with its name.
 */
public class ApplyPosTypeAdapter extends BaseQuickAdapter<ApplyPosEntity.DataBean.ProductCategoryListBean, BaseViewHolder> {

    public ApplyPosTypeAdapter() {
        super(R.layout.item_apply_pos_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyPosEntity.DataBean.ProductCategoryListBean item) {
        helper.setText(R.id.tv_category, item.getProduct_category_name());
    }
}
