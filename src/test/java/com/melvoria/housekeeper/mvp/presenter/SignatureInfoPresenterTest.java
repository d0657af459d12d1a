/*
 * Checks that ContactsActivity shows a merchant's e-sign state as the server reports it. The test
 * logs in as boss01 and sets the seeded esignStatus to "2". It then waits for the screen's request
 * and checks the shown text, that ll_agreement_sign is visible, and the merchantNo that was sent.
 */
package com.melvoria.housekeeper.mvp.presenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.mine.ContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SignatureInfoPresenterTest extends AppTest {

    @Test
    public void theMerchantsESignStateComesFromTheServer() {
        loginAs("boss01");
        // The record lives in the shared store, so changing it affects later tests unless the
        // finally block restores it.
        JsonObject sign = server.store.find("eSigns", "merchantNo", "M100200300");
        String seeded = Store.str(sign, "esignStatus");
        sign.addProperty("esignStatus", "2");
        // ContactsActivity asks for it for a merchant's own account (userType 1).
        try (ActivityController<ContactsActivity> c = Robolectric.buildActivity(ContactsActivity.class).setup()) {
            TextView info = c.get().findViewById(R.id.tv_agreement_info);
            // The text is filled in only after the server answers, so the test waits until it is
            // no longer empty.
            await(() -> info.getText().length() > 0);

            assertEquals("签约中", info.getText().toString());
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_agreement_sign).getVisibility());
            // The merchantNo sent comes from the login data that loginAs saved.
            assertEquals("M100200300", server.requests("mer/electronicSign/isElectronicSignDone").get(0).param("merchantNo"));
        } finally {
            // The seeded value is put back even when an assertion fails.
            sign.addProperty("esignStatus", seeded);
        }
    }
}
