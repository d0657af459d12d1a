/*
 * Binds each shop's name, code, open state and its device and staff counts, and registers the two
 * count areas and the close area as child clicks that the screen tells apart by view id.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopNewEntity;

/**
 * The rows of MineShopNewActivity: a shop with its linked cashier devices (ll_bind_shop1) and
 * staff (ll_bind_shop2); swiping shows ll_unbind_shop, which closes the shop.
 */
public class MineShopNewAdapter extends BaseQuickAdapter<MineShopNewEntity.DataBean.DataListBean, BaseViewHolder> {

    public MineShopNewAdapter() {
        super(R.layout.item_mine_shop_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineShopNewEntity.DataBean.DataListBean item) {
        helper.setText(R.id.tv_shop_name, item.getShop_name());
        helper.setText(R.id.tv_shop_code, item.getShop_code());
        // Only status 1 reads as open; every other value, 0 included, reads as closed.
        helper.setText(R.id.tv_shop_status, 1 == item.getShop_status() ? "营业中" : "已关店");
        // The counts are ints, so they go through String.valueOf; passing the int itself would be
        // taken as a string resource id.
        helper.setText(R.id.tv_device_count, String.valueOf(item.getTotal_device()));
        helper.setText(R.id.tv_admin_count, String.valueOf(item.getTotal_admin()));
        helper.addOnClickListener(R.id.ll_bind_shop1, R.id.ll_bind_shop2, R.id.ll_unbind_shop);
    }
}
