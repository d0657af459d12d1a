/*
 * Checks BossDealActivity's yesterday page against sums computed from the stub server's trades for
 * merchant M100200300. paid, sum and shown are static helpers that the merchant and store tests
 * also import. paid filters one day's successful trades, sum adds one decimal field, and shown
 * reads a displayed amount back as a BigDecimal. The test finds the DealFragment for type 2 among
 * the activity's fragments. After switching tabs it finds the visible PayTypeFragment inside that
 * page.
 */
package com.melvoria.housekeeper.ui.activity.boss;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.fragment.DealFragment;
import com.melvoria.housekeeper.ui.fragment.PayTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class BossDealActivityTest extends AppTest {

    /** The boss's (admin01's merchant's) payments of a day that pass the test. */
    static List<JsonObject> paid(LocalDate day, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : server.store.trades("M100200300")) {
            // The day is matched as a prefix of the ISO date text. Only status SUCCESS counts, and
            // the predicate narrows the list further, for example by payType.
            boolean ofDay = Store.str(t, "time").startsWith(day.toString());
            if (ofDay && "SUCCESS".equals(Store.str(t, "status")) && test.test(t)) out.add(t);
        }
        return out;
    }

    static BigDecimal sum(List<JsonObject> trades, String field) {
        BigDecimal total = BigDecimal.ZERO;
        // Starts at zero, so an empty list gives 0, which compareTo treats as equal to a shown
        // 0.00.
        for (JsonObject t : trades) total = total.add(Store.decimal(t, field));
        return total;
    }

    /** A shown amount ("1,234.50") as a number. */
    static BigDecimal shown(View root, int id) {
        // Commas are only grouping separators. Any text that is not a number, an empty one
        // included, makes BigDecimal throw.
        return new BigDecimal(((TextView) root.findViewById(id)).getText().toString().replace(",", ""));
    }

    @Test
    public void theYesterdayPageShowsYesterdaysTakingsInTotalAndPerWayOfPaying() {
        loginAs("admin01");
        List<JsonObject> paid = paid(LocalDate.now().minusDays(1), t -> true);
        List<JsonObject> alipay = paid(LocalDate.now().minusDays(1), t -> "ALIPAY".equals(Store.str(t, "payType")));
        // The home page's yesterday tile starts the screen with type "2".
        Intent intent = new Intent().putExtra("type", "2");
        try (ActivityController<BossDealActivity> c = Robolectric.buildActivity(BossDealActivity.class, intent).setup()) {
            DealFragment page = null;
            for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
                // Several DealFragments can be added, told apart by their type argument, so the
                // one with type 2 is kept. page stays null if none matches.
                if (f instanceof DealFragment && "2".equals(f.getArguments().getString("type"))) page = (DealFragment) f;
            }
            View view = page.getView();
            TextView count = view.findViewById(R.id.tv_order_count);
            // The count text is empty until the reply arrives, so a non-empty count means the
            // figures are filled.
            await(() -> count.length() > 0);
            assertEquals(String.valueOf(paid.size()), count.getText().toString());
            assertEquals(0, sum(paid, "amount").compareTo(shown(view, R.id.tv_order_money)));
            assertEquals(0, sum(paid, "fee").compareTo(shown(view, R.id.tv_order_charge)));
            // The arrived money is the amount less fees; for example 100.00 taken with a 0.60 fee
            // shows 99.40.
            assertEquals(0, sum(paid, "amount").subtract(sum(paid, "fee")).compareTo(shown(view, R.id.tv_arrive_money)));

            // The Alipay tab shows Alipay's share.
            ((ViewGroup) view.findViewById(R.id.fragment_deal_tab)).getChildAt(1).performClick();
            // Child 1 of the tab bar is the Alipay tab. The loop keeps the PayTypeFragment that is
            // both resumed and user-visible, which is the one shown after the click.
            View alipayPage = null;
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof PayTypeFragment && f.isResumed() && f.getUserVisibleHint()) alipayPage = f.getView();
            }
            // The expected figures are the same day's SUCCESS trades, filtered to payType ALIPAY.
            assertEquals(String.valueOf(alipay.size()), ((TextView) alipayPage.findViewById(R.id.tv_receipt_num)).getText().toString());
            assertEquals(0, sum(alipay, "amount").compareTo(shown(alipayPage, R.id.tv_receipt_money)));
        }
    }
}
