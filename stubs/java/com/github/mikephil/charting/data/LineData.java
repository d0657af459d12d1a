// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the lines of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) {
        super(sets);
    }

    /** The lines given as the library's interface type; each is a LineDataSet. */
    public LineData(List<ILineDataSet> sets) {
        super(sets.toArray(new LineDataSet[0]));
    }
}
