/*
 * Binds each DeviceEntity.DataBean from the constructor's list to a row with its name, its SN and
 * a check icon. The picked state lives in each bean's isCheck flag, so changing a pick means
 * updating the bean and rebinding its row.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;

import java.util.List;

/**
 * The device tab of ShopAddNewActivity: each device with a check mark telling whether it is picked
 * for the shop.
 */
public class ShopAddNewAdapter extends BaseQuickAdapter<DeviceEntity.DataBean, BaseViewHolder> {

    public ShopAddNewAdapter(List<DeviceEntity.DataBean> data) {
        super(R.layout.item_shop_add_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceEntity.DataBean item) {
        helper.setText(R.id.tv_device_name, item.getDevice_name());
        helper.setText(R.id.tv_sn, item.getSn());
        ImageView check = helper.getView(R.id.iv_check);
        // An icon is set in both states, so a recycled row never keeps the previous device's mark.
        check.setImageResource(item.isCheck() ? R.mipmap.round_check_fill : R.mipmap.round_closed_fill);
    }
}
