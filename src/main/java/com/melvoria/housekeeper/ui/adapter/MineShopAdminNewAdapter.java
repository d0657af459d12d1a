/*
 * Binds each staff account's name, phone, shop and role into item_mine_shop_admin_new, borrowing
 * ShopAdminAdapter.roleName to turn the type code into a role label so both staff lists name roles
 * the same way.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;

/**
 * The rows of MineShopAdminNewActivity: one staff account with its role and shops; swiping shows
 * ll_delete.
 */
public class MineShopAdminNewAdapter extends BaseQuickAdapter<MineShopAdminEntity.DataList, BaseViewHolder> {

    public MineShopAdminNewAdapter() {
        super(R.layout.item_mine_shop_admin_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineShopAdminEntity.DataList item) {
        helper.setText(R.id.tv_name, item.getShopAdminName());
        helper.setText(R.id.tv_role, ShopAdminAdapter.roleName(item.getShopAdminType()));
        helper.setText(R.id.tv_phone, item.getShopAdminPhone());
        helper.setText(R.id.tv_shop_name, item.getShopName());
        // The delete area is a child click, left to the screen.
        helper.addOnClickListener(R.id.ll_delete);
    }
}
