/*
 * Camera scan screen: the scanner view autofocuses, turns the camera on in onResume and off in
 * onPause, and shows each decoded result's text as a short toast.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.scanner.ScannerView;

public class ScanActivity extends BaseActivity {


    private ScannerView scannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void bindUI(View rootView) {
        // bindUI must run before initView and initListener, which both use this reference.
        scannerView = findViewById(R.id.scan_view);
    }

    @Override
    protected void initView() {
        scannerView.setAutoFocus(true);
    }

    @Override
    protected void initListener() {
        scannerView.setResultHandler(result -> {
            // Only shows the decoded text; the result is not passed anywhere else.
            ToastHelper.showShort(result.getText());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview is stopped before the camera itself.
        scannerView.stopCameraPreview();
        scannerView.stopCamera();
    }
}
