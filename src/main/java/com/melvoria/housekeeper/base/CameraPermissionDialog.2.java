package com.melvoria.housekeeper.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

/**
 * A Runnable so it can be posted with runOnUiThread after camera permission is refused.
 */
class CameraPermissionDialog implements Runnable {

    final BaseTakePhotoFragment fragment;

    CameraPermissionDialog(BaseTakePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The OK button sends the user to the app's system settings page to grant the camera
        // permission. The cancel button only dismisses the dialog.
        MessageDialog.show((AppCompatActivity) fragment.getActivity(), "提示", "为了正常使用扫码、拍摄照片等服务，请允许" + AppUtils.getAppName() + "使用摄像头；您可以通过系统“设置”中开启权限。", "去开启", "取消").setOkButton(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                fragment.openAppSettings();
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
