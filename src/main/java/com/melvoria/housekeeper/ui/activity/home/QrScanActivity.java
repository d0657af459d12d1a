/*
 * Full-screen QR scanner that hands the first decoded text back to the caller. onCreate sets the
 * title and the scan-box tip from the "title" and "bottomTip" extras. When "type" is "pay", it
 * also shows the "topTip" banner. The camera runs between onStart and onStop, and the scanner view
 * is released in onDestroy. onScanQRCodeSuccess returns the text under RESULT_KEY with RESULT_CODE
 * and finishes, while the light button toggles the flashlight, with flashOn tracking its state.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.melvoria.housekeeper.R;

public class QrScanActivity extends AppCompatActivity implements QRCodeView.Delegate, View.OnClickListener {
    private static final String TAG = "QrScanActivity";

    public static final String RESULT_KEY = "result";

    private static final int REQUEST_CODE_SCAN = 666;
    /**
     * The result code is 300 rather than RESULT_OK, so callers must check for this value in
     * onActivityResult.
     */
    public static final int RESULT_CODE = 300;

    private ZXingView zxingView;

    /**
     * Assumes the flash starts off; each light-button press flips it and uses it to pick between
     * open and close.
     */
    private boolean flashOn = false;
    private ImageView lightImage;
    private TextView titleView;
    private String title;
    private String type;
    private String bottomTip;
    private TextView topTipView;
    private LinearLayout topTipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan_layout);

        titleView = findViewById(R.id.tvTitle);

        findViewById(R.id.mo_scanner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        type = getIntent().getStringExtra("type");
        bottomTip = getIntent().getStringExtra("bottomTip");
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        zxingView = (ZXingView) findViewById(R.id.zxingview);
        zxingView.setDelegate(this);
        // A missing or empty tip sets the scan-box text to empty rather than leaving whatever it
        // held.
        if (!TextUtils.isEmpty(bottomTip)) {
            zxingView.getScanBoxView().setTipText(bottomTip);
        } else {
            zxingView.getScanBoxView().setTipText("");
        }

        lightImage = findViewById(R.id.mo_scanner_light);
        lightImage.setOnClickListener(this);
        // This replaces the anonymous back listener set above; both only finish, so back behaves
        // the same either way.
        findViewById(R.id.mo_scanner_back).setOnClickListener(this);
        topTipLayout = findViewById(R.id.ll_top_tip);


        // TextUtils.equals accepts a null type, so a missing extra just leaves the banner as the
        // layout defines it.
        if (TextUtils.equals("pay", type)) {
            topTipLayout.setVisibility(View.VISIBLE);
            String topTip = getIntent().getStringExtra("topTip");
            topTipView = findViewById(R.id.tv_top_tip);
            topTipView.setText(topTip);
        }
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy();
        super.onDestroy();
    }

    /**
     * The camera starts on every onStart and stops in onStop, so returning to the screen resumes
     * scanning with the scan box drawn.
     */
    @Override
    protected void onStart() {
        super.onStart();
        zxingView.startCamera();
        zxingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zxingView.stopCamera();
        super.onStop();
    }

    /**
     * Returns whatever text was decoded, with no check on its content, and finishes so only one
     * result goes back.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_KEY, result);
        setResult(RESULT_CODE, resultIntent);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mo_scanner_light:
                this.getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                if (!flashOn) {
                    zxingView.openFlashlight();
                    lightImage.setImageResource(R.mipmap.mo_scanner_light_light);
                } else {
                    zxingView.closeFlashlight();
                    lightImage.setImageResource(R.mipmap.mo_scanner_light_dark);
                }
                flashOn = !flashOn;
                break;
            case R.id.mo_scanner_back:
                finish();

                break;
            default:

                break;
        }
    }

}
