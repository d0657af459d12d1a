/*
 * Checks that tapping open on the coupon-opening screen stores the coupon service as open and
 * starts the coupon overview. The merchant's coupon service record is first set to closed in the
 * stub store; after the tap, that same record must read true.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CouponOpenActivityTest extends AppTest {

    @Test
    public void openingTheServiceIsStoredAndLeadsOnToTheOverview() {
        loginAs("boss01");
        JsonObject service = server.store.findAll("merServices", "merchantNo", "M100200300").stream()
                .filter(s -> Store.str(s, "service").equals("coupon")).findFirst().get();
        service.addProperty("open", false);
        // Nothing in the app starts it: as its own code reads, no extras.
        try (ActivityController<CouponOpenActivity> c = Robolectric.buildActivity(CouponOpenActivity.class).setup()) {
            c.get().findViewById(R.id.tv_open).performClick();
            Intent[] next = new Intent[1];
            // The overview may be started from the application context or from the activity. Both
            // queues are therefore polled, and the found intent is kept in a one-element array
            // that the lambda can write to.
            await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    || (next[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
            assertEquals(CouponOverviewActivity.class.getName(), next[0].getComponent().getClassName());
        }
        assertEquals("true", Store.str(service, "open"));
    }
}
