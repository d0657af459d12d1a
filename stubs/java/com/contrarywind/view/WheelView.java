// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview, not served): a wheel of texts, shown as android.widget.NumberPicker.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/** The wheel shows its adapter's items; the current item is the picker's value (0 first). */
public class WheelView extends NumberPicker {
    private boolean cyclic = true;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        String[] texts = new String[adapter.getItemsCount()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(adapter.getItem(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, texts.length - 1));
        setDisplayedValues(texts);
        setWrapSelectorWheel(cyclic);
    }

    /** Whether turning past the last item comes back to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /** Linked wheels of an options picker; a lone wheel here. */
    public void setIsOptions(boolean options) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // Fires on every value the picker passes while it scrolls, unlike the library's wheel,
        // which reports the index once scrolling stops.
        setOnValueChangedListener((picker, oldValue, newValue) -> listener.onItemSelected(newValue));
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }
}
