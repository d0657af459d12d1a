/*
 * Checks that the add-email screen validates the address on the device. Tapping get code with an
 * empty field, and then with an address lacking a domain suffix, each gives its own toast.
 * Confirming with a code still gives the address toast and leaves the screen open. Finally the
 * test checks that neither the code request nor the add request reached the stub server.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiptEmailAddActivityTest extends AppTest {

    /**
     * Reads the text from the toast view's android.R.id.message TextView. It throws a
     * NullPointerException if no toast has been shown.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefusedOnTheScreenAndNoCodeIsAskedFor() {
        loginAs("boss01");
        try (ActivityController<ReceiptEmailAddActivity> c = Robolectric.buildActivity(ReceiptEmailAddActivity.class).setup()) {
            c.get().findViewById(R.id.tv_get_code).performClick();
            // Toasts are posted through the main looper, so the looper is drained before the
            // latest toast is read.
            ShadowLooper.idleMainLooper();
            assertEquals("请输入邮箱", latestToast());

            ((EditText) c.get().findViewById(R.id.et_email)).setText("ledger@meiwo");
            c.get().findViewById(R.id.tv_get_code).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("请输入正确的邮箱", latestToast());

            // Confirming with a code checks the address too.
            ((EditText) c.get().findViewById(R.id.et_code)).setText("123456");
            c.get().findViewById(R.id.btn_confirm).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("请输入正确的邮箱", latestToast());
            assertFalse(c.get().isFinishing());
            // Both request lists must be empty, proving the validation stopped each tap before any
            // network call.
            assertTrue(server.requests("merReceipt/sendMerReceiptDownloadRecordEmailAuthCode.do").isEmpty());
            assertTrue(server.requests("merReceipt/addMerReceiptDownloadRecordEmail.do").isEmpty());
        }
    }
}
