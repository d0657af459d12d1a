/*
 * Binds each DeviceList.DataBean to a device row with its name, SN and link status, and registers
 * the status label as a child click target so the screen's item-child listener receives taps on
 * it.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceList;

/**
 * The rows of RelevanceQrCardActivity: a device or fitting that can be linked to the code card,
 * with its name, SN and whether it is linked; its status (stv_status) links or unlinks it.
 */
public class RelevanceQrCardAdapter extends BaseQuickAdapter<DeviceList.DataBean, BaseViewHolder> {

    public RelevanceQrCardAdapter() {
        super(R.layout.item_relevance_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceList.DataBean item) {
        helper.setText(R.id.tv_device_name, item.getDevice_name());
        helper.setText(R.id.tv_sn, item.getSn());
        // The status follows getRelateQRVoiceCard(): 0 shows "关联" and any other value shows "已关联".
        helper.setText(R.id.stv_status, item.getRelateQRVoiceCard() == 0 ? "关联" : "已关联");
        helper.addOnClickListener(R.id.stv_status);
    }
}
