/*
 * The picker's adapter keeps its picks in selectedMap: checkShop updates the map and redraws every
 * row, and convert ticks a row when its shop code is in the map, so rows and picks are matched
 * only through the code. setMultiple must be set before picking starts, since it changes what
 * checkShop does.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.AllShopEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The shops to pick from, each row its name and a tick when picked. Picks are kept by shop code:
 * checkShop picks one shop (in single mode it replaces the pick, in multiple mode it toggles it);
 * getSelectedMap gives the picks.
 */
public class AllShopAdapter extends BaseQuickAdapter<AllShopEntity.DataBean, BaseViewHolder> {

    /**
     * A LinkedHashMap, so getSelectedMap gives the picks in the order they were made.
     */
    private final HashMap<String, ShopInfoBean> selectedMap = new LinkedHashMap<>();
    private boolean multiple;

    public AllShopAdapter() {
        super(R.layout.item_all_shop);
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    /** Picks the shop (null picks nothing). */
    public void checkShop(ShopInfoBean shop) {
        if (shop == null) {
            return;
        }
        // A null code is stored under "", the same key convert uses for a null code, so such a row
        // still shows its tick.
        String key = shop.shopCode == null ? "" : shop.shopCode;
        if (multiple) {
            // remove returns null when the code was not picked, so it is added; a second tap on
            // the same code removes it.
            if (selectedMap.remove(key) == null) {
                selectedMap.put(key, shop);
            }
        } else {
            selectedMap.clear();
            selectedMap.put(key, shop);
        }
        notifyDataSetChanged();
    }

    /** The picked shops by shop code. */
    public HashMap<String, ShopInfoBean> getSelectedMap() {
        // The live map is returned, so later picks change what the caller holds.
        return selectedMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllShopEntity.DataBean item) {
        String key = item.getShopCode() == null ? "" : item.getShopCode();
        helper.setText(R.id.tv_shop_name, item.getShopName());
        helper.setVisible(R.id.iv_shop_checked, selectedMap.containsKey(key));
    }
}
