/*
 * Runs on the UI thread after the page calls ToScanMerAction. It asks for camera permission and,
 * if granted, opens a scanner chosen by type. The request code decides how
 * H5WebActivity.onActivityResult handles the result: 1002 for desk, 1003 for pay and member, and
 * 1001 for normal and any other type. If permission is refused, it shows a dialog whose buttons
 * are OpenSettingsClickListener and DismissClickListener, which both read this runnable.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.text.TextUtils;

import cn.taldalix.utils.PermissionUtils;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.Map;

class ScanPermissionRunnable implements Runnable {

    final H5WebActivity activity;
    final String type;
    /**
     * The page's parsed JSON. Only the pay, member and normal branches read it.
     */
    final Map params;


    ScanPermissionRunnable(H5WebActivity activity, String type, Map params) {
        this.activity = activity;
        this.type = type;
        this.params = params;
    }

    @Override
    public void run() {
        // bindToLifecycle ends the permission subscription when the activity's lifecycle ends, so
        // no scanner is started for a destroyed activity.
        PermissionUtils.requestCameraPermission(activity.activity).compose(activity.bindToLifecycle())
                .subscribe(hasPermission -> {
                    if (hasPermission) {
                        Bundle bundle = new Bundle();
                        // A null or empty type leaves "type" out of the bundle and falls through
                        // to the last branch.
                        if (!TextUtils.isEmpty(type)) {
                            bundle.putString("type", type);
                        }
                        // These defaults are replaced in the pay, member and normal branches.
                        bundle.putString("title", "扫码");
                        bundle.putString("bottomTip", "请扫描设备条码");
                        if (TextUtils.equals("desk", type)) {
                            ActivityUtils.startActivityForResult(bundle, activity.activity, QrScanActivity.class, 1002);
                        } else if (TextUtils.equals("pay", type)) {
                            String money = (String) params.get("amt");
                            bundle.putString("title", "扫一扫收款");
                            bundle.putString("topTip", "￥" + money);
                            bundle.putString("bottomTip", "请扫描顾客付款码，即可进行收款");
                            ActivityUtils.startActivityForResult(bundle, activity.activity, QrScanAmtActivity.class, 1003);
                        } else if (TextUtils.equals("member", type)) {
                            String money = (String) params.get("amt");
                            bundle.putString("title", "扫一扫收款");
                            bundle.putString("topTip", "￥" + money);
                            bundle.putString("bottomTip", "请扫描顾客付款码，即可进行收款");
                            ActivityUtils.startActivityForResult(bundle, activity.activity, QrScanAmtActivity.class, 1003);
                        } else if (TextUtils.equals("normal", type)) {
                            String title = (String) params.get("title");
                            String topTip = (String) params.get("topTip");
                            String bottomTip = (String) params.get("bottomTip");
                            bundle.putString("title", title);
                            bundle.putString("topTip", topTip);
                            bundle.putString("bottomTip", bottomTip);
                            ActivityUtils.startActivityForResult(bundle, activity.activity, QrScanActivity.class, 1001);
                        } else {
                            ActivityUtils.startActivityForResult(bundle, activity.activity, QrScanActivity.class, 1001);
                        }
                    } else {
                        MessageDialog.show(activity.activity, "提示", "为了正常使用扫码、拍摄照片等服务，请允许" + AppUtils.getAppName() + "使用摄像头；您可以通过系统“设置”中开启权限。", "去开启", "取消")
                                .setOkButton(new OpenSettingsClickListener(ScanPermissionRunnable.this))
                                .setCancelButton(new DismissClickListener(ScanPermissionRunnable.this));
                    }
                });
    }
}
