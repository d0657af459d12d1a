/*
 * Holds the rows in dataList, which subclasses read when binding, counts them for RecyclerView,
 * and installs a click handler on every bound row.
 */
package com.melvoria.housekeeper.ui.adapter.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over dataList: setData shows a new list, and a tap on a row hands its item and
 * position to the OnItemClickListener2. Subclasses create and fill the rows, calling
 * super.onBindViewHolder first so the tap is wired.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> dataList = new ArrayList<>();
    private OnItemClickListener2<T> onItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /** Shows the given list (kept by reference); null shows nothing. */
    public void setData(List<T> list) {
        // The caller's list becomes dataList itself, so any later change the caller makes to it
        // shows after the next notify.
        dataList = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** The items shown, as a new list. */
    public ArrayList<T> getData() {
        return new ArrayList<>(dataList);
    }

    public void setOnItemClickListener(OnItemClickListener2<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The position is read at tap time rather than captured at bind time, so a row that moved
        // after binding still reports its current item. NO_POSITION, which occurs during removal,
        // is ignored. The listener is also checked at tap time, so it may be set after binding.
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(dataList.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener2<T> {
        void onItemClick(T item, int position);
    }
}
