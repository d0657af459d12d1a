/*
 * Shows print firms as a single-choice list. selectedPosition starts at the first row and decides
 * which row's CheckedTextView is checked, and getSelectedItem returns that row's bean.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.PrintFirmBean;

public class PrintFirmAdapter extends BaseQuickAdapter<PrintFirmBean, BaseViewHolder> {


    int selectedPosition = 0;

    public PrintFirmAdapter() {
        super(R.layout.print_firm_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PrintFirmBean item) {
        helper.setText(R.id.tv_firm_name, item.getFirmShowName());
        helper.setText(R.id.tv_module, item.getDeviceType());
        CheckedTextView ct = helper.getView(R.id.ct);
        // A row is checked when its index in the data equals the stored position.
        ct.setChecked(getData().indexOf(item) == selectedPosition);
    }

    public PrintFirmBean getSelectedItem() {
        return getItem(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so that the old selection is unchecked and the new one is checked.
        notifyDataSetChanged();
    }

}
