/*
 * Payment-screen QR scanner with three tabs: scan to collect, QR collection and member write-off.
 * onCreate reads the same extras as QrScanActivity, builds the tabs, then picks the starting tab
 * from "type": "pay" selects tab 0 and shows the top tip, and "member" selects tab 2. Choosing tab
 * 1 at once returns "scan" under RESULT_KEY and finishes. A scan on tab 0 or 2 returns the decoded
 * text plus a "selectType" of "pay" or "member". The camera, flash toggle and result code 300 work
 * as in QrScanActivity.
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

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.TabEntity;

import java.util.ArrayList;

public class QrScanAmtActivity extends AppCompatActivity implements QRCodeView.Delegate, View.OnClickListener {
    private static final int REQUEST_CODE_SCAN = 666;
    public static final int RESULT_CODE = 300;
    public static final String RESULT_KEY = "result";

    private static final String TAG = "QrScanAmtActivity";
    private ZXingView zxingView;
    private LinearLayout topTipLayout;
    private TextView titleView;
    private CommonTabLayout tabLayout;
    private String title;
    private String type;
    private String bottomTip;
    private TextView topTipView;
    private boolean flashOn = false;
    private ImageView lightImage;

    /**
     * Builds the three tabs with both icon ids set to 0. The order of the titles fixes positions
     * 0, 1 and 2, which onTabSelect and onScanQRCodeSuccess switch on.
     */
    private void initTabs() {
        String[] titles = new String[]{"扫码收款", "二维码收款", "会员核销"};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                new ArrayList<>();
                // Only position 1 acts, ending the screen at once with "scan" as the result text.
                // Positions 0 and 2 keep scanning and only change the selectType later added to a
                // scan result.
                switch (position) {
                    case 0:

                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_KEY, "scan");
                        setResult(RESULT_CODE, intent);
                        finish();

                        break;
                    case 2:

                        break;
                }

            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan_amt_layout);
        // Tints the status bar with the deep blue colour, passing an alpha of 0.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_blue_deep2), 0);

        tabLayout = findViewById(R.id.stl_enter_tab);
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
        if (!TextUtils.isEmpty(bottomTip)) {
            zxingView.getScanBoxView().setTipText(bottomTip);
        } else {
            zxingView.getScanBoxView().setTipText("");
        }
        lightImage = findViewById(R.id.mo_scanner_light);
        lightImage.setOnClickListener(this);
        findViewById(R.id.mo_scanner_back).setOnClickListener(this);
        topTipLayout = findViewById(R.id.ll_top_tip);
        // initTabs must run before setCurrentTab below, because a tab can only be selected once
        // the tab data is set.
        initTabs();

        // Any other type, null included, leaves the tab and the top tip as they stand after
        // initTabs.
        if (TextUtils.equals("pay", type)) {
            topTipLayout.setVisibility(View.VISIBLE);
            String topTip = getIntent().getStringExtra("topTip");
            topTipView = findViewById(R.id.tv_top_tip);
            topTipView.setText(topTip);
            tabLayout.setCurrentTab(0);
        } else if (TextUtils.equals("member", type)) {
            tabLayout.setCurrentTab(2);
        }
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy();
        super.onDestroy();
    }

    /**
     * Scanning restarts each time the screen comes back to the foreground and stops in onStop.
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
     * Example: with type "member" and no tab change, scanning "abc" returns result "abc" and
     * selectType "member". On tab 1 only result would be set, though choosing that tab already
     * finishes the screen.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_KEY, result);
        switch (tabLayout.getCurrentTab()) {
            case 0:
                resultIntent.putExtra("selectType", "pay");

                break;
            case 1:

                break;
            case 2:
                resultIntent.putExtra("selectType", "member");
                break;
        }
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
                // Same toggle as in QrScanActivity: flashOn picks open or close, the icon follows,
                // then the flag flips.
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
