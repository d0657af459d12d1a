// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the base chart view. It keeps the data, axes
// and settings the code gives it and draws a plain sketch of the values (lines, bars or slices).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private IMarker marker;
    private String noDataText = "No chart data available.";
    private float[] extraOffsets = new float[4];
    private boolean touchEnabled = true;
    private boolean logEnabled;
    private boolean dragDecelerationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean highlightPerTapEnabled = true;
    private Highlight[] highlighted;
    private int animationMillis;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Called after the data changed in place; redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    /** Extra space (dp) around the drawing: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDecelerationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Stored as given; MPAndroidChart clamps the coefficient to between 0 and 0.999.
        dragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void highlightValues(Highlight[] highs) {
        // Kept and redrawn but never marked over the values, unlike MPAndroidChart, which draws
        // the highlighted entries.
        highlighted = highs;
        invalidate();
    }

    /** Animations are not played; the chart shows its final state at once. */
    public void animateX(int durationMillis) {
        animationMillis = durationMillis;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animationMillis = Math.max(durationMillisX, durationMillisY);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animationMillis = durationMillis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (data == null || data.getDataSetCount() == 0 || w <= 0 || h <= 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(30f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, w / 2f, h / 2f, paint);
            return;
        }
        // Only the first data set is drawn, with no axes, legend, description or marker;
        // MPAndroidChart draws every set and those parts.
        DataSet<? extends Entry> set = data.getDataSetByIndex(0);
        List<? extends Entry> values = set.getValues();
        List<Integer> colors = set.getColors().isEmpty() ? java.util.Collections.singletonList(Color.GRAY) : set.getColors();
        if (values.isEmpty()) {
            return;
        }
        float max = 0f;
        for (Entry e : values) {
            max = Math.max(max, e.getY());
        }
        if (max <= 0f) {
            max = 1f;
        }
        if (data instanceof PieData) {
            float sum = 0f;
            for (Entry e : values) {
                sum += Math.max(0f, e.getY());
            }
            float size = Math.min(w, h) * 0.8f;
            RectF oval = new RectF((w - size) / 2f, (h - size) / 2f, (w + size) / 2f, (h + size) / 2f);
            float start = -90f;
            for (int i = 0; i < values.size(); i++) {
                float sweep = sum > 0f ? 360f * Math.max(0f, values.get(i).getY()) / sum : 0f;
                paint.setColor(colors.get(i % colors.size()));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        } else if (data instanceof BarData) {
            // Bars fill equal slots by index and scale from zero to the largest y, not by their x
            // values and the axis range as in MPAndroidChart.
            float slot = w / values.size();
            for (int i = 0; i < values.size(); i++) {
                paint.setColor(colors.get(i % colors.size()));
                float top = h - h * 0.9f * values.get(i).getY() / max;
                canvas.drawRect(i * slot + slot * 0.2f, top, (i + 1) * slot - slot * 0.2f, h, paint);
            }
        } else {
            paint.setColor(colors.get(0));
            paint.setStrokeWidth(4f);
            // Points are spaced evenly by index, ignoring x, with a fixed 4 px stroke;
            // MPAndroidChart places them by x and uses each set's line width and circles.
            float step = values.size() > 1 ? w / (values.size() - 1) : 0f;
            for (int i = 1; i < values.size(); i++) {
                canvas.drawLine((i - 1) * step, h - h * 0.9f * values.get(i - 1).getY() / max,
                        i * step, h - h * 0.9f * values.get(i).getY() / max, paint);
            }
        }
    }
}
