// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, served only on android.support): a list adapter whose rows are SwipeLayouts.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

/**
 * Subclasses name the SwipeLayout of a row (getSwipeLayoutResourceId) and hand each bound row
 * to mItemManger.bindView.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Unlike the library, which remembers open rows, this stub closes every row that is bound
     * again.
     */
    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    public abstract int getSwipeLayoutResourceId(int position);
}
