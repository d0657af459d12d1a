// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stored, unlike MPAndroidChart, which pads the x range so the bars fit.
     */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }
}
