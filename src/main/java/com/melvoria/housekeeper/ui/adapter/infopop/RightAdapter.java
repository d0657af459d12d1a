/*
 * Lets several devices be picked at once by storing the pick in each DeviceListBean's select flag.
 * select flips one device's flag and redraws that row, and binding copies the flag into the row's
 * selected state.
 */
package com.melvoria.housekeeper.ui.adapter.infopop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

/**
 * The devices of one category in the order filter's device picker: name and serial number; a
 * picked device is marked (its select flag).
 */
public class RightAdapter extends BaseRecyclerViewAdapter<CategoryEntity.DataBean.DeviceListBean, RightAdapter.ViewHolder> {

    public RightAdapter(Context context) {
        super(context);
    }

    /** Picks the device at position, or unpicks it when it was picked. */
    public void select(int position) {
        // Because the flag lives on the bean, a pick survives rebinding and scrolling and stays
        // with the device objects when the same list is set again; a fresh list brings its own
        // flags.
        CategoryEntity.DataBean.DeviceListBean device = dataList.get(position);
        device.setSelect(!device.isSelect());
        // Only this row changes, so only it is redrawn; position must lie within dataList, or get
        // throws.
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_right, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CategoryEntity.DataBean.DeviceListBean device = dataList.get(position);
        holder.nameView.setText(device.getDeviceName());
        holder.snView.setText(device.getSn());
        holder.itemView.setSelected(device.isSelect());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView snView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_device_name);
            snView = itemView.findViewById(R.id.tv_device_sn);
        }
    }
}
