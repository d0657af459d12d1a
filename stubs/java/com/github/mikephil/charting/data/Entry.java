// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): one point of a chart.
package com.github.mikephil.charting.data;

/**
 * An x/y value and the object the caller attaches to it (a tooltip text, for example).
 */
public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
