package com.melvoria.housekeeper.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis of the horizontal shop comparison chart: one label per shop, labelCount of them.
 */
public class CustomXAxisRenderer extends XAxisRendererHorizontalBarChart {
    private final int labelCount;

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, BarChart chart, int labelCount) {
        super(viewPortHandler, xAxis, trans, chart);
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
