/*
 * Shows a prompt on the UI thread saying a permission is off and offering two ways out. The
 * confirm button sends the user to the app's system settings through the host fragment. The cancel
 * button dismisses the prompt and finishes the host activity.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

class AlbumPermissionDialog implements Runnable {
    /**
     * Host fragment: its activity owns the prompt, and its openAppSettings is called by the
     * confirm button.
     */
    final H5WebFragment fragment;

    AlbumPermissionDialog(H5WebFragment H5WebFragment2) {
        this.fragment = H5WebFragment2;
    }

    @Override
    public void run() {
        MessageDialog.show((AppCompatActivity) fragment.getActivity(), "提示", "您未开启相册权限，请允许" + AppUtils.getAppName() + "使用相册权限。您可以通过系统“设置”中开启权限", "去开启", "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog messageDialog, View view) {
                        fragment.openAppSettings();
                        return false;
                    }
                }).setCancelButton(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog messageDialog, View view) {
                messageDialog.doDismiss();
                // Declining closes the host activity, so the user leaves the screen instead of
                // going back to it.
                fragment.getActivity().finish();
                return false;
            }
        });
    }
}
