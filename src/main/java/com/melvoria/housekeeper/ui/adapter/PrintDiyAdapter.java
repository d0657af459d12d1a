/*
 * Lists print items as checkboxes and keeps each item's enable flag in step with its box, so that
 * getEnabledItems can collect, in list order, the items the user left switched on.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.PrintItemBean;

import java.util.ArrayList;
import java.util.List;

public class PrintDiyAdapter extends BaseQuickAdapter<PrintItemBean, BaseViewHolder> {


    public PrintDiyAdapter() {
        super(R.layout.activity_device_make);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PrintItemBean item) {
        CheckBox cb = helper.getView(R.id.cb);

        // Cleared first because the box may be recycled: without this, setChecked below would fire
        // the previous item's listener and overwrite that item's flag.
        cb.setOnCheckedChangeListener(null);

        cb.setText(item.getName());
        cb.setChecked(item.getEnable() == 1);
        // Only items whose isMust is 0 can be toggled.
        cb.setEnabled(item.getIsMust() == 0);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setEnable(isChecked ? 1 : 0);
            }
        });
    }

    /**
     * Builds a new list and only reads the adapter's data.
     */
    public List<PrintItemBean> getEnabledItems() {
        List<PrintItemBean> beans = new ArrayList<>();
        for (PrintItemBean datum : getData()) {
            if (datum.getEnable() == 1) {
                beans.add(datum);
            }
        }
        return beans;
    }

}
