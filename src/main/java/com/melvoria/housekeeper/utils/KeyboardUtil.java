package com.melvoria.housekeeper.utils;

import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * Helpers for a multi-line text box inside a larger tappable area.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    /** A tap anywhere on area focuses the text box and opens the soft keyboard for it. */
    public static void focusOnClick(View area, final EditText editText) {
        area.setOnClickListener(v -> {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            KeyboardUtils.showSoftInput(editText);
        });
    }

    /** Whether the text box's text is taller than the box, so it can scroll up or down. */
    public static boolean canScrollVertically(EditText editText) {
        return editText.canScrollVertically(1) || editText.canScrollVertically(-1);
    }
}
