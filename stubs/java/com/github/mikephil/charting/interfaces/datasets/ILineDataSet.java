// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the type of the
// lines a LineData is built from.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
