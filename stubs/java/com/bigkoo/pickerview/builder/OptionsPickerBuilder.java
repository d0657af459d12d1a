// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): builds an options picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Collects the title and the listener; build() makes the picker (the colours are kept for the callers). */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;
    private int cancelColor;
    private int submitColor;
    private int option1, option2, option3;
    private OnOptionsSelectChangeListener changeListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * The colour is only stored here, while the library paints the cancel and submit buttons with
     * it.
     */
    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    /** The options selected when the picker opens. */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        return setSelectOptions(option1, 0, 0);
    }

    /** Told each change of the shown options. */
    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /** The stand-in always shows a dialog; kept for the callers. */
    public OptionsPickerBuilder isDialog(boolean dialog) {
        // The argument is ignored in this stub; in Android-PickerView, false shows the picker as a
        // panel at the bottom of the activity.
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        OptionsPickerView<T> picker = new OptionsPickerView<>(context, title, listener);
        picker.setSelectOptions(option1, option2, option3);
        picker.setOptionsSelectChangeListener(changeListener);
        return picker;
    }
}
