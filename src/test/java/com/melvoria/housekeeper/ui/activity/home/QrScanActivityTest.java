/*
 * Feeds a generated QR code to each scanner's camera view and checks that the screen finishes with
 * result code 300, carrying the decoded text under "result". The collect scanner also returns its
 * "type" extra as "selectType" and shows the amount passed as topTip. NATIVE graphics mode makes
 * Robolectric draw real pixels, which the encoder and decoder need; without it the bitmaps would
 * carry no code.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The scanners hand the text of the code in front of the camera back to their caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanActivityTest extends AppTest {

    /** What the camera sees: the code for text on a white card. */
    private static Bitmap codeFor(String text) {
        // A 300-pixel black code with no logo, placed on the padded white card that QrImages
        // builds.
        return QrImages.onWhiteCard(QRCodeEncoder.syncEncodeQRCode(text, 300, Color.BLACK, null));
    }

    @Test
    public void aScannedCouponCodeGoesBackToTheCallerUnderResult300() {
        // As CouponScanActivity starts it.
        Intent intent = new Intent().putExtra("title", "扫码核销").putExtra("bottomTip", "请扫描对方的券码");
        try (ActivityController<QrScanActivity> c = Robolectric.buildActivity(QrScanActivity.class, intent).setup()) {
            QrScanActivity screen = c.get();
            assertEquals("扫码核销", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
            ZXingView scanner = screen.findViewById(R.id.zxingview);
            assertEquals("请扫描对方的券码", scanner.getScanBoxView().getTipText());

            // The decoded result reaches the screen through the main looper, so the looper is
            // idled before anything is checked.
            scanner.decodeQRCode(codeFor("A1B2C3D4E5F6"));
            ShadowLooper.idleMainLooper();

            assertTrue(screen.isFinishing());
            // The scanner finishes with code 300 rather than RESULT_OK, so callers must test for
            // that value.
            assertEquals(300, shadowOf(screen).getResultCode());
            assertEquals("A1B2C3D4E5F6", shadowOf(screen).getResultIntent().getStringExtra("result"));
        }
    }

    @Test
    public void theCollectScannerReturnsThePayersCodeAsAPayment() {
        // As ScanPermissionRunnable starts it (request 1003) for the H5 "pay" scan.
        Intent intent = new Intent().putExtra("type", "pay").putExtra("title", "扫一扫收款")
                .putExtra("topTip", "￥12.50").putExtra("bottomTip", "请扫描顾客付款码，即可进行收款");
        try (ActivityController<QrScanAmtActivity> c = Robolectric.buildActivity(QrScanAmtActivity.class, intent).setup()) {
            QrScanAmtActivity screen = c.get();
            // The top tip row is visible only because a topTip extra was passed.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_top_tip).getVisibility());
            assertEquals("￥12.50", ((TextView) screen.findViewById(R.id.tv_top_tip)).getText().toString());

            ((ZXingView) screen.findViewById(R.id.zxingview)).decodeQRCode(codeFor("134567890123456789"));
            ShadowLooper.idleMainLooper();

            assertTrue(screen.isFinishing());
            assertEquals(300, shadowOf(screen).getResultCode());
            Intent result = shadowOf(screen).getResultIntent();
            assertEquals("134567890123456789", result.getStringExtra("result"));
            // selectType repeats the type extra unchanged, which tells the caller this scan was a
            // payment.
            assertEquals("pay", result.getStringExtra("selectType"));
        }
    }
}
