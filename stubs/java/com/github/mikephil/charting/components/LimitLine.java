// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a marked value line on an axis, with its label.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float limit;
    private final String label;
    private int lineColor;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    private boolean dashed;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        // Only flags dashing and drops the lengths and phase, unlike MPAndroidChart, which builds
        // a dash effect from them.
        dashed = true;
    }
}
