/*
 * Binds a list of ThreeValueBean entries to RecyclerView rows, showing each entry's first value as
 * the row name and its second value as a group header. A header appears only on the first row of
 * each run whose second value starts with the same character, and that row is found by scanning
 * the list from the top on every bind. Callers may register one click listener and swap the whole
 * list through updateItems, which redraws every row.
 */
package com.melvoria.housekeeper.ui.activity.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ThreeValueBean;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
    private List<ThreeValueBean> items;
    private LayoutInflater inflater;
    private OnItemClickListener2 itemClickListener;
    private Context context;
    public SortAdapter(Context context, List<ThreeValueBean> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Scans from index 0 and returns the first index whose second value, upper-cased, starts with
     * the given character code, or -1 if none does; each call is linear in the list size.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            char firstChar = items.get(i).getSecondValue().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the raw first character of the second value as an int, with no case change; the
     * second value must be non-empty or charAt throws.
     */
    public int getSectionForPosition(int position) {
        return items.get(position).getSecondValue().charAt(0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int section = getSectionForPosition(position);
        // For second values "A", "A", "B": row 1 yields section 'A', the first match is index 0,
        // so its header is hidden; rows 0 and 2 are first matches and show theirs.
        if (position == getPositionForSection(section)) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(items.get(position).getSecondValue());
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        // Rows bound before a listener is set get no click handler until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, so it reports the index the row had
                    // when it was last bound.
                    itemClickListener.onItemClick(holder.itemView, position, items.get(position));
                }
            });
        }
        holder.nameView.setText(items.get(position).getFirstValue());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.tagView = (TextView) itemView.findViewById(R.id.tag);
        holder.nameView = (TextView) itemView.findViewById(R.id.name);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagView, nameView;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int postion, ThreeValueBean item);
    }

    /**
     * Holds the given list reference itself and redraws all rows rather than diffing.
     */
    public void updateItems(List<ThreeValueBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
