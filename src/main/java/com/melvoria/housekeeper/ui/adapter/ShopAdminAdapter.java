/*
 * Binds each staff entry to a row of name, role and phone, with the role text taken from roleName,
 * which maps the numeric admin type to a label.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;

import java.util.List;

/**
 * The staff tab of ShopAddNewActivity: name, role and phone of each staff account of the shop.
 */
public class ShopAdminAdapter extends BaseQuickAdapter<MineShopAdminEntity.DataList, BaseViewHolder> {

    public ShopAdminAdapter(List<MineShopAdminEntity.DataList> data) {
        super(R.layout.item_shop_admin, data);
    }

    /** 0 shop manager, 1 clerk. */
    static String roleName(int shopAdminType) {
        if (shopAdminType == 0) {
            return "店长";
        }
        if (shopAdminType == 1) {
            return "店员";
        }
        return "";
    }

    @Override
    protected void convert(BaseViewHolder helper, MineShopAdminEntity.DataList item) {
        helper.setText(R.id.tv_name, item.getShopAdminName());
        helper.setText(R.id.tv_role, roleName(item.getShopAdminType()));
        helper.setText(R.id.tv_phone, item.getShopAdminPhone());
    }
}
