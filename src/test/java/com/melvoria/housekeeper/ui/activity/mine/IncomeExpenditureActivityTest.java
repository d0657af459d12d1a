/*
 * Follows a payment from the monthly account book, through the list of today's payments, to its
 * trade detail, checking each step against figures worked out from the server's store. Each screen
 * is built from the intent the previous one started, and each controller is closed before the next
 * screen is built. nextStarted waits for the next started intent, and firstRow waits for a list's
 * first bound row.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class IncomeExpenditureActivityTest extends AppTest {

    private static Intent nextStarted() {
        AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedActivity consumes the intent, so the first non-null one is held in the
        // reference across polls.
        await(() -> started.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started.get();
    }

    /** Waits for the list's first row and lays the list out, so its row views exist. */
    private static RecyclerView.ViewHolder firstRow(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rcv_content);
        // The empty view is a row of its own while there are no items.
        await(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        // Measures with spec 0, an unspecified size, then lays out at 1080 by 6000 so the rows are
        // bound and get view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysPaymentOpensFromTheAccountBookToItsTradeDetail() {
        loginAs("boss01");
        // Today's payments less today's refunds; the newest payment first.
        String today = LocalDate.now().toString();
        BigDecimal income = BigDecimal.ZERO;
        JsonObject newest = null;
        for (JsonObject t : server.store.trades()) {
            // Times start with yyyy-MM-dd, which is what LocalDate.toString gives, so the prefix
            // picks today's trades.
            if (!t.get("time").getAsString().startsWith(today)) continue;
            income = income.add(t.get("amount").getAsBigDecimal());
            // Fixed-width time strings compare in time order; on a tie the first one found is
            // kept.
            if (newest == null || t.get("time").getAsString().compareTo(newest.get("time").getAsString()) > 0) newest = t;
        }
        for (JsonObject r : server.store.list("refunds")) {
            if (r.get("time").getAsString().startsWith(today)) income = income.subtract(r.get("amount").getAsBigDecimal());
        }
        // E.g. payments of 50 and 30.50 less a refund of 10 give 70.5, shown as "70.50".
        String expectedIncome = new DecimalFormat("#,###.00").format(income);
        JsonObject payment = newest;

        // As MineFragment starts it: the account book of this month, today's book first.
        try (ActivityController<IncomeExpenditureActivity> book = Robolectric.buildActivity(IncomeExpenditureActivity.class).setup()) {
            RecyclerView.ViewHolder row = firstRow(book.get());
            assertEquals(expectedIncome, ((TextView) row.itemView.findViewById(R.id.tv_income)).getText().toString());
            // Tapping the income cell starts the payments list; that intent is read after this
            // screen is closed.
            row.itemView.findViewById(R.id.ll_income).performClick();
        }
        Intent payments = nextStarted();
        assertEquals(IncomeRefundActivity.class.getName(), payments.getComponent().getClassName());
        try (ActivityController<IncomeRefundActivity> list = Robolectric.buildActivity(IncomeRefundActivity.class, payments).setup()) {
            // The first row is expected to be the newest payment, and the detail below is checked
            // against it.
            firstRow(list.get()).itemView.performClick();
        }
        Intent trade = nextStarted();
        assertEquals(TradDetailNewActivity.class.getName(), trade.getComponent().getClassName());
        try (ActivityController<TradDetailNewActivity> detail = Robolectric.buildActivity(TradDetailNewActivity.class, trade).setup()) {
            TradDetailNewActivity screen = detail.get();
            await(() -> text(screen, R.id.tv_order_amount).length() > 0);
            assertEquals(payment.get("tradeNo").getAsString(), text(screen, R.id.tv_order_id));
            // setScale(2) pads the amount, e.g. 12.5 becomes "12.50"; it throws if the amount has
            // more than two decimals.
            assertEquals(payment.get("amount").getAsBigDecimal().setScale(2).toPlainString(), text(screen, R.id.tv_order_amount));
            assertEquals(payment.get("time").getAsString(), text(screen, R.id.tv_trade_time));
            // The screen shows the shop's name, looked up here by the payment's shopCode.
            String shop = server.store.find("shops", "shopCode", payment.get("shopCode").getAsString()).get("shopName").getAsString();
            assertEquals(shop, text(screen, R.id.tv_shop_name));
        }
    }
}
