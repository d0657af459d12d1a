/*
 * Shows device categories, each row with a category name and a nested vertical list of that
 * category's serial entries drawn by SmartPosAdapter. Binding a row gives its inner RecyclerView a
 * new layout manager and child adapter, then passes in the category's sn list.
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
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

public class CreateShopAdapter extends BaseRecyclerViewAdapter<RelateDeviceEntity.DataBean, CreateShopAdapter.ViewHolder> {

    public CreateShopAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RelateDeviceEntity.DataBean item = dataList.get(position);
        holder.titleView.setText(item.getProduct_category_name());

        // A new child adapter is made on every bind, so a recycled row never keeps the previous
        // category's serials. The cost is one adapter and one layout manager per bind.
        BaseRecyclerViewAdapter<RelateDeviceEntity.DataBean.SnListBean, SmartPosAdapter.ViewHolder> adapter = new SmartPosAdapter(context);
        holder.smartRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.smartRecyclerView.setAdapter(adapter);
        adapter.setData(item.getSnList());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_relate_device_item, parent, false);
        return new ViewHolder(item);
    }

    /**
     * Looks up the title and the inner list once, when the row is inflated, so binding does no
     * view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RecyclerView smartRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            smartRecyclerView = itemView.findViewById(R.id.rcv_smart);
        }
    }


}
