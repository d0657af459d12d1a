/*
 * Shows SelectPopupBean rows as checked text items, with one selected index held by the adapter.
 * setSelectedPosition stores a data index and redraws every row, and getSelectedItem reads the
 * item at that index.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.SelectPopupBean;

import java.util.List;

/**
 * The rows of SelectPopup; the selected one (the first until another is picked) is checked.
 */
public class SlePopAdapter<T extends SelectPopupBean> extends BaseQuickAdapter<T, BaseViewHolder> {
    private int selectedPosition = 0;

    public SlePopAdapter(List<T> data) {
        super(R.layout.sle_pop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        CheckedTextView ct = helper.getView(R.id.ct);
        ct.setText(item.getSelectText());
        // Layout positions count header rows, so the header count is subtracted before comparing
        // with a data index: with one header, the row at layout position 2 is data index 1.
        ct.setChecked(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public T getSelectedItem() {
        return getItem(selectedPosition);
    }
}
