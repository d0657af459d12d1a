// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): told the picked options.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The picked index of each of the three columns (0 for a column not shown); v: the view the picker was shown for, or null. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
