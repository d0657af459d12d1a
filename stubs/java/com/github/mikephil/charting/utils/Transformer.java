// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): maps values to pixels for one axis.
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }
}
