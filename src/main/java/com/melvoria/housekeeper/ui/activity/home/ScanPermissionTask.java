/*
 * Asks for camera permission and, when it is granted, opens the QR scanner for a result. The
 * request code is picked from the page-supplied type so the fragment's onActivityResult knows how
 * to treat the scan. A refusal shows a toast asking the user to enable the camera in settings.
 */
package com.melvoria.housekeeper.ui.activity.home;

import cn.taldalix.utils.PermissionUtils;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;

 class ScanPermissionTask implements Runnable {
    final String type;
    final H5WebFragment fragment;

    ScanPermissionTask(H5WebFragment H5WebFragment, String type) {
        this.fragment = H5WebFragment;
        this.type = type;
    }

    @Override
    public void run() {
        H5WebFragment h5WebFragment = fragment;
        PermissionUtils.requestCameraPermission(h5WebFragment.getActivity())
                .compose(h5WebFragment.bindToLifecycle()).subscribe((granted) -> {
            if (granted) {

                Bundle bundle = new Bundle();
                bundle.putString("title", "扫码");
                bundle.putString("bottomTip", "请扫描设备条码");
                // Type "desk" gives 1002, whose result must contain the QR domain and goes through
                // extractSn; any other value, null included, gives 1001 and is passed on
                // unchanged.
                if (TextUtils.equals("desk", type)) {
                    ActivityUtils.startActivityForResult(bundle, fragment.getActivity(), QrScanActivity.class, 1002);
                } else {
                    ActivityUtils.startActivityForResult(bundle, fragment.getActivity(), QrScanActivity.class, 1001);
                }

            } else {
                ToastUtils.showShort("请在设置页面开启app相机权限");
            }
        });
    }
}
