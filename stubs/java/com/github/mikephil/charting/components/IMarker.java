// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): what a chart shows over a tapped value.
package com.github.mikephil.charting.components;

public interface IMarker {
}
