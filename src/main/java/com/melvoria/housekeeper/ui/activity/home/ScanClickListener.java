/*
 * Handles the cancel-card footer button. It requests the CAMERA permission through RxPermissions
 * and, when granted, starts QrScanActivity for a result with a title and a bottom tip. When denied
 * it shows a toast asking the user to enable camera access in settings. The scan result is
 * delivered to MerCardDeleteActivity.onActivityResult.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.utils.ToastHelper;

/**
 * 请求相机权限后打开扫码销卡页面
 */
class ScanClickListener implements View.OnClickListener {

    final MerCardDeleteActivity activity;

    ScanClickListener(MerCardDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request code 0 is passed, but the receiving onActivityResult filters on the result code
        // alone.
        new RxPermissions(activity.activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        activity.startActivityForResult(new Intent(activity.activity, QrScanActivity.class)
                                .putExtra("title", "扫码销卡")
                                .putExtra("bottomTip", "请扫描对方的会员卡"), 0);
                    } else {
                        ToastHelper.showShortText("您没有授权相机权限，请在设置中打开授权");
                    }
                });
    }
}
