/*
 * Builds the dialog shown after camera permission is refused, for either a BaseTakePhotoActivity
 * or a BaseTakePhotoFragment. The chosen constructor sets exactly one of the two fields, and run
 * picks the matching branch. Both branches build a prompt that includes AppUtils.getAppName(), and
 * OK calls the owner's openAppSettings.
 */
package com.melvoria.housekeeper.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

/**
 * Shown when camera permission is refused. OK opens this app's system settings, and Cancel only
 * closes the dialog, leaving the activity open.
 * <p>
 * A Runnable so it can be posted with runOnUiThread after camera permission is refused.
 * It serves BaseTakePhotoActivity or, built with the other constructor, BaseTakePhotoFragment.
 */
class CameraPermissionDialog implements Runnable {
    final BaseTakePhotoActivity activity;

    final BaseTakePhotoFragment fragment;

    CameraPermissionDialog(BaseTakePhotoActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    CameraPermissionDialog(BaseTakePhotoFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    @Override
    public void run() {
        // fragment is non-null only with the fragment constructor. Otherwise the activity's
        // activity field, set in its onCreate, hosts the dialog.
        if (fragment != null) {
            showForFragment();
            return;
        }
        MessageDialog.show(activity.activity, "\u63d0\u793a", "\u4e3a\u4e86\u6b63\u5e38\u4f7f\u7528\u626b\u7801\u3001\u62cd\u6444\u7167\u7247\u7b49\u670d\u52a1\uff0c\u8bf7\u5141\u8bb8" + AppUtils.getAppName() + "\u4f7f\u7528\u6444\u50cf\u5934\uff1b\u60a8\u53ef\u4ee5\u901a\u8fc7\u7cfb\u7edf\u201c\u8bbe\u7f6e\u201d\u4e2d\u5f00\u542f\u6743\u9650\u3002", "\u53bb\u5f00\u542f", "\u53d6\u6d88")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View view) {
                        activity.openAppSettings();
                        return false;
                    }
                })
                .setCancelButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View view) {
                        baseDialog.doDismiss();
                        return false;
                    }
                });
    }

    private void showForFragment() {
        // The fragment's host is cast to AppCompatActivity, so the fragment must still be attached
        // when this runs after the permission callback.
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
