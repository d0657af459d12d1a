/*
 * Opens the device-name editor as the POS detail does and checks that a blank name is refused on
 * the device itself: a toast appears, the screen stays open and no rename request reaches the
 * server.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
public class EditEtActivityTest extends AppTest {

    /** The text of the last toast (ToastUtils shows it in a view of its own). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // ToastUtils' view holds the text in android.R.id.message; the result is null when no
        // toast was shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anEmptyNameIsRefusedOnTheScreenAndNothingIsSent() {
        loginAs("boss01");
        // As PosDetailNewActivity's edit pen starts it.
        Intent intent = new Intent().putExtra("sn", "XP330001").putExtra("deviceName", "收银台安卓机");
        try (ActivityController<EditEtActivity> c = Robolectric.buildActivity(EditEtActivity.class, intent).setup()) {
            EditText name = c.get().findViewById(R.id.et_device_name);
            // The deviceName extra prefills the field.
            assertEquals("收银台安卓机", name.getText().toString());
            // The name is set to two spaces, so the check must treat whitespace-only input as
            // empty, not just zero-length input.
            name.setText("  ");
            c.get().findViewById(R.id.tv_ok_change).performClick();
            // Runs the tasks the click posted, so the toast exists before it is read.
            ShadowLooper.idleMainLooper();

            assertEquals("请输入终端名称", latestToast());
            assertFalse(c.get().isFinishing());
            assertTrue(server.requests("mer/other/updateDeviceName.do").isEmpty());
        }
    }
}
