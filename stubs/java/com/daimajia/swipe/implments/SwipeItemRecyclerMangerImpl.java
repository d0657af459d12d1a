// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, served only on android.support): keeps the rows of a swipe adapter closed when they are bound again.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

/** A row (re)bound to a position starts closed, so a recycled row never shows another row's actions. */
public class SwipeItemRecyclerMangerImpl {
    private final RecyclerSwipeAdapter<?> adapter;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bindView(View view, int position) {
        View swipe = view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (swipe instanceof SwipeLayout) {
            ((SwipeLayout) swipe).close(false);
        }
    }
}
