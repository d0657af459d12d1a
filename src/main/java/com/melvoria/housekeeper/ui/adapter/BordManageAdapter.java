/*
 * Builds a grid from one flat list of mixed items, where each item's getItemType picks its layout
 * and its branch in convert. Types 1 and 2 share board_manage_item, and the add cell writes "+"
 * and "添加桌台" in place of a number and seats. The casts require type 0 items to be QrBoardAreaBean
 * and type 1 items to be QrBoardBean.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardBean;

import java.util.List;

/**
 * The store's tables by area: an area's name (type 0), its tables with their seats (type 1) and
 * the cell that adds a table to it (type 2).
 */
public class BordManageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public BordManageAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.board_manage_area_item);
        addItemType(1, R.layout.board_manage_item);
        // Uses the table layout, so the add cell looks like a table cell.
        addItemType(2, R.layout.board_manage_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_area_name, ((QrBoardAreaBean) item).getBoardAreaName());
                break;
            case 1:
                helper.setText(R.id.tv_board_no, ((QrBoardBean) item).getBoardNo());
                // The seat count is followed by "人", so 4 seats show "4人".
                helper.setText(R.id.tv_seats, ((QrBoardBean) item).getSeats() + "人");
                break;
            // Type 2, and any other type, is drawn as an add cell.
            default:
                helper.setText(R.id.tv_board_no, "+");
                helper.setText(R.id.tv_seats, "添加桌台");
                break;
        }
    }
}
