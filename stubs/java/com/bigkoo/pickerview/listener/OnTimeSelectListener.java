// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): told the picked time.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v: the view the picker was shown for, or null. */
    void onTimeSelect(Date date, View v);
}
