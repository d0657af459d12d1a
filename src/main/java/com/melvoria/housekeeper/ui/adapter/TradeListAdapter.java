/*
 * Backs a ListView-style BaseAdapter with its own list. setData copies the given rows in and
 * notifies, and getView fills one item_trade_list row per trade, reusing a recycled view when one
 * is offered.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.FreezeDeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The trades of ChatCheckActivity's list: time, pay type and amount of each trade that counts
 * towards a device's activation campaign.
 */
public class TradeListAdapter extends BaseAdapter {

    /**
     * The adapter owns this list and copies the caller's rows into it, so later changes to the
     * caller's list show only after another setData.
     */
    private final List<FreezeDeviceEntity.DataBean.ActivityDeviceTradeListBean> data = new ArrayList<>();

    /** Replaces the rows; null clears them. */
    public void setData(List<FreezeDeviceEntity.DataBean.ActivityDeviceTradeListBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FreezeDeviceEntity.DataBean.ActivityDeviceTradeListBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the three text views, so it is reused and only its texts
        // are replaced; the views are still looked up on every call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_list, parent, false);
        FreezeDeviceEntity.DataBean.ActivityDeviceTradeListBean trade = getItem(position);
        ((TextView) view.findViewById(R.id.tv_trade_time)).setText(trade.getTrade_time());
        ((TextView) view.findViewById(R.id.tv_trade_type)).setText(trade.getTrade_type_name());
        ((TextView) view.findViewById(R.id.tv_trade_amt)).setText(trade.getTrade_amt());
        return view;
    }
}
