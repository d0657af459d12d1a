// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): the one-column options picker, shown as an android.app.AlertDialog list.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each show() lists the items (each by its toString) under the title; tapping one closes the list
 * and delivers its index as onOptionsSelect(index, 0, 0, null) (for a picker of several columns,
 * as the index in its last column, with the others as selected).
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private AlertDialog dialog;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    private OnOptionsSelectChangeListener changeListener;
    private List<T> columns1, columns2;
    private int selected1, selected2, selected3;

    /**
     * A three-column picker from its settings: show() lists the third column (for the first two
     * as set by setSelectOptions); a tap picks from it.
     */
    public OptionsPickerView(PickerOptions options) {
        this(options.context, "", options.optionsSelectListener);
        this.changeListener = options.optionsSelectChangeListener;
    }

    /** The three columns; with no third column, show() lists the second. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        this.columns1 = options1;
        this.columns2 = options2;
        setPicker(options3 != null ? options3 : options2);
    }

    /** Told each change of the shown options. */
    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected1 = option1;
        selected2 = option2;
        selected3 = option3;
    }

    /** Delivers the options selected now to the select listener. */
    public void returnData() {
        listener.onOptionsSelect(selected1, selected2, selected3, null);
    }

    public void setPicker(List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // A tap reports both the change and the pick at once, whereas the library shows every
        // column on wheels, reports changes as they scroll and delivers the pick on its confirm
        // button.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels, (d, which) -> {
                    if (columns1 != null && items == columns2) {
                        // Two columns: the tap picks from the second, for the first as selected.
                        selected2 = which;
                        if (changeListener != null) changeListener.onOptionsSelectChanged(selected1, which, selected3);
                        listener.onOptionsSelect(selected1, which, selected3, null);
                    } else if (columns1 != null) {
                        selected3 = which;
                        if (changeListener != null) changeListener.onOptionsSelectChanged(selected1, selected2, which);
                        listener.onOptionsSelect(selected1, selected2, which, null);
                    } else {
                        listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
