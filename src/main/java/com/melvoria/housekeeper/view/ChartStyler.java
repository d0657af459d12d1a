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
        description.g(false);

        // Shown when the chart has no data set.
        chart.setNoDataText("没有数据");
        chart.setDrawGridBackground(false);

        // With touch off, the drag, zoom and deceleration flags below only matter if touch is
        // turned on again.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.h(1000);
        chart.setDoubleTapToZoomEnabled(true);
        chart.setHighlightPerDragEnabled(false);
        chart.setDragDecelerationEnabled(true);
    }

    /**
     * 创建数据集并设置样式
     */
    public static LineDataSet createDataSet(Context context, ArrayList<Entry> values) {
        // The label 总金额 names the series. The legend is turned off in styleYAxis, so the label is
        // not drawn there.
        LineDataSet set = new LineDataSet(values, "总金额");
        set.v2(true);
        set.e2(2f);
        set.w1(context.getResources().getColor(R.color.chart_line_circle_color));
        set.r2(4f);
        set.l2(context.getResources().getColor(R.color.chart_line_circle_color));
        set.M0(true);

        // Horizontal bezier draws a smoothed curve through the points instead of straight
        // segments.
        set.x2(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.W(false);

        // create a drawable and set it as the fill drawable
        if (com.github.mikephil.charting.utils.k_2.C() >= 18) {
            // When the check above passes, the fill is the gradient drawable; otherwise it is the
            // flat chart_bg_fill color.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.chart_bg_shape);
            set.d2(drawable);
        } else {
            set.c2(context.getResources().getColor(R.color.chart_bg_fill));
        }

        return set;
    }

    /**
     * 配置X轴样式
     */
    public static XAxis styleXAxis(Context context, LineChart chart) {
        // Each helper returns the object it styled, so a caller can adjust it further.
        XAxis xAxis = chart.getXAxis();
        xAxis.g0(true);
        xAxis.Y(context.getResources().getColor(R.color.chart_line_color));
        xAxis.h0(false);
        xAxis.j0(true);
        // X axis labels sit below the plot.
        xAxis.A0(XAxis.XAxisPosition.BOTTOM);
        xAxis.i(10f);
        return xAxis;
    }

    /**
     * 配置Y轴样式
     */
    public static YAxis styleYAxis(Context context, LineChart chart, int labelCount) {
        // Only the left axis is styled and returned; labelCount is passed straight through to it.
        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.g(false);

        leftAxis.g(true);
        leftAxis.n0(context.getResources().getColor(R.color.chart_line_color));
        leftAxis.j0(true);
        leftAxis.Y(context.getResources().getColor(R.color.chart_line_color));
        leftAxis.i(8f);
        leftAxis.h(Color.BLACK);
        leftAxis.a0(1f);
        leftAxis.g0(false);
        leftAxis.q0(labelCount);
        leftAxis.k(15f);
        leftAxis.h0(true);

        // legend
        chart.getLegend().g(false);

        return leftAxis;
    }
}
