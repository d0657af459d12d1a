// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the type of the
// lines a LineData is built from (the library's ILineDataSet), under the name the code imports.
package app.chart.data;

public interface LineDataSetInfo {
}
