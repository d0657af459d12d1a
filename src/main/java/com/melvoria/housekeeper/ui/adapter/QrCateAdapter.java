/*
 * Binds each category's name and product count into qr_cate_item and registers iv_delete as a
 * child click, so deleting is handled by the screen's child listener.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;

/**
 * The store's goods categories, each row its name, goods count and a delete button.
 */
public class QrCateAdapter extends BaseQuickAdapter<QrGoodsCategoryBean, BaseViewHolder> {

    public QrCateAdapter() {
        super(R.layout.qr_cate_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, QrGoodsCategoryBean item) {
        holder.setText(R.id.tv_name, item.getCategoryName());
        // A count of 3 reads 3个商品.
        holder.setText(R.id.tv_content, item.getProductNum() + "个商品");
        holder.addOnClickListener(R.id.iv_delete);
    }
}
