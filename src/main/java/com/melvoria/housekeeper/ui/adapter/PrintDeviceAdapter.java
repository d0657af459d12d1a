/*
 * Binds each printer's device name, maker display name and SN into print_device_item; no child
 * clicks are registered, so taps arrive through the item click listener the screen sets.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.PrintDeviceBean;

/**
 * The store's receipt printers: name, maker and SN; a tap opens the printer's settings.
 */
public class PrintDeviceAdapter extends BaseQuickAdapter<PrintDeviceBean, BaseViewHolder> {

    public PrintDeviceAdapter() {
        super(R.layout.print_device_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintDeviceBean item) {
        helper.setText(R.id.tv_name, item.getDeviceName());
        helper.setText(R.id.tv_firm_name, item.getFirmShowName());
        // Only the SN gets a label prefix; the other two are shown as given.
        helper.setText(R.id.tv_sn, "SN：" + item.getSn());
    }
}
