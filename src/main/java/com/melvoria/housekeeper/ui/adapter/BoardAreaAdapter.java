/*
 * Lists table areas in qr_cate_item rows. addOnClickListener registers the delete icon as a child
 * click, so the screen's child-click listener receives the tap with the row's position and decides
 * what deleting does.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;

/**
 * The store's table areas, each row its name and a delete button.
 */
public class BoardAreaAdapter extends BaseQuickAdapter<QrBoardAreaBean, BaseViewHolder> {

    public BoardAreaAdapter() {
        super(R.layout.qr_cate_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, QrBoardAreaBean item) {
        helper.setText(R.id.tv_name, item.getBoardAreaName());
        helper.addOnClickListener(R.id.iv_delete);
    }
}
