/*
 * Marks one category by index. selected starts at 0; select stores a new index and redraws all
 * rows; and binding sets each name view's selected state when its position equals that index.
 */
package com.melvoria.housekeeper.ui.adapter.infopop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

/**
 * The product categories of the order filter's device picker, one row each; the selected one
 * (the first at the start) is marked, and its devices are shown by the RightAdapter.
 */
public class LeftAdapter extends BaseRecyclerViewAdapter<CategoryEntity.DataBean, LeftAdapter.ViewHolder> {
    private int selected;

    public LeftAdapter(Context context) {
        super(context);
    }

    /** Marks the category at position as the selected one. */
    public void select(int position) {
        selected = position;
        // Every row is redrawn because both the previously marked row and the newly marked one
        // change look.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_left, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.nameView.setText(dataList.get(position).getProductCategoryName());
        // The mark is the view's selected state, so its look comes from the layout's styling.
        // selected survives setData, so a new list has the same index marked, and an index past
        // its end marks no row.
        holder.nameView.setSelected(position == selected);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
