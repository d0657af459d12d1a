/*
 * Binds each DeviceList.DataBean to a device row with its name, its SN and a status label that
 * reads "关联" when getRelateQRVoiceCard() is 0.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceList;

/**
 * The rows of RelevancePJActivity: a device that can take the fitting, with its name, SN and
 * whether it is linked (a tap on the row links or unlinks it).
 */
public class RelevancePJAdapter extends BaseQuickAdapter<DeviceList.DataBean, BaseViewHolder> {

    public RelevancePJAdapter() {
        super(R.layout.item_relevance_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceList.DataBean item) {
        helper.setText(R.id.tv_device_name, item.getDevice_name());
        helper.setText(R.id.tv_sn, item.getSn());
        // Only 0 counts as unlinked; every other value, not just 1, shows "已关联".
        helper.setText(R.id.stv_status, item.getRelateQRVoiceCard() == 0 ? "关联" : "已关联");
    }
}
