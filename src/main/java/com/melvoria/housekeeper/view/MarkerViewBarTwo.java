/*
 * A chart marker built from layout_chart_marker, the same layout the other markers use. Everything
 * it does comes from MarkerView.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.melvoria.housekeeper.R;

/**
 * The box shown over a tapped value: the marker of the stacked new/old customer bar chart.
 */
public class MarkerViewBarTwo extends MarkerView {
    public MarkerViewBarTwo(Context context) {
        super(context, R.layout.layout_chart_marker);
    }
}
