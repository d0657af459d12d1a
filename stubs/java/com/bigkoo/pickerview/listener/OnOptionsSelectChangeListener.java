// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): told each change of the shown options.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
