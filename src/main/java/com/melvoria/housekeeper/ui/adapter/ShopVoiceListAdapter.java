/*
 * Binds each shop entry to a row with its name, its code and a switch showing isPushOn, and
 * registers the switch as a child click target. The switch state is taken from the bean on every
 * bind, so after a toggle the bean must be updated for the switch to keep its new state when the
 * row is redrawn.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ShopVoiceListEntity;
import com.suke.widget.SwitchButton;

import java.util.List;

/**
 * The rows of ShopVoiceActivity: a shop's name and code and a switch showing whether its payments
 * are announced. A tap on the switch goes to the screen's OnItemChildClickListener.
 */
public class ShopVoiceListAdapter extends BaseQuickAdapter<ShopVoiceListEntity.DataBean.DataListBean, BaseViewHolder> {

    public ShopVoiceListAdapter(List<ShopVoiceListEntity.DataBean.DataListBean> data) {
        super(R.layout.item_shop_voice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopVoiceListEntity.DataBean.DataListBean item) {
        helper.setText(R.id.tv_shop_name, item.getShopName());
        helper.setText(R.id.tv_shop_code, item.getShopCode());
        SwitchButton switchButton = helper.getView(R.id.sb_shop_voice);
        // Set on every bind, so a recycled row doesn't carry another shop's switch state.
        switchButton.setChecked(item.isPushOn());
        helper.addOnClickListener(R.id.sb_shop_voice);
    }
}
