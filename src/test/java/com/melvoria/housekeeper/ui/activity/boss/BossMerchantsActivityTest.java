/*
 * Follows the boss from BossMerchantsActivity's today list into MerchantDealActivity. Both screens
 * are checked against today's successful trades of M100200300, using BossDealActivityTest's
 * helpers. The intent started by the row click is captured from the first controller and reused to
 * build the second activity, so the detail screen gets exactly what the list passed. The last
 * check reads the first recorded trade-detail request to confirm which merchant number was sent.
 */
package com.melvoria.housekeeper.ui.activity.boss;

import static com.melvoria.housekeeper.ui.activity.boss.BossDealActivityTest.paid;
import static com.melvoria.housekeeper.ui.activity.boss.BossDealActivityTest.shown;
import static com.melvoria.housekeeper.ui.activity.boss.BossDealActivityTest.sum;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BossMerchantsActivityTest extends AppTest {

    @Test
    public void aMerchantsTakingsOfTodayOpenItsTradesOfToday() {
        loginAs("admin01");
        // The expected figures come from the store before any screen opens, with no payType
        // filter.
        List<JsonObject> paid = paid(LocalDate.now(), t -> true);
        Intent deal;
        try (ActivityController<BossMerchantsActivity> c = Robolectric.buildActivity(BossMerchantsActivity.class).setup()) {
            // The first page is today's; the boss has one merchant.
            RecyclerView list = c.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
            // The adapter fills once the server replies. One item is expected for this login's
            // single merchant.
            await(() -> list.getAdapter().getItemCount() == 1);
            // getChildAt(0) is the first laid-out row, which setup plus the wait are expected to
            // have produced.
            View row = list.getChildAt(0);
            assertEquals("美沃茶舍", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(String.valueOf(paid.size()), ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
            assertEquals(0, sum(paid, "amount").compareTo(shown(row, R.id.tv_money)));

            row.performClick();
            // Robolectric records the started intent instead of launching it. It is read before
            // the controller closes.
            deal = shadowOf(c.get()).getNextStartedActivity();
        }
        // The intent's component names MerchantDealActivity, so building that class from the same
        // intent replays the navigation.
        assertEquals(MerchantDealActivity.class.getName(), deal.getComponent().getClassName());
        try (ActivityController<MerchantDealActivity> c = Robolectric.buildActivity(MerchantDealActivity.class, deal).setup()) {
            TextView count = c.get().findViewById(R.id.tv_order_count);
            await(() -> count.length() > 0);
            assertEquals("今日统计", ((TextView) c.get().findViewById(R.id.tv_text)).getText().toString());
            assertEquals("美沃茶舍", ((TextView) c.get().findViewById(R.id.tv_name)).getText().toString());
            assertEquals(String.valueOf(paid.size()), count.getText().toString());
            assertEquals(0, sum(paid, "amount").compareTo(shown(c.get().getWindow().getDecorView(), R.id.tv_order_money)));
            // get(0) is the first call to that endpoint in this test, and its merchant_no
            // parameter must carry the clicked merchant.
            assertEquals("M100200300", server.requests("mer/merManagement/getMerTradeDetail.do").get(0).param("merchant_no"));
        }
    }
}
