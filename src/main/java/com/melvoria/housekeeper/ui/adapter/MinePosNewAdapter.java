/*
 * Binds each device's name, SN, kind and shop name into item_mine_pos_new and registers its two
 * buttons as child clicks, so the screen tells them apart by view id in its child click listener.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;

/**
 * The rows of MinePosNewActivity: a device with its name, SN, kind and shop, and two buttons, its
 * payment code (tv_receive_code) and its settings (tv_set).
 */
public class MinePosNewAdapter extends BaseQuickAdapter<DeviceEntity.DataBean, BaseViewHolder> {

    public MinePosNewAdapter() {
        super(R.layout.item_mine_pos_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceEntity.DataBean item) {
        helper.setText(R.id.tv_device_name, item.getDevice_name());
        helper.setText(R.id.tv_sn, item.getSn());
        helper.setText(R.id.tv_category, item.getProduct_category_name());
        helper.setText(R.id.tv_shop_name, item.getShop_name());
        // Both ids are registered in one call; a tap on either goes to the same child listener.
        helper.addOnClickListener(R.id.tv_receive_code, R.id.tv_set);
    }
}
