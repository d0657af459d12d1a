// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview, not served): told the index a wheel turned to.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
