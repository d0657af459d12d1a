/*
 * Binds each SnListBean of a category to a row with the device name and SN, reading rows from the
 * base adapter's dataList. It uses the same bean type as RelateDeviceAdapter's nested lists but
 * shows no check state.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

/**
 * The devices of one product category in a shop form: a row per device, its name and SN.
 */
public class SmartPosAdapter extends BaseRecyclerViewAdapter<RelateDeviceEntity.DataBean.SnListBean, SmartPosAdapter.ViewHolder> {

    public SmartPosAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base class's bind runs first on every row, before the name and SN are set.
        super.onBindViewHolder(holder, position);
        RelateDeviceEntity.DataBean.SnListBean item = dataList.get(position);
        holder.nameView.setText(item.getDevice_name());
        holder.snView.setText(item.getSn());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself
        // and uses the parent's layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_pos, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView snView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_device_name);
            snView = itemView.findViewById(R.id.tv_sn);
        }
    }
}
