/*
 * Dialog button handler that calls doDismiss on its dialog and returns false.
 * ScanPermissionRunnable uses it as the cancel button of its camera-permission dialog.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

class DismissClickListener implements OnDialogButtonClickListener {

    final ScanPermissionRunnable runnable;

    DismissClickListener(ScanPermissionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onClick(BaseDialog baseDialog, View v) {
        baseDialog.doDismiss();
        return false;
    }
}
