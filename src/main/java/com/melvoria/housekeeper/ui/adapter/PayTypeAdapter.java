/*
 * Shows one row per order type of a day report in a RecyclerView, with each row's amount, order
 * count, name and icon. onCreateViewHolder inflates the row, and the ViewHolder looks up its four
 * views once. onBindViewHolder reads the entity at the position from the base class's dataList and
 * fills those cached views.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DayReportEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.NumberFormatter;

public class PayTypeAdapter extends BaseRecyclerViewAdapter<DayReportEntity.DataBean.OrderType, PayTypeAdapter.ViewHolder> {


    public PayTypeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while leaving the attaching to the RecyclerView.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pay_type_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DayReportEntity.DataBean.OrderType entity = dataList.get(position);
        // The amount gets thousands grouping from NumberFormatter plus a currency suffix, and the
        // count is shown with a unit suffix.
        holder.moneyView.setText(NumberFormatter.formatWithGrouping(entity.getOrder_amount()) + "元");
        holder.countView.setText(entity.getOrder_count() + "笔");
        holder.nameView.setText(entity.getTrade_type_name());
        // The icon is loaded again on every bind from the entity's mini URL into the recycled
        // ImageView.
        ImageLoader2.loadImage(context, entity.getMini_url(), holder.iconView);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView moneyView;
        private TextView countView;
        private TextView nameView;
        private ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            moneyView = view.findViewById(R.id.tv_pay_type_money);
            countView = view.findViewById(R.id.tv_pay_type_count);
            nameView = view.findViewById(R.id.tv_pay_type_name);
            iconView = view.findViewById(R.id.iv_pay_type_icon);
        }
    }
}
