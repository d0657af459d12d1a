/*
 * Marks one area by adapter position: setSelectedPosition stores it and redraws every row, and
 * convert compares each row's position with it. A marked row shows its left bar on a white
 * background; the others hide the bar and use window_bg_color.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;

import java.util.List;

/**
 * The areas beside the tables being sorted; the selected one (first at the start) is marked.
 */
public class BoardLeftAdapter extends BaseQuickAdapter<QrBoardAreaBean, BaseViewHolder> {
    private int selectedPosition = 0;

    public BoardLeftAdapter(List<QrBoardAreaBean> data) {
        super(R.layout.goods_left_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QrBoardAreaBean item) {
        // getAdapterPosition is the row's current place in the list, so the mark follows a
        // position, not an item.
        boolean selected = selectedPosition == helper.getAdapterPosition();
        helper.setVisible(R.id.left, selected);
        helper.setBackgroundColor(R.id.ll_content, selected ? Color.WHITE : mContext.getResources().getColor(R.color.window_bg_color));
        helper.setText(R.id.tv, item.getBoardAreaName());
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
