// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the drawing area of a chart.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
