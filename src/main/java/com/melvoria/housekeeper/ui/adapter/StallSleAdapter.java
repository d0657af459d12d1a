/*
 * Lists stalls and keeps a single pick. selectItem empties selectedMap, stores the chosen stall
 * under its id and redraws every row, and convert ticks a row when its id is in the map.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The stalls to pick one from, each row its name and a tick when picked; the pick is kept by the
 * stall's id.
 */
public class StallSleAdapter extends BaseQuickAdapter<StallBean, BaseViewHolder> {
    /**
     * Keyed by String.valueOf of the stall's id, so a stall from a reloaded list with the same id
     * stays ticked; selectItem always leaves exactly one entry.
     */
    private final HashMap<String, StallBean> selectedMap = new LinkedHashMap<>();

    public StallSleAdapter() {
        super(R.layout.item_all_shop);
    }

    @Override
    protected void convert(BaseViewHolder helper, StallBean item) {
        helper.setText(R.id.tv_shop_name, item.getStoreName());
        helper.setVisible(R.id.iv_shop_checked, selectedMap.containsKey(String.valueOf(item.getWopShopId())));
    }

    /** Picks the stall in place of the one picked before. */
    public void selectItem(StallBean bean) {
        selectedMap.clear();
        selectedMap.put(String.valueOf(bean.getWopShopId()), bean);
        notifyDataSetChanged();
    }

    public HashMap<String, StallBean> getSelectedMap() {
        return selectedMap;
    }
}
