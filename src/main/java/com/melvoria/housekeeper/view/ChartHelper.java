/*
 * Static helpers that apply one shared MPAndroidChart bar-chart style: setupBarChart sets
 * chart-wide behaviour, setupXAxis styles the bottom axis, and setupYAxis styles the left axis
 * while hiding the right axis and the legend. The helpers keep no state; each writes straight into
 * the BarChart passed in, and the axis methods return the axis they configured so a caller can
 * adjust it further.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.DataSet;
import com.melvoria.housekeeper.R;

import java.util.ArrayList;

public class ChartHelper {

//    绘制图表全局样式的方法
    public static void setupBarChart(BarChart barChart) {
        barChart.setLogEnabled(true);
        barChart.getDescription().setEnabled(false);
        barChart.setNoDataText("没有数据");
        barChart.setDrawGridBackground(false);
        // With touch off, the drag, zoom and highlight flags set below only take effect if a
        // caller turns touch back on.
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);

        // Bars animate in along the x axis over 1000 ms.
        barChart.animateX(1000);
        barChart.setDoubleTapToZoomEnabled(true);

        barChart.setHighlightPerDragEnabled(false);
        barChart.setDragDecelerationEnabled(true);
        // Fit-bars pads the x range by half a bar width on each side, so the first and last bars
        // are not clipped.
        barChart.setFitBars(true);

    }


    public static DataSet createDataSet(Context context, ArrayList<Entry> values) {

        return null;

    }


//    配置X轴的样式
    public static XAxis setupXAxis(Context context, BarChart barChart) {

        XAxis xAxis = barChart.getXAxis();

        // The axis line is hidden, so the colour set next only shows if a caller re-enables the
        // line.
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.chart_line_color));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);

        return xAxis;
    }

    // 配置Y轴的样式
    public static YAxis setupYAxis(Context context, BarChart barChart, int granularity) {

        YAxis leftAxis = barChart.getAxisLeft();
        YAxis rightAxis = barChart.getAxisRight();

        rightAxis.setEnabled(false);

        leftAxis.setEnabled(true);
        leftAxis.setGridColor(context.getResources().getColor(R.color.chart_line_color));
        leftAxis.setDrawLabels(true);
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.chart_line_color));

        leftAxis.setTextSize(8f);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setDrawAxisLine(false);
        // The granularity argument is used as the label count, not a step size: passing 5 asks for
        // about five left-axis labels.
        leftAxis.setLabelCount(granularity);
        leftAxis.setXOffset(15f);
        // The axis always starts at 0, so values of 80 to 100 still draw from zero rather than
        // from 80.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);

        // The legend is switched off here, so a chart styled without setupYAxis keeps its legend.
        barChart.getLegend().setEnabled(false);

        return leftAxis;
    }
}
