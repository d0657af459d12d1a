/*
 * A chart marker built from the shared layout_chart_marker layout. It adds no behaviour to
 * MarkerView beyond choosing that layout.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.melvoria.housekeeper.R;

/**
 * The box shown over a tapped value: the marker of the shop comparison bar chart.
 */
public class MarkerViewBar extends MarkerView {
    public MarkerViewBar(Context context) {
        super(context, R.layout.layout_chart_marker);
    }
}
