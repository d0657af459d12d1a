/*
 * A MarkerView built from layout_chart_marker. It is identical to the bar-chart markers apart from
 * its type.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.melvoria.housekeeper.R;

/**
 * The box shown over a tapped value: the marker of the line and pie charts.
 */
public class MyMarkerView extends MarkerView {
    public MyMarkerView(Context context) {
        super(context, R.layout.layout_chart_marker);
    }
}
