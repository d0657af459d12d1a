/*
 * Supplies the second-level rows shown inside DeviceSubAdapter's nested list. Each row is inflated
 * from its own layout, and the holder looks up its name and count views once. Items are plain
 * Objects, and binding passes straight through to the base adapter.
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
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

public class DeviceSub2Adapter extends BaseRecyclerViewAdapter<Object, DeviceSub2Adapter.ViewHolder> {

    public DeviceSub2Adapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_sub2_item, parent, false);
        return new ViewHolder(item);
    }

    /**
     * Keeps the device name and count views found when the row is inflated, so later binds need no
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView deviceNameView;
        private TextView deviceNumView;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceNameView = itemView.findViewById(R.id.tv_device_name);
            deviceNumView = itemView.findViewById(R.id.tv_device_num);
        }
    }

}
