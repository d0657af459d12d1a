/*
 * Shows the dialog used when location permission is refused. startLocation posts it on the UI
 * thread. The confirm button calls the activity's openAppSettings and the cancel button dismisses
 * the dialog; both return false. The dialog is shown on the activity's inherited activity field,
 * and the message includes the app name from AppUtils.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

class LocationPermissionRunnable implements Runnable {

    final H5WebActivity activity;

    LocationPermissionRunnable(H5WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MessageDialog.show(activity.activity, "提示", "您未开启定位权限，请允许" + AppUtils.getAppName() + "使用定位权限。您可以通过系统“设置”中开启权限", "去开启", "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        activity.openAppSettings();
                        return false;
                    }
                }).setCancelButton(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                baseDialog.doDismiss();
                return false;
            }
        });
    }
}
