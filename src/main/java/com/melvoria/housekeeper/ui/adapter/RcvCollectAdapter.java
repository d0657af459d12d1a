/*
 * Each row is one day from the base adapter's dataList: a head built from the day's first record
 * and a block of trade rows inflated into ll_trades on every bind. The head's count and money
 * strings are computed once per bind and reused both for display and as extras of the Intent that
 * opens CollectRecordDayActivity, so the day screen shows the same figures the list did.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.RecordBean;
import com.melvoria.housekeeper.mvp.model.bean.RecordItemBean;
import com.melvoria.housekeeper.ui.activity.mine.CollectRecordDayActivity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;
import com.melvoria.housekeeper.utils.NumberFormatter;

import java.util.List;

/**
 * Collection records by date: each date's head (the date, its number of trades and its takings,
 * as its records carry them) and then its trades (way paid, time, amount). Tapping a head opens that day's screen (CollectRecordDayActivity).
 */
public class RcvCollectAdapter extends BaseRecyclerViewAdapter<RecordBean.DataBean, RcvCollectAdapter.ViewHolder> {

    public RcvCollectAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rcv_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RecordBean.DataBean day = dataList.get(position);
        List<RecordItemBean> records = day.getData();
        // The day totals come from the first record only; an empty day has no first record.
        RecordItemBean first = records.isEmpty() ? null : records.get(0);
        // The record's own total wins; without it the number of records is used, so three records
        // with no total read 3笔 and an empty day reads 0笔.
        String orderNum = (first != null && first.getTotal_trade_count() != null ? first.getTotal_trade_count() : records.size()) + "笔";
        // An empty day shows 0.00 without going through the formatter.
        String money = first != null ? NumberFormatter.formatWithGrouping(first.getOrder_total_actual_amount()) : "0.00";
        holder.titleView.setText(day.getTime());
        holder.orderNumView.setText(orderNum);
        holder.moneyView.setText(money);
        // Captures this bind's day and strings, so a recycled row opens the day it now shows.
        holder.headView.setOnClickListener(v -> {
            Intent intent = new Intent(context, CollectRecordDayActivity.class);
            intent.putExtra("title", day.getTime());
            intent.putExtra("orderNum", orderNum);
            intent.putExtra("money", money);
            context.startActivity(intent);
        });

        // The holder is recycled, so the previous day's trade rows are cleared before this day's
        // are added.
        holder.tradesView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (RecordItemBean record : records) {
            // Inflated against ll_trades for its layout params but not attached until addView
            // below.
            View row = inflater.inflate(R.layout.item_collect_record_day, holder.tradesView, false);
            ((TextView) row.findViewById(R.id.tv_trade_type)).setText(record.getTrade_type_name());
            ((TextView) row.findViewById(R.id.tv_trade_time)).setText(record.getTrade_time());
            ((TextView) row.findViewById(R.id.tv_trade_amount)).setText(NumberFormatter.formatWithGrouping(record.getOrder_amount()));
            holder.tradesView.addView(row);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final View headView;
        private final TextView titleView;
        private final TextView orderNumView;
        private final TextView moneyView;
        private final LinearLayout tradesView;

        ViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.ll_item_click);
            titleView = itemView.findViewById(R.id.tv_title);
            orderNumView = itemView.findViewById(R.id.tv_order_num);
            moneyView = itemView.findViewById(R.id.tv_money);
            tradesView = itemView.findViewById(R.id.ll_trades);
        }
    }
}
