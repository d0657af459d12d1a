/*
 * Drives coupon redemption across screens. Each screen is built on its own from the intent the
 * previous one started, since Robolectric starts none of them. Helpers type a code, confirm a
 * coupon with a remark, and undo a redemption in the stub store. Each test restores its coupon in
 * a finally block, so a failing assertion still leaves the seeded data intact for other tests. The
 * tests cover a typed code traced through to the log, a scanned code refused on its second use,
 * and a too-short code that never reaches the server.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Redeeming a coupon: CouponScan (typed or scanned code) → CouponInfo (remark) → CouponResult → CouponLog. */
@RunWith(RobolectricTestRunner.class)
public class CouponScanActivityTest extends AppTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Text of the latest toast, or null when no toast was shown or it holds no text.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textIn(toast.getView());
    }

    /**
     * Depth-first search for the first non-empty text under a view. A TextView returns its text
     * even when empty, while a group skips children whose text is empty.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null && !text.isEmpty()) return text;
        }
        return null;
    }

    /** Types the code on the scan screen and presses next; returns the screen it opened, if any. */
    private static Intent typeCode(String code, String expectedToast) {
        try (ActivityController<CouponScanActivity> c = Robolectric.buildActivity(CouponScanActivity.class).setup()) {
            ((EditText) c.get().findViewById(R.id.et_coupon)).setText(code);
            c.get().findViewById(R.id.btn_next).performClick();
            // Waits for either outcome: a started screen or, when a toast is expected, that
            // toast's text.
            await(() -> shadowOf(c.get()).peekNextStartedActivity() != null || (expectedToast != null && expectedToast.equals(latestToast())));
            // Null when only the toast appeared, since nothing was started.
            return shadowOf(c.get()).getNextStartedActivity();
        }
    }

    /** Confirms the coupon on the info screen with the remark; returns the result screen it opened. */
    private static Intent redeem(Intent info, String remark) {
        try (ActivityController<CouponInfoActivity> c = Robolectric.buildActivity(CouponInfoActivity.class, info).setup()) {
            ((EditText) c.get().findViewById(R.id.et_mark)).setText(remark);
            c.get().findViewById(R.id.btn_next).performClick();
            // The info screen finishes after starting the result screen, so the started intent is
            // read only once it has finished.
            await(() -> c.get().isFinishing());
            return shadowOf(c.get()).getNextStartedActivity();
        }
    }

    /** The seeded coupon is unused again and its redemption gone (the coupon log test counts the records). */
    private static void unredeem(String code) {
        server.store.find("coupons", "couponCode", code).addProperty("status", "UNUSED");
        server.store.list("couponChecks").removeIf(check -> code.equals(Store.str(check, "couponCode")));
    }

    @Test
    public void aTypedCodeIsRedeemedWithItsRemarkAndShowsInTheCouponLog() {
        loginAs("admin01");
        try {
            Intent info = typeCode("886600223301", null);
            assertEquals(CouponInfoActivity.class.getName(), info.getComponent().getClassName());
            Intent result;
            // This build of the info screen only reads the coupon's name and amount; redeem builds
            // it again from the same intent.
            try (ActivityController<CouponInfoActivity> c = Robolectric.buildActivity(CouponInfoActivity.class, info).setup()) {
                assertEquals("芝士奶盖兑换券", text(c.get(), R.id.tv_name));
                assertEquals("16.00元", text(c.get(), R.id.tv_coupon_amount));
            }
            result = redeem(info, "靠门口的桌");
            // A status of true marks a successful redemption for the result screen.
            assertTrue(result.getBooleanExtra("status", false));

            JsonObject check = server.store.find("couponChecks", "couponCode", "886600223301");
            assertEquals("靠门口的桌", Store.str(check, "remark"));
            // The stored check carries the user logged in above, admin01.
            assertEquals("admin01", Store.str(check, "loginUsername"));

            Intent log;
            try (ActivityController<CouponResultActivity> c = Robolectric.buildActivity(CouponResultActivity.class, result).setup()) {
                assertEquals("核销成功", text(c.get(), R.id.tv_result));
                c.get().findViewById(R.id.btn_ok).performClick();
                // btn_ok starts the log screen, and its intent is passed on unchanged.
                log = shadowOf(c.get()).getNextStartedActivity();
            }
            try (ActivityController<CouponLogActivity> c = Robolectric.buildActivity(CouponLogActivity.class, log).setup()) {
                RecyclerView list = c.get().findViewById(R.id.rv);
                // More than one row is needed: today's summary plus at least this redemption.
                await(() -> list.getAdapter().getItemCount() > 1);
                list.measure(0, 0);
                list.layout(0, 0, 1080, 4000);
                // Newest first: today's summary, then this redemption.
                View row = list.findViewHolderForAdapterPosition(1).itemView;
                assertEquals("芝士奶盖兑换券", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            }
        } finally {
            unredeem("886600223301");
        }
    }

    @Test
    public void aScannedCodeIsRedeemedOnceAndRefusedTheSecondTime() {
        loginAs("admin01");
        // With the camera permission granted up front, tapping scan goes straight to starting the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String refused = "该券码已核销，请勿重复核销";
        try {
            Intent info;
            try (ActivityController<CouponScanActivity> c = Robolectric.buildActivity(CouponScanActivity.class).setup()) {
                c.get().findViewById(R.id.tv_qr_scan).performClick();
                Intent scan = shadowOf(c.get()).getNextStartedActivityForResult().intent;
                // Starting for a result also lands in the plain started-activity queue. Taking
                // that entry out here leaves the queue empty, so the wait below sees only the info
                // screen.
                shadowOf(c.get()).getNextStartedActivity();
                assertEquals(QrScanActivity.class.getName(), scan.getComponent().getClassName());
                // The scanner's reply is faked with result code 300 and the scanned code under
                // "result".
                shadowOf(c.get()).receiveResult(scan, 300, new Intent().putExtra("result", "886600223302"));
                await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
                info = shadowOf(c.get()).getNextStartedActivity();
            }
            // An empty remark still redeems.
            assertTrue(redeem(info, "").getBooleanExtra("status", false));

            // The same coupon confirmed again: the result screen says why it failed.
            Intent again = redeem(info, "");
            assertFalse(again.getBooleanExtra("status", true));
            assertEquals(refused, again.getStringExtra("msg"));
            try (ActivityController<CouponResultActivity> c = Robolectric.buildActivity(CouponResultActivity.class, again).setup()) {
                assertEquals("核销失败", text(c.get(), R.id.tv_result));
                assertEquals(View.VISIBLE, c.get().findViewById(R.id.btn_reset).getVisibility());
            }
            // Typed in again, the check refuses it before any info screen opens.
            assertNull(typeCode("886600223302", refused));
            assertEquals(refused, latestToast());
            // Only the first redemption was stored.
            assertEquals(1, server.store.findAll("couponChecks", "couponCode", "886600223302").size());
        } finally {
            unredeem("886600223302");
        }
    }

    @Test
    public void aCodeOfTheWrongLengthIsNotSent() {
        loginAs("admin01");
        // Eleven digits, one short of the twelve-digit codes above, is refused on the screen
        // itself.
        assertNull(typeCode("88660022330", "请输入正确的卡券优惠码"));
        assertEquals("请输入正确的卡券优惠码", latestToast());
        assertTrue(server.requests("xlt/checkConfirm.do").isEmpty());
    }
}
