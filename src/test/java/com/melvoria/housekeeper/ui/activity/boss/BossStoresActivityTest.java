/*
 * Checks BossStoresActivity's list of the merchant and its stores, and the MerchantDealActivity it
 * opens for a store, against figures derived from the stub server's trades for S2002. The first
 * test captures the intent started by clicking the store row, reuses it to build the detail
 * screen, and checks the shop_code sent to the server. The second adds a store with no trades to
 * the shared store and opens the detail screen directly with type 2. It removes that store in a
 * finally block.
 */
package com.melvoria.housekeeper.ui.activity.boss;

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

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class BossStoresActivityTest extends AppTest {

    @Test
    public void aStoresTakingsOfTodayOpenItsTradesWithItsRefundsAndFees() {
        loginAs("admin01");
        // Today's payments and refunds of the store S2002.
        List<JsonObject> paid = new ArrayList<>(), refunds = new ArrayList<>();
        // A trade goes into a list by its status. Other statuses fall into neither list, and
        // trades from other days are skipped.
        for (JsonObject t : server.store.findAll("trades", "shopCode", "S2002")) {
            if (!Store.str(t, "time").startsWith(LocalDate.now().toString())) continue;
            if ("SUCCESS".equals(Store.str(t, "status"))) paid.add(t);
            if ("REFUND".equals(Store.str(t, "status"))) refunds.add(t);
        }
        Intent deal;
        try (ActivityController<BossStoresActivity> c = Robolectric.buildActivity(BossStoresActivity.class).setup()) {
            assertEquals("我的门店", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
            // The list lives in the first fragment's view, not in the activity's own layout, so it
            // is reached through the fragment manager.
            RecyclerView list = c.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
            // The merchant, then its stores S2001 and S2002.
            await(() -> list.getAdapter().getItemCount() == 3);
            assertEquals("美沃茶舍", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
            // Position 2 is the second store, S2002, because position 0 holds the merchant.
            View store = list.getChildAt(2);
            assertEquals("美沃茶舍南京路店", ((TextView) store.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(String.valueOf(paid.size()), ((TextView) store.findViewById(R.id.tv_num)).getText().toString());
            assertEquals(0, sum(paid, "amount").compareTo(shown(store, R.id.tv_money)));

            store.performClick();
            // The started intent is read before the controller closes. Its shopCode extra is
            // checked below.
            deal = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals("S2002", deal.getStringExtra("shopCode"));
        try (ActivityController<MerchantDealActivity> c = Robolectric.buildActivity(MerchantDealActivity.class, deal).setup()) {
            View screen = c.get().getWindow().getDecorView();
            TextView count = c.get().findViewById(R.id.tv_order_count);
            await(() -> count.length() > 0);
            assertEquals(String.valueOf(paid.size()), count.getText().toString());
            // Fees are summed over payments only, so refunds add no fee to the expected charge.
            assertEquals(0, sum(paid, "fee").compareTo(shown(screen, R.id.tv_order_charge)));
            // Refunds and fees are both taken off the payments; for example 200.00 paid, 50.00
            // refunded and a 1.20 fee give 148.80.
            BigDecimal arrives = sum(paid, "amount").subtract(sum(refunds, "amount")).subtract(sum(paid, "fee"));
            assertEquals(0, arrives.compareTo(shown(screen, R.id.tv_arrive_money)));
            // The first recorded request to the shop trade endpoint must name S2002 as its
            // shop_code.
            assertEquals("S2002", server.requests("mer/shopManagement/getShopTradeDetail.do").get(0).param("shop_code"));
        }
    }

    @Test
    public void aPeriodWithoutTradesShowsNothingTaken() {
        loginAs("admin01");
        // A store of the merchant that has taken nothing yet.
        JsonObject shop = new JsonObject();
        shop.addProperty("shopCode", "S2999");
        shop.addProperty("shopName", "美沃茶舍新店");
        // The store is shared across tests, so this extra shop is removed in finally and later
        // tests see the seeded shops whatever the assertions do.
        server.store.shops().add(shop);
        // The extras mirror what the store list passes. Type 2 selects the yesterday label checked
        // below.
        Intent intent = new Intent().putExtra("merchantNo", "M100200300").putExtra("merName", "美沃茶舍新店")
                .putExtra("type", "2").putExtra("shopCode", "S2999");
        try (ActivityController<MerchantDealActivity> c = Robolectric.buildActivity(MerchantDealActivity.class, intent).setup()) {
            TextView count = c.get().findViewById(R.id.tv_order_count);
            await(() -> count.length() > 0);
            assertEquals("昨日统计", ((TextView) c.get().findViewById(R.id.tv_text)).getText().toString());
            // With no trades the count shows 0 and the amounts show 0.00 rather than staying
            // empty, so the wait on a non-empty count still ends.
            assertEquals("0", count.getText().toString());
            assertEquals("0.00", ((TextView) c.get().findViewById(R.id.tv_order_money)).getText().toString());
            assertEquals("0.00", ((TextView) c.get().findViewById(R.id.tv_arrive_money)).getText().toString());
        } finally {
            server.store.shops().remove(shop);
        }
    }
}
