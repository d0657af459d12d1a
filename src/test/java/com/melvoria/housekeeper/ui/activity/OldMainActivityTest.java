/*
 * Drives OldMainActivity under Robolectric against the stub server's seeded store and checks the
 * home screen against figures the test works out from that same store. todaysTrades filters and
 * sorts the stored trades; the first test sums the successful ones and takes the shop name of the
 * newest order. The second test walks the first start after login through the agreement dialog,
 * then a later start without the login extra. Both tests need loginAs to pick the account before
 * the screen is built. shown finds a visible dialog by a view id, and layout forces a layout pass
 * so the RecyclerView creates its rows.
 */
package com.melvoria.housekeeper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class OldMainActivityTest extends AppTest {

    /** Today's trades on the server in the merchant's shops, newest first. */
    static List<JsonObject> todaysTrades() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : server.store.trades()) {
            JsonObject shop = server.store.find("shops", "shopCode", Store.str(t, "shopCode"));
            // A trade counts only when its shop exists and either has no merchantNo or has
            // M100200300. A trade whose shopCode matches no shop is dropped, so the shop lookup in
            // the test never gets null for a listed trade.
            boolean ofMerchant = shop != null && (!shop.has("merchantNo") || "M100200300".equals(Store.str(shop, "merchantNo")));
            // LocalDate.toString gives the ISO yyyy-MM-dd form, so this prefix test holds only
            // when the stored time text begins with today's date in that form.
            if (ofMerchant && Store.str(t, "time").startsWith(LocalDate.now().toString())) out.add(t);
        }
        // Reversed string order means newest first only because these timestamps sort as text in
        // time order. get(0) in the test relies on it.
        out.sort((a, b) -> Store.str(b, "time").compareTo(Store.str(a, "time")));
        return out;
    }

    @Test
    public void homeShowsTodaysTotalsAndTheNewestOrder() {
        loginAs("boss01");
        BigDecimal takings = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject t : todaysTrades()) {
            // Only SUCCESS trades go into the takings and the count. The newest order below is
            // taken from all of today's trades, whatever their status.
            if ("SUCCESS".equals(Store.str(t, "status"))) {
                takings = takings.add(t.get("amount").getAsBigDecimal());
                count++;
            }
        }
        // Throws if the store holds no trade of today, so the seeded data must include at least
        // one.
        JsonObject newest = todaysTrades().get(0);
        String newestShop = Store.str(server.store.find("shops", "shopCode", Store.str(newest, "shopCode")), "shopName");

        // As UsersActivity reaches it (through MainActivity) after the account is picked.
        Intent intent = new Intent().putExtra("from", "login");
        try (ActivityController<OldMainActivity> c = Robolectric.buildActivity(OldMainActivity.class, intent).setup()) {
            TextView amount = c.get().findViewById(R.id.tv_today_order_amt);
            TextView trades = c.get().findViewById(R.id.tv_today_order_count);
            BigDecimal expected = takings;
            // The seeded takings must be non-zero, since a shown 0.00 is read as not yet loaded.
            await(() -> !"0.00".equals(amount.getText().toString()));
            // The shown amount carries thousands separators, so the commas are stripped first.
            // compareTo ignores scale, so 12.5 equals 12.50 here, where equals would not.
            assertEquals(0, expected.compareTo(new BigDecimal(amount.getText().toString().replace(",", ""))));
            assertEquals("今日交易" + count + "笔", trades.getText().toString());

            RecyclerView orders = c.get().findViewById(R.id.rv);
            // Rows exist only after a layout pass, so layout(c) runs inside each poll. It always
            // returns true to keep the condition chain going.
            await(() -> orders.getAdapter() != null && layout(c) && orders.getChildCount() > 0
                    && orders.getChildAt(0).findViewById(R.id.tv_shop_name) != null);
            TextView shop = orders.getChildAt(0).findViewById(R.id.tv_shop_name);
            assertEquals(newestShop, shop.getText().toString());
        }
    }

    @Test
    public void firstRunAfterLoginShowsTheAgreementAndRecordsTheConsent() {
        loginAs("boss01");
        // The first start after logging in asks for the usage agreement (type "1").
        try (ActivityController<OldMainActivity> c = Robolectric.buildActivity(OldMainActivity.class, new Intent().putExtra("from", "login")).setup()) {
            await(() -> shown(R.id.tv_confirm) != null);
            Dialog agreement = shown(R.id.tv_confirm);
            JsonObject seeded = server.store.find("agreements", "agreementType", "1");
            assertEquals(Store.str(seeded, "agreementTitle"), ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
            // Confirming should send the consent to the server and save the preferences checked
            // below.
            agreement.findViewById(R.id.tv_confirm).performClick();

            // The consent arrives asynchronously, so the test waits for a stored record for U1001
            // before reading its version.
            await(() -> !server.store.findAll("agreementConsents", "userId", "U1001").isEmpty());
            assertEquals(Store.str(seeded, "version"), Store.str(server.store.find("agreementConsents", "userId", "U1001"), "version"));
            assertFalse((Boolean) SpUtils.get("isAgreementFirst", true));
            // The saved version is an Integer parsed from the seeded text. The -1 applies only if
            // the key is absent.
            assertEquals(Integer.valueOf(Store.str(seeded, "version")), SpUtils.get("agreementVersion", -1));
            assertFalse(agreement.isShowing());
            assertFalse(c.get().isFinishing());
        }
        // A later start (the saved login routed here) checks the version instead.
        try (ActivityController<OldMainActivity> c = Robolectric.buildActivity(OldMainActivity.class, new Intent()).setup()) {
            // With no from extra the screen asks for the app version. The wait ends once exactly
            // one such request got a 200 reply.
            await(() -> server.requests("mer/index/getAppVersion2").size() == 1 && server.requests("mer/index/getAppVersion2").get(0).status == 200);
            assertFalse(c.get().isFinishing());
        }
    }

    /** The dialog on screen that has a view of this id, or null. */
    private static Dialog shown(int viewId) {
        // getShownDialogs keeps dialogs that have since been dismissed, so isShowing filters them
        // out. The first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    /** Lays the window out, so the list makes its rows. */
    private static boolean layout(ActivityController<OldMainActivity> c) {
        View root = c.get().getWindow().getDecorView();
        // A fixed 1080 by 4000 EXACTLY spec gives the list room for rows whatever the emulated
        // screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return true;
    }
}
