/*
 * Shows a flat list that mixes merchant headers with their store rows, choosing each row's layout
 * by item type. A tap on a store row starts a screen carrying that store's identifiers. The
 * activity and type given to the constructor are captured by the click listener, so every tap
 * passes the same type.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.StoreEntity;
import com.melvoria.housekeeper.ui.activity.boss.MerchantDealActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.NumberFormatter;

import java.util.HashMap;
import java.util.List;

/**
 * The boss's merchants (type 0), each followed by its stores (type 1) with their trade count and
 * takings of the period; a tapped store opens its trades of the same period.
 */
public class StoreExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public StoreExpandableAdapter(List<MultiItemEntity> data, Activity activity, String type) {
        super(data);
        addItemType(0, R.layout.item_boss_store_group);
        addItemType(1, R.layout.item_boss_merchant);
        // The listener fires for every row, but only store rows pass the instanceof check, so taps
        // on merchant headers do nothing.
        setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity item = getItem(position);
            if (item instanceof StoreEntity.DataBean.ShopBean) {
                StoreEntity.DataBean.ShopBean shop = (StoreEntity.DataBean.ShopBean) item;
                // All values are strings, so ActivityNavigator stores each one as a String extra;
                // a null merchantNo or shopCode goes in as a null String.
                HashMap<String, String> extras = new HashMap<>();
                extras.put("merchantNo", shop.getMerchantNo());
                extras.put("merName", shop.getShopName());
                extras.put("type", type);
                extras.put("shopCode", shop.getShopCode());
                ActivityNavigator.startActivityWithExtras(activity, MerchantDealActivity.class, extras);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Type 0 rows are cast to DataBean and type 1 rows to ShopBean, so the items must match
        // the types registered in the constructor.
        if (item.getItemType() == 0) {
            helper.setText(R.id.tv_name, ((StoreEntity.DataBean) item).getMerName());
        } else {
            StoreEntity.DataBean.ShopBean shop = (StoreEntity.DataBean.ShopBean) item;
            helper.setText(R.id.tv_name, shop.getShopName());
            helper.setText(R.id.tv_num, String.valueOf(shop.getTradeCount()));
            helper.setText(R.id.tv_money, NumberFormatter.formatWithGrouping(shop.getTradeAmount()));
        }
    }
}
