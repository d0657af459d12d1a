/*
 * Drives the receipt-email flow end to end against the stub server. The email list screen opens as
 * ReceiptDownloadActivity opens it, and its action bar's right text starts the add screen for a
 * result. The add screen is then given an address and the code the stub server stored for that
 * address. The result is handed back to the list by hand. The test then checks that the store kept
 * the address under the expected merchant number and that the list shows it. The stored row is
 * removed at the end.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static com.melvoria.housekeeper.ui.activity.home.ReceiptOverviewActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptEmailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import per.goweii.actionbarex.common.ActionBarCommon;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ReceiptEmailActivityTest extends AppTest {

    @Test
    public void anEmailAddedWithTheCodeSentToItIsStoredAndListed() {
        loginAs("boss01");
        String address = "ledger.p8@meiwo.example";
        // As ReceiptDownloadActivity opens it, with no email picked yet.
        try (ActivityController<ReceiptEmailActivity> c = Robolectric.buildActivity(ReceiptEmailActivity.class).setup()) {
            ReceiptEmailActivity emails = c.get();
            // Waits for the first page of addresses to fill the list before the add flow starts.
            await(() -> !rows(emails).isEmpty());
            ((ActionBarCommon) emails.findViewById(R.id.action_bar)).getRightTextView().performClick();
            // Robolectric records an intent started for a result instead of launching it. That
            // intent builds the add screen and is reused as the request key when the result is
            // delivered back.
            ShadowActivity.IntentForResult add = shadowOf(emails).getNextStartedActivityForResult();

            try (ActivityController<ReceiptEmailAddActivity> a = Robolectric.buildActivity(ReceiptEmailAddActivity.class, add.intent).setup()) {
                ((EditText) a.get().findViewById(R.id.et_email)).setText(address);
                a.get().findViewById(R.id.tv_get_code).performClick();
                // The code request is asynchronous. Once the server has handled it, the store has
                // a merReceiptEmailCodes row for the address, and that row carries the code to
                // type.
                await(() -> server.store.find("merReceiptEmailCodes", "email", address) != null);
                ((EditText) a.get().findViewById(R.id.et_code)).setText(Store.str(server.store.find("merReceiptEmailCodes", "email", address), "code"));
                a.get().findViewById(R.id.btn_confirm).performClick();
                // Confirming completes asynchronously, so the screen's finishing is polled for
                // before its result code is read.
                await(() -> a.get().isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(a.get()).getResultCode());
                // The two controllers are not linked, so the result is delivered to the list by
                // hand with the same intent and a null data intent.
                shadowOf(emails).receiveResult(add.intent, shadowOf(a.get()).getResultCode(), null);
            }
            JsonObject stored = server.store.find("merReceiptEmails", "email", address);
            assertNotNull(stored);
            assertEquals("M100200300", Store.str(stored, "merchantNo"));
            // The list must refresh after the result to show the new address. The explicit type
            // argument makes the generic rows helper yield beans that have getEmail.
            await(() -> ReceiptOverviewActivityTest.<ReceiptEmailBean.RowsBean>rows(emails).stream().anyMatch(e -> address.equals(e.getEmail())));
            // Removes the row from the shared store so the address does not carry over into other
            // tests. This only runs if every assertion above passed.
            server.store.list("merReceiptEmails").remove(stored);
        }
    }
}
