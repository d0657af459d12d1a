/*
 * Builds first-level device rows, each with name and count views and an inner RecyclerView of
 * second-level rows drawn by DeviceSub2Adapter. Every bind gives the inner list a new layout
 * manager and child adapter. It then fills that adapter with three new Object items, so every row
 * shows three child rows whatever its own item is.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

public class DeviceSubAdapter extends BaseRecyclerViewAdapter<Object, DeviceSubAdapter.SubViewHolder> {

    public DeviceSubAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull SubViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        //二级菜单
        holder.deviceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new child adapter per bind means a recycled row never keeps another row's child list.
        // It also means each bind allocates an adapter and a layout manager.
        BaseRecyclerViewAdapter<Object, DeviceSub2Adapter.ViewHolder> adapter = new DeviceSub2Adapter(context);
        holder.deviceRecyclerView.setAdapter(adapter);
        ArrayList<Object> data = new ArrayList<>();
        data.add(new Object());
        data.add(new Object());
        data.add(new Object());
        // The child count is always three, whatever the position or the row's data.
        adapter.setData(data);

    }

    @NonNull
    @Override
    public SubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_sub_item, parent, false);
        return new SubViewHolder(item);
    }

    /**
     * Caches the row's name and count views and the inner list that holds the second-level rows.
     */
    class SubViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView countView;
        //二级菜单
        private RecyclerView deviceRecyclerView;

        public SubViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_device_count);
            deviceRecyclerView = itemView.findViewById(R.id.rv_device);
        }
    }
}
