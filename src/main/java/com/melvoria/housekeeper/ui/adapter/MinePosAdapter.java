/*
 * Keeps its own list of devices, which callers fill through the live list returned by getData and
 * must then notify the adapter about; each bind writes five text fields and attaches a click
 * handler that reports the row's item and current position to the listener set by
 * setOnItemClickListener.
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
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of MinePosActivity: a device's name, kind, SN, shop and repair status; a tap on a row
 * goes to the item click listener.
 */
public class MinePosAdapter extends RecyclerView.Adapter<MinePosAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(DeviceEntity.DataBean item, int position);
    }

    private final Context context;
    /**
     * Final and handed out as is, so the adapter and its callers always share one list.
     */
    private final List<DeviceEntity.DataBean> data = new ArrayList<>();
    /**
     * May be null or set after rows are bound; the click handler reads it only when tapped.
     */
    private OnItemClickListener listener;

    public MinePosAdapter(Context context) {
        this.context = context;
    }

    public List<DeviceEntity.DataBean> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_pos, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceEntity.DataBean item = data.get(position);
        holder.name.setText(item.getDevice_name());
        holder.category.setText(item.getProduct_category_name());
        holder.sn.setText(item.getSn());
        holder.shop.setText(item.getShop_name());
        holder.status.setText(item.getWx_status());
        // A new handler per bind replaces the one the recycled view held, so a tap always reports
        // the item bound last.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at tap time, so it follows moves since binding and
                // can be RecyclerView.NO_POSITION (-1) once the row is being removed.
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView category;
        final TextView sn;
        final TextView shop;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_device_name);
            category = itemView.findViewById(R.id.tv_category);
            sn = itemView.findViewById(R.id.tv_sn);
            shop = itemView.findViewById(R.id.tv_shop_name);
            status = itemView.findViewById(R.id.tv_wx_status);
        }
    }
}
