/*
 * Binds each application record to a row of four text fields, reading from the base adapter's
 * dataList, with super.onBindViewHolder run first on every bind. The amount gets a 元 suffix, and
 * the remark line is hidden when the remark is empty.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.SaleRecordEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

/**
 * One row per application: what was applied for, the amount, when, and the reason when refused.
 */
public class SaleRecordAdapter extends BaseRecyclerViewAdapter<SaleRecordEntity.DataBean.ListBean, SaleRecordAdapter.ViewHolder> {

    public SaleRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sale_record_item, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SaleRecordEntity.DataBean.ListBean record = dataList.get(position);
        holder.nameView.setText(record.getApplyName());
        // The amount is concatenated as it is, so an amount of 12.5 shows as "12.5元".
        holder.amountView.setText(record.getAmount() + "元");
        holder.timeView.setText(record.getApplyTime());
        // TextUtils.isEmpty treats null and "" alike, so both hide the remark; visibility is set
        // on every bind because rows are recycled.
        holder.remarkView.setVisibility(TextUtils.isEmpty(record.getRemark()) ? View.GONE : View.VISIBLE);
        // The text is set even when the line is hidden, which clears what a recycled row showed
        // before.
        holder.remarkView.setText(record.getRemark());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView amountView;
        private final TextView timeView;
        private final TextView remarkView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_apply_name);
            amountView = itemView.findViewById(R.id.tv_apply_amount);
            timeView = itemView.findViewById(R.id.tv_apply_time);
            remarkView = itemView.findViewById(R.id.tv_apply_remark);
        }
    }
}
