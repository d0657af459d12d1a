// Stand-in for kongzue DialogV3 (not served): told when a dialog has closed.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
