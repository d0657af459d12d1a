/*
 * Inflates item_boss_device for each item and binds nothing, since the row shows no data. The item
 * count comes from the base adapter's list, so its size alone decides how many identical rows
 * appear.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

/**
 * One plain device row per item; the boss's device screen gives it placeholder items only.
 */
public class BossDevicesAdapter extends BaseRecyclerViewAdapter<Object, BossDevicesAdapter.ViewHolder> {

    public BossDevicesAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_device, parent, false));
    }

    /**
     * Holds no views, because no row field is ever set.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
