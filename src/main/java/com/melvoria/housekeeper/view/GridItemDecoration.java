package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even space around the cells of a grid: half the space on each side of a cell, so two
 * neighbouring cells are a whole space apart.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    private GridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }

    public static class Builder {
        private int space;

        public Builder(Context context) {
        }

        /** The space between two cells, in pixels. */
        public Builder setSpace(int space) {
            this.space = space;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(space);
        }
    }
}
