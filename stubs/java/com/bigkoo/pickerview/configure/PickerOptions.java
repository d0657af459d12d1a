// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): the settings a picker is built from.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;

    public final int type;
    public Context context;
    /** The date the picker opens on. */
    public Calendar date;
    /** Told the picked options. */
    public OnOptionsSelectListener optionsSelectListener;
    /** Told each change of the shown options. */
    public OnOptionsSelectChangeListener optionsSelectChangeListener;

    public PickerOptions(int type) {
        this.type = type;
    }
}
