/*
 * Binds each XPosRelateDeviceList.DataBean to a device row with its name and SN, using the same
 * row layout as the other link lists.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.XPosRelateDeviceList;

/**
 * The rows of RelevanceXPosActivity: a device of the shop that can print the XPOS's tickets, with
 * its name, SN and whether it is bound (a tap on the row binds or unbinds it).
 */
public class RelevanceXposAdapter extends BaseQuickAdapter<XPosRelateDeviceList.DataBean, BaseViewHolder> {

    public RelevanceXposAdapter() {
        super(R.layout.item_relevance_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, XPosRelateDeviceList.DataBean item) {
        helper.setText(R.id.tv_device_name, item.getDevice_name());
        helper.setText(R.id.tv_sn, item.getSn());
        // getIsBind() of 0 shows "关联" and any other value shows "已关联"; no child click is
        // registered, so taps arrive as row clicks.
        helper.setText(R.id.stv_status, item.getIsBind() == 0 ? "关联" : "已关联");
    }
}
