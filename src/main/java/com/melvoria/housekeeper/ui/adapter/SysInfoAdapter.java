/*
 * Binds notices to item_sys_info through BaseRecyclerViewAdapter. onCreateViewHolder inflates a
 * row and caches its three text views once, and onBindViewHolder wires the tap in the base class
 * before writing the item's fields.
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
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

/**
 * The shop's notices: the title, time and text of each.
 */
public class SysInfoAdapter extends BaseRecyclerViewAdapter<SysInfoEntity.DataBean.SecordListBean, SysInfoAdapter.ViewHolder> {

    public SysInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sys_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This call must come first: the base class sets the row's click handler, which hands the
        // item at the tapped position to the OnItemClickListener2.
        super.onBindViewHolder(holder, position);
        SysInfoEntity.DataBean.SecordListBean item = dataList.get(position);
        holder.titleView.setText(item.getTitle());
        // create_date is shown exactly as received, with no date formatting.
        holder.timeView.setText(item.getCreate_date());
        holder.contentView.setText(item.getContent());
    }

    /**
     * The views are looked up here, once per inflated row, which saves a search of the view tree
     * each time a recycled row is bound again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView timeView;
        private final TextView contentView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
