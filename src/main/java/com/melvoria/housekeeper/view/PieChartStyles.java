/*
 * Applies one fixed look to an MPAndroidChart PieChart. Values show as percentages, with a white
 * hole inside a translucent ring. The description and legend are hidden, dragging does not rotate
 * the chart, taps highlight a slice, and entry labels are black at size 12. It sets style only and
 * adds no data.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;

public class PieChartStyles {
    public static void applyPieChartStyle(PieChart pieChart){
        //各种文字设置
        pieChart.setNoDataText("暂无数据");
        // 设置按比例放
        pieChart.setUsePercentValues(true);
        // 隐藏 描述
        pieChart.getDescription().setEnabled(false);
        // 设置初始距离
        pieChart.setExtraOffsets(5f, 10f, 5f, 5f);
        // 设置阻尼系数
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        //设置是否可以显示洞口, 空心
        pieChart.setDrawHoleEnabled(true);

        //设置空心颜色颜色
        pieChart.setHoleColor(Color.WHITE);
        //设置半透明圆圈的颜色
        pieChart.setTransparentCircleColor(Color.WHITE);
        // Alpha runs from 0 to 255, so 110 makes the ring a little under half opaque.
        pieChart.setTransparentCircleAlpha(110);

        // 设置空心半径
        pieChart.setHoleRadius(58f);

        //半透明圈
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);

        //设置饼图第一块的起始角度
        pieChart.setRotationAngle(-90);

        // 触摸拖动
        pieChart.setRotationEnabled(false);
        //点击后的高亮显示效果
        pieChart.setHighlightPerTapEnabled(true);


        //隐藏图例
        Legend l = pieChart.getLegend();
        l.setEnabled(false);

        //设置显示每个entry的文字
        pieChart.setDrawEntryLabels(true);
        // 设置文字颜色
        pieChart.setEntryLabelColor(Color.BLACK);
        // 设置文字大小
        pieChart.setEntryLabelTextSize(12f);
    }


    public static DataSet createPieData(Context context, ArrayList<Entry> entries) {
        return null;
    }
}
