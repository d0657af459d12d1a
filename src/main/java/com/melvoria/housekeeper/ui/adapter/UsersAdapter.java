/*
 * Binds each LoginEntity.DataBean of a login to an item_login_user row, showing its merchant name
 * and user name as received. The constructor passes only the layout, so the rows come from the
 * base adapter's data setters.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;

/**
 * The accounts of one login on the account picker: merchant name and user name.
 */
public class UsersAdapter extends BaseQuickAdapter<LoginEntity.DataBean, BaseViewHolder> {

    public UsersAdapter() {
        super(R.layout.item_login_user);
    }

    @Override
    protected void convert(BaseViewHolder holder, LoginEntity.DataBean item) {
        holder.setText(R.id.tv_merchant_name, item.getMerchantName());
        holder.setText(R.id.tv_user_name, item.getUsername());
    }
}
