/*
 * Posted with runOnUiThread after BaseTakePhotoActivity's gallery permission request is refused;
 * it shows a prompt that includes the app's name. OK opens this app's system settings page through
 * openAppSettings. Cancel dismisses the dialog and finishes the whole activity.
 */
package com.melvoria.housekeeper.base;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

class GalleryPermissionDialog implements Runnable {
    final BaseTakePhotoActivity activity;

    GalleryPermissionDialog(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses the activity's activity field, set in onCreate, as the dialog host.
        MessageDialog.show(activity.activity, "\u63d0\u793a", "\u60a8\u672a\u5f00\u542f\u76f8\u518c\u6743\u9650\uff0c\u8bf7\u5141\u8bb8" + AppUtils.getAppName() + "\u4f7f\u7528\u76f8\u518c\u6743\u9650\uff1b\u60a8\u53ef\u4ee5\u901a\u8fc7\u7cfb\u7edf\u201c\u8bbe\u7f6e\u201d\u4e2d\u5f00\u542f\u6743\u9650\u3002", "\u53bb\u5f00\u542f", "\u53d6\u6d88")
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
                        // Unlike the camera dialog, cancelling here also finishes the activity, so
                        // refusing gallery access closes the screen.
                        activity.finish();
                        return false;
                    }
                });
    }
}
