/*
 * Checks the coupon download screen, which is started with a "card_id" extra. It must draw a QR
 * code and the merchant name, and its poster button must share a picture. The QR image is decoded
 * back to text with QrImages, and the link is then fetched to prove it answers 200. Finally the
 * poster tap is followed to the chooser it starts.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;

import app.config.AppConstants;

/**
 * Native graphics mode makes Robolectric render real pixels, which decoding the QR image needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponDownloadActivityTest extends AppTest {

    @Test
    public void thePosterCarriesTheCouponsTakePageAndIsSharedAsAPicture() throws Exception {
        loginAs("boss01");
        // Nothing in the app starts it: the extra its code reads.
        Intent intent = new Intent().putExtra("card_id", "pWx3001");
        try (ActivityController<CouponDownloadActivity> c = Robolectric.buildActivity(CouponDownloadActivity.class, intent).setup()) {
            ImageView code = c.get().findViewById(R.id.iv_code);
            // The code image is set after setup returns, so the test waits for a drawable before
            // decoding it.
            await(() -> code.getDrawable() != null);
            assertEquals("美沃茶舍", ((TextView) c.get().findViewById(R.id.tv_mer_name)).getText().toString());
            String page = QrImages.read(code);
            assertEquals(AppConstants.getH5HostUrl() + "/pages/coupon/receive?cardId=pWx3001", page);
            assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());

            c.get().findViewById(R.id.stv_poster).performClick();
            await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(c.get()).getNextStartedActivity();
            // The share goes through a chooser, whose EXTRA_INTENT holds the actual ACTION_SEND
            // intent.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
        }
    }
}
