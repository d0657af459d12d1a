/*
 * Shows a two-button message dialog on the fragment's activity after the permission request in
 * AdminHomeFragment is refused. It is posted to the UI thread as a Runnable; the confirm button
 * sends the user to the app's settings page through the fragment, and cancel only dismisses the
 * dialog. The activity must be an AppCompatActivity for the cast to succeed.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

class PermissionRationaleTask implements Runnable {
final AdminHomeFragment fragment;
PermissionRationaleTask(AdminHomeFragment fragment) { this.fragment = fragment; }
@Override public void run() {
    MessageDialog.show((AppCompatActivity) fragment.getActivity(), "提示",
            "您未开启相册权限，请允许" + AppUtils.getAppName() + "使用相册权限。您可以通过系统“设置”中开启权限", "去开启", "取消")
            .setOkButton(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    // Settings opening is delegated to the fragment, which owns the activity
                    // context.
                    fragment.openAppSettings();
                    return false;
                }
            })
            .setCancelButton(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    baseDialog.doDismiss();
                    return false;
                }
            });
}
}
