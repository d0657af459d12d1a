// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the lines of a line chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) {
        super(sets);
    }
}
