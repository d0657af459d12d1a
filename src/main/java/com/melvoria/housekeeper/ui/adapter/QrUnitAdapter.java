/*
 * Binds unit names into qr_unit_item cells and marks the picked one by setting its name view
 * selected; the picked index is kept by setSelectedPosition, which redraws all cells, and
 * getSelectedUnit reads the unit at that index.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrUnitBean;

/**
 * The store's goods units as cells, one of them picked (none at first), each with a delete
 * button.
 */
public class QrUnitAdapter extends BaseQuickAdapter<QrUnitBean, BaseViewHolder> {
    int selectedPosition = -1;

    public QrUnitAdapter() {
        super(R.layout.qr_unit_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, QrUnitBean item) {
        holder.setText(R.id.tv_name, item.getUnitName());
        // The row's index comes from the data list through indexOf, not from the holder.
        holder.getView(R.id.tv_name).setSelected(getData().indexOf(item) == selectedPosition);
        holder.addOnClickListener(R.id.tv_delete);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /** The picked unit, or null. */
    public QrUnitBean getSelectedUnit() {
        // With -1, the start value, this yields null.
        return getItem(selectedPosition);
    }
}
