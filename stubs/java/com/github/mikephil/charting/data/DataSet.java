// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a data set: the entries and their look.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {
    private List<T> values;

    public DataSet(List<T> values, String label) {
        super(label);
        this.values = values != null ? values : new ArrayList<T>();
    }

    public List<T> getValues() {
        return values;
    }

    /** Replaces the entries; the chart shows them after notifyDataSetChanged. */
    public void setValues(List<T> values) {
        this.values = values != null ? values : new ArrayList<T>();
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }
}
