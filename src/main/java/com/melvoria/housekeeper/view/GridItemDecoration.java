/*
 * Adds spacing around the cells of a RecyclerView grid. getItemOffsets gives every cell half the
 * space on all four sides. When a GridLayoutManager lays out the list, the cells along the chosen
 * outer edges get a whole space instead. The Builder collects the space and the two edge flags,
 * and build copies them into a decoration that does not change afterwards.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even space around the cells of a grid: half the space on each side of a cell, so two
 * neighbouring cells are a whole space apart.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean includeHorizontalEdge;
    private boolean includeVerticalEdge;

    private GridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: a space of 5 gives 2 on each side, so two neighbouring cells end up 4
        // pixels apart.
        int half = space / 2;
        outRect.set(half, half, half, half);
        // With an edge included, the cells along that edge keep a whole space from the list's side.
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams
                && parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams cell = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spans = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Span index 0 is the first column, so only cells that start the row get the whole
            // left space.
            if (includeHorizontalEdge && cell.getSpanIndex() == 0) outRect.left = space;
            // The check is on where a cell ends, so wide cells count too: with 3 spans, a cell at
            // index 1 with size 2 ends at 3 and gets the whole right space.
            if (includeHorizontalEdge && cell.getSpanIndex() + cell.getSpanSize() == spans) outRect.right = space;
        }
        int position = parent.getChildAdapterPosition(view);
        // This goes by adapter position, so only the first item gets the whole top space, not the
        // whole first row.
        if (includeVerticalEdge && position == 0) outRect.top = space;
        if (includeVerticalEdge && position == state.getItemCount() - 1) outRect.bottom = space;
    }

    public static class Builder {
        private int space;
        private boolean includeHorizontalEdge;
        private boolean includeVerticalEdge;

        public Builder(Context context) {
        }

        /** Whether the cells at the left and right keep a whole space from the list's sides. */
        public Builder setIncludeHorizontalEdge(boolean include) {
            this.includeHorizontalEdge = include;
            return this;
        }

        /** Whether the first and last cells keep a whole space from the list's top and bottom. */
        public Builder setIncludeVerticalEdge(boolean include) {
            this.includeVerticalEdge = include;
            return this;
        }

        /** The space between two cells, in pixels. */
        public Builder setSpace(int space) {
            this.space = space;
            return this;
        }

        /**
         * The builder's fields start at 0 and false, so a decoration built without any setter adds
         * no space at all.
         */
        public GridItemDecoration build() {
            GridItemDecoration decoration = new GridItemDecoration(space);
            decoration.includeHorizontalEdge = includeHorizontalEdge;
            decoration.includeVerticalEdge = includeVerticalEdge;
            return decoration;
        }
    }
}
