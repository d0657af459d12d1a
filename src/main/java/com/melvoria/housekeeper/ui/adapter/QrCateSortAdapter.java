/*
 * Uses the library's draggable adapter so rows can be moved by drag; it starts with no data, and
 * after a drag the adapter's data list holds the new order that the screen reads back.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;

/**
 * The categories in the order they are to be saved; rows are dragged to reorder them.
 */
public class QrCateSortAdapter extends BaseItemDraggableAdapter<QrGoodsCategoryBean, BaseViewHolder> {

    public QrCateSortAdapter() {
        super(R.layout.qr_cate_sort_item, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, QrGoodsCategoryBean item) {
        holder.setText(R.id.tv_name, item.getCategoryName());
    }
}
