/*
 * A draggable list of tables, each row showing the table's number. BaseItemDraggableAdapter moves
 * items within the list it was given as rows are dragged, so reading that list afterwards gives
 * the new order.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardBean;

import java.util.List;

/**
 * The tables of one area in the order they are to be saved; rows are dragged to reorder them.
 */
public class BoardSortAdapter extends BaseItemDraggableAdapter<QrBoardBean, BaseViewHolder> {

    public BoardSortAdapter(List<QrBoardBean> data) {
        super(R.layout.qr_cate_sort_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QrBoardBean item) {
        helper.setText(R.id.tv_name, item.getBoardNo());
    }
}
