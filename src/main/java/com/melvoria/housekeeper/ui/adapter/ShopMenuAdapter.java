/*
 * Backs a GridView or ListView with a private copy of menu entries, drawing each one as the
 * platform's one-line text item. setData replaces the copy and asks the view to redraw. Positions
 * serve as item ids, so an id names a slot rather than an entry across reloads.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvoria.housekeeper.mvp.model.entities.CaiPuMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The home grid of menu entries: each cell shows an entry's name; the grid's click listener opens
 * its page.
 */
public class ShopMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<CaiPuMenu.DataBean.ContentBean> items = new ArrayList<>();

    public ShopMenuAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CaiPuMenu.DataBean.ContentBean> data) {
        items.clear();
        // A null list leaves the grid empty instead of throwing.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; the cast to TextView relies on simple_list_item_1
        // having a TextView as its root.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(items.get(position).getName());
        return view;
    }
}
