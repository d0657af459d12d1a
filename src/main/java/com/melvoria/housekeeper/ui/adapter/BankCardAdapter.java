/*
 * Binds each withdrawal card to a row: onCreateViewHolder inflates item_bank_card, and
 * onBindViewHolder lets the base adapter bind first, then sets the bank name and loads the small
 * logo by URL into the row's image. The data comes from the base class's dataList, so the rows
 * follow whatever list it holds.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CardBagEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;
import com.melvoria.housekeeper.utils.ImageLoader2;

/**
 * The merchant's withdrawal cards in the bank-card sheet: a row per card, its bank's logo and
 * name; a tap hands the card on.
 */
public class BankCardAdapter extends BaseRecyclerViewAdapter<CardBagEntity.DataBean, BankCardAdapter.ViewHolder> {

    public BankCardAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base call comes first so that the base class's own binding for the row still runs.
        super.onBindViewHolder(holder, position);
        CardBagEntity.DataBean card = dataList.get(position);
        holder.nameView.setText(card.getBank_name());
        // Row views are reused, so the logo is loaded again on every bind and one card's logo does
        // not stay on another card's row.
        ImageLoader2.loadImage(context, card.getBankMiniLogoUrl(), holder.logoView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card, parent, false));
    }

    /**
     * Finds the two views once per row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logoView;
        private final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_bank_logo);
            nameView = itemView.findViewById(R.id.tv_bank_name);
        }
    }
}
