/*
 * Opens the earnings ledger as a shop admin and checks both pager pages. The all-entries page
 * lists every account flow of the merchant, newest first. The spending tab lists only money-out
 * entries, fetched with a dw_type filter.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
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

import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class EarnActivityTest extends AppTest {

    /** The ledger list of the pager's page (FragmentPagerAdapter tags each page by its position). */
    private static RecyclerView page(EarnActivity screen, int position) {
        // The tag format is FragmentPagerAdapter's own; the page's fragment and its view must
        // already exist for this lookup to succeed.
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_enter_money + ":" + position)
                .getView().findViewById(R.id.rcv_enter_money);
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition is null for a row not yet laid out, so callers wait for
        // row 0 first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void allEntriesShowNewestFirstAndTheSpendingTabOnlyMoneyOut() {
        loginAs("shop01");
        List<JsonObject> flows = server.store.findAll("acctFlows", "merchantNo", "M100200300");
        // As AdminHomeFragment's earnings tile starts it.
        try (ActivityController<EarnActivity> c = Robolectric.buildActivity(EarnActivity.class).setup()) {
            RecyclerView all = page(c.get(), 0);
            // The count alone is not enough: the first row's view must also be bound before its
            // text is read.
            await(() -> all.getAdapter().getItemCount() == flows.size() && all.findViewHolderForAdapterPosition(0) != null);
            assertEquals("提现手续费", text(all, 0, R.id.tv_category_desc));
            assertEquals("-2.00", text(all, 0, R.id.tv_translog_bill_amt));
            // The newest entry is a 2.00 withdrawal fee, and its row shows the balance after that
            // entry.
            assertEquals("余额 9016.50", text(all, 0, R.id.tv_free_amt));

            ((ViewGroup) c.get().findViewById(R.id.stl_enter_tab)).getChildAt(1).performClick();
            // dwType "W" marks the money-out flows; their count is what the spending page must
            // show.
            long out = flows.stream().filter(f -> "W".equals(Store.str(f, "dwType"))).count();
            RecyclerView spending = page(c.get(), 1);
            await(() -> spending.getAdapter().getItemCount() == out && spending.findViewHolderForAdapterPosition(0) != null);
            for (int i = 0; i < out; i++) {
                assertEquals('-', text(spending, i, R.id.tv_translog_bill_amt).charAt(0));
            }
            // The server applies the filter: the request carrying a non-empty dw_type asks for
            // "W", while the all-entries request leaves it empty.
            assertEquals("W", server.requests("mer/acct/merAcctDetail.do").stream()
                    .filter(r -> !r.param("dw_type").isEmpty()).findFirst().get().param("dw_type"));
        }
    }
}
