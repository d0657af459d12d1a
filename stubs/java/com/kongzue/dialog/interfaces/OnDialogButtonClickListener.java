// Stand-in for kongzue DialogV3 (not served): a dialog button's click listener.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Called when a dialog button is clicked. Returning true keeps the dialog open; returning false
 * lets it close.
 */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
