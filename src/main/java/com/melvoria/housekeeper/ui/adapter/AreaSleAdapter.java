/*
 * Picks one area by position: setSelectedIndex stores the position and redraws, convert ticks the
 * row at that position, and getSelectedArea returns the item there. The index starts at 0, so the
 * first area is ticked until another is chosen.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;

import java.util.List;

/**
 * The table areas to pick one from; the picked row shows a tick.
 */
public class AreaSleAdapter extends BaseQuickAdapter<QrBoardAreaBean, BaseViewHolder> {
    private int selectedIndex;

    public AreaSleAdapter(List<QrBoardAreaBean> data) {
        super(R.layout.item_all_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QrBoardAreaBean item) {
        helper.setText(R.id.tv_shop_name, item.getBoardAreaName());
        // The position comes from indexOf, so of two equal items only the first can be ticked.
        helper.setVisible(R.id.iv_shop_checked, mData.indexOf(item) == selectedIndex);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public QrBoardAreaBean getSelectedArea() {
        return getItem(selectedIndex);
    }
}
