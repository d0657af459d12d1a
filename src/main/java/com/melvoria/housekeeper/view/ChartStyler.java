/*
 * Static helpers that give an MPAndroidChart LineChart one fixed look. styleChart() sets the
 * description, the empty-data text, touch and animation; styleXAxis() and styleYAxis() set up the
 * axes; createDataSet() wraps entries in a styled, smoothed and filled line. The helpers hold no
 * state and each works only on the chart or data set passed in. The axis helpers return their axis
 * so a caller can adjust it further.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.melvoria.housekeeper.R;

import java.util.ArrayList;

/**
 * 图表样式配置助手类
 */
public class ChartStyler {

    /**
     * 配置LineChart的基本样式
     */
    public static void styleChart(LineChart chart) {
        chart.setLogEnabled(false);
        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setNoDataText("没有数据");
        chart.setDrawGridBackground(false);

        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        // Animates the data in along the x axis over 1000 milliseconds, each time this method is
        // called.
        chart.animateX(1000);
        chart.setDoubleTapToZoomEnabled(true);
        chart.setHighlightPerDragEnabled(false);
        chart.setDragDecelerationEnabled(true);
    }

    /**
     * 创建数据集并设置样式
     */
    public static LineDataSet createDataSet(Context context, ArrayList<Entry> values) {
        // The label "总金额" is set here, but styleYAxis() turns off the legend that would display
        // it.
        LineDataSet set = new LineDataSet(values, "总金额");
        set.setDrawCircles(true);
        set.setLineWidth(2f);
        set.setColor(context.getResources().getColor(R.color.chart_line_circle_color));
        set.setCircleRadius(4f);
        set.setCircleColor(context.getResources().getColor(R.color.chart_line_circle_color));
        set.setDrawFilled(true);

        // Draws smooth curves between points, and no value text is shown above them.
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawValues(false);

        // create a drawable and set it as the fill drawable
        if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.chart_bg_shape);
            set.setFillDrawable(drawable);
        } else {
            set.setFillColor(context.getResources().getColor(R.color.chart_bg_fill));
        }

        return set;
    }

    /**
     * 配置X轴样式
     */
    public static XAxis styleXAxis(Context context, LineChart chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.chart_line_color));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        return xAxis;
    }

    /**
     * 配置Y轴样式
     */
    public static YAxis styleYAxis(Context context, LineChart chart, int labelCount) {
        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is drawn, so value labels appear on one side.
        rightAxis.setEnabled(false);

        leftAxis.setEnabled(true);
        leftAxis.setGridColor(context.getResources().getColor(R.color.chart_line_color));
        leftAxis.setDrawLabels(true);
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.chart_line_color));
        leftAxis.setTextSize(8f);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setDrawAxisLine(false);
        // labelCount sets how many value labels the left axis spreads over its range.
        leftAxis.setLabelCount(labelCount);
        leftAxis.setXOffset(15f);
        leftAxis.setDrawGridLines(true);

        // legend
        chart.getLegend().setEnabled(false);

        return leftAxis;
    }
}
