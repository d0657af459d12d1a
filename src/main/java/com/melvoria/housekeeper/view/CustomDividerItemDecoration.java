package com.melvoria.housekeeper.view;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider between the rows of a list, drawn with the drawable given to setDrawable; orientation
 * as DividerItemDecoration (1 vertical).
 */
public class CustomDividerItemDecoration extends DividerItemDecoration {

    public CustomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
