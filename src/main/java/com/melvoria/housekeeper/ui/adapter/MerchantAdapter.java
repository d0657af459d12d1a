/*
 * Binds merchant summaries from the base adapter's dataList to item_boss_merchant rows, using a
 * plain holder that looks up its three text views once when created; the trade count is printed as
 * a plain integer string and the trade amount through NumberFormatter.formatWithGrouping.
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
import com.melvoria.housekeeper.mvp.model.entities.MerchantEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;
import com.melvoria.housekeeper.utils.NumberFormatter;

/**
 * The boss's merchants, each with its trade count and takings of the period.
 */
public class MerchantAdapter extends BaseRecyclerViewAdapter<MerchantEntity.DataBean, MerchantAdapter.ViewHolder> {

    public MerchantAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, since RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_merchant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MerchantEntity.DataBean item = dataList.get(position);
        holder.name.setText(item.getMerName());
        holder.count.setText(String.valueOf(item.getTradeCount()));
        holder.money.setText(NumberFormatter.formatWithGrouping(item.getTradeAmount()));
    }

    /**
     * Holds the row's name, count and money views so binding does not search the view tree each
     * time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;
        final TextView money;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            count = itemView.findViewById(R.id.tv_num);
            money = itemView.findViewById(R.id.tv_money);
        }
    }
}
