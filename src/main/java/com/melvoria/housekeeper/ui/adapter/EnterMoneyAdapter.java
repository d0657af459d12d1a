/*
 * Lists ledger entries, each showing a category description, the remaining balance after 余额, an
 * entry date and a bill amount. The bill amount goes through NumberFormatter for grouping. The
 * entry's dw_type decides whether it is shown as it is or with a leading minus.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.EnterMoneyEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;
import com.melvoria.housekeeper.utils.NumberFormatter;

public class EnterMoneyAdapter extends BaseRecyclerViewAdapter<EnterMoneyEntity.DataBean.SecordListBean, EnterMoneyAdapter.ViewHolder> {


    public EnterMoneyAdapter(Context context) {
        super(context);
    }

    /**
     * Suppresses the lint warning about concatenating strings inside setText.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        EnterMoneyEntity.DataBean.SecordListBean item = dataList.get(position);
        holder.categoryDescView.setText(item.getTrade_category_desc());
        // The balance is shown as it arrives and is not passed through NumberFormatter, unlike the
        // bill amount.
        holder.freeAmtView.setText("余额 "+item.getAccount_free_amt());
        holder.dateView.setText(item.getTranslog_date());

        // "D" shows the grouped amount unchanged and "W" puts "-" before it. Any other dw_type
        // sets no amount text in this bind.
        switch (item.getDw_type()){
            case "D":
                holder.billAmtView.setText(NumberFormatter.formatWithGrouping(item.getTranslog_bill_amt()));
                break;
            case "W":
                holder.billAmtView.setText("-"+NumberFormatter.formatWithGrouping(item.getTranslog_bill_amt()));
                break;
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_enter_moeny_item, parent, false);
        return new ViewHolder(item);
    }

    /**
     * Holds the four text views found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryDescView;
        private TextView billAmtView;
        private TextView dateView;
        private TextView freeAmtView;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryDescView = itemView.findViewById(R.id.tv_category_desc);
            billAmtView = itemView.findViewById(R.id.tv_translog_bill_amt);
            dateView = itemView.findViewById(R.id.tv_translog_date);
            freeAmtView = itemView.findViewById(R.id.tv_free_amt);
        }
    }

}
