/*
 * Confirm-button handler for the camera-permission dialog in ScanPermissionRunnable. It reaches
 * the activity through the runnable's activity field, calls openAppSettings and returns false.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

class OpenSettingsClickListener implements OnDialogButtonClickListener {

    final ScanPermissionRunnable runnable;

    OpenSettingsClickListener(ScanPermissionRunnable runnable) {
        this.runnable = runnable;
    }


    @Override
    public boolean onClick(BaseDialog baseDialog, View v) {
        runnable.activity.openAppSettings();
        return false;
    }
}
