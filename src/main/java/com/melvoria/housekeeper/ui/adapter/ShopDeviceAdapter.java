/*
 * Binds each product-category count from the shop detail to a row with the category name and its
 * device count followed by 台. Rows are read from the base adapter's dataList, and the class holds
 * no state beyond its view holders.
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
import com.melvoria.housekeeper.mvp.model.entities.ShopDetailEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

/**
 * The device rows of ShopDetailActivity: one per product category, with how many of its devices
 * the shop has.
 */
public class ShopDeviceAdapter extends BaseRecyclerViewAdapter<ShopDetailEntity.DataBean.ProductCategoryCountBean, ShopDeviceAdapter.ViewHolder> {

    public ShopDeviceAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself
        // with the parent's layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base class's bind runs before this row is filled.
        super.onBindViewHolder(holder, position);
        ShopDetailEntity.DataBean.ProductCategoryCountBean item = dataList.get(position);
        holder.nameView.setText(item.getProduct_category_name());
        // The count is concatenated, so a count of 3 shows "3台" and 0 shows "0台"; rows for empty
        // categories are not skipped.
        holder.countView.setText(item.getCount() + "台");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView countView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_device_category);
            countView = itemView.findViewById(R.id.tv_device_count);
        }
    }
}
