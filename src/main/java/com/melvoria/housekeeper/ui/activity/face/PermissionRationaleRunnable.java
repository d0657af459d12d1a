/*
 * Shows a dialog, posted by the client on the UI thread, asking the user to allow the camera in
 * system settings. Its confirm button asks the activity to open app settings, and cancel dismisses
 * the dialog and finishes the activity.
 */
package com.melvoria.housekeeper.ui.activity.face;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.v3.MessageDialog;

class PermissionRationaleRunnable implements Runnable {
    final FaceWebChromeClient client;

    PermissionRationaleRunnable(final FaceWebChromeClient faceWebChromeClient) {
        client = faceWebChromeClient;
    }

    @Override
    public void run() {
        MessageDialog.show(client.activity, "提示", "为了正常使用拍摄视频等服务,请允许" + AppUtils.getAppName() + "使用摄像头；" +
                "您可以通过系统“设置”中开启权限。", "去开启", "取消").setOkButton((baseDialog, v) -> {
                    client.activity.openAppSettings();
                    return false;
                }).setCancelButton((baseDialog, v) -> {
                    baseDialog.doDismiss();
                    client.activity.finish();
                    return false;
                });
    }
}
