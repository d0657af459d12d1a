/*
 * Checks that submitting a device application stores exactly one new application for the merchant,
 * and that the contact dialog then places a phone call to the partner. The test snapshots the
 * merchant's applications before acting so it can tell the new record apart. The After method
 * trims the store's list back to that snapshot so later tests see the earlier data.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ApplyPosNewActivityTest extends AppTest {
    /**
     * Applications of merchant M100200300 as they stood before the test. The test sets it and the
     * After method uses it, so it must be assigned before anything can be added.
     */
    private List<JsonObject> before;

    @After
    public void removeApplication() {
        server.store.list("deviceApplications").retainAll(before);
    }

    @Test
    public void anApplicationIsStoredAndTheContactDialogDialsThePartner() {
        loginAs("boss01");
        before = server.store.findAll("deviceApplications", "merchantNo", "M100200300");
        // The dial step expects ACTION_CALL, which needs CALL_PHONE granted on the shadow
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // No screen of the app starts it.
        try (ActivityController<ApplyPosNewActivity> c = Robolectric.buildActivity(ApplyPosNewActivity.class).setup()) {
            TextView head = c.get().findViewById(R.id.tv_head);
            await(() -> head.getText().toString().contains("陈立"));
            c.get().findViewById(R.id.btn_confirm).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && "现在联系".equals(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()));

            // New entries are those missing from the snapshot. Exactly one must appear, so a
            // duplicate submit would fail the size check below.
            List<JsonObject> made = server.store.findAll("deviceApplications", "merchantNo", "M100200300").stream()
                    .filter(a -> !before.contains(a)).collect(Collectors.toList());
            assertEquals(1, made.size());
            assertEquals("POS,QRCODE,SPEAKER,XPOS", Store.str(made.get(0), "productCategories"));

            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent call = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:13900000009", call.getDataString());
        }
    }
}
