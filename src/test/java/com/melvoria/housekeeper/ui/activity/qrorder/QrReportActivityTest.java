/*
 * Checks the report's week figures against sums over the stub store's orders. The test seeds the
 * keys, opens the report and waits for the first figures, then switches to the week. It takes the
 * date range from that second orderStat request and totals the stored paid and refunded orders of
 * store 3001 within it. The screen must show the same counts and amounts, formatted with grouping
 * and two decimals.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import stubserver.RequestContext;
import stubserver.Store;

/** The report of store 3001, opened from the QR-order home menu ("经营报表"). */
@RunWith(RobolectricTestRunner.class)
public class QrReportActivityTest extends AppTest {

    private static String text(QrReportActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aWeeksFiguresAreTheSumsOfItsStoredOrders() {
        loginAs("boss01");
        SPUtils.getInstance().put("QR_FIRST_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_SHOP_NAME", "美沃茶舍滨江路店");
        SPUtils.getInstance().put("QR_STORE_IS_LEVER", true);
        try (ActivityController<QrReportActivity> c = Robolectric.buildActivity(QrReportActivity.class).setup()) {
            QrReportActivity screen = c.get();
            // Waits for the first load, so that the week tap below causes the second request.
            await(() -> text(screen, R.id.tv_order_count).length() > 0);
            screen.findViewById(R.id.rb_week).performClick();
            await(() -> server.requests("wop/stats/orderStat").size() == 2);
            RequestContext week = server.requests("wop/stats/orderStat").get(1);
            assertEquals("w", week.param("unit"));
            // The first ten characters are the yyyy-MM-dd day. Plain string comparison then orders
            // the days correctly.
            String from = week.param("date").substring(0, 10), to = week.param("endDate").substring(0, 10);
            // endDate must end at the last second of its day, and the range must not be reversed.
            assertTrue(week.param("endDate").endsWith(" 23:59:59") && from.compareTo(to) <= 0);

            // The week's paid and refunded orders of the store, as stored.
            List<Integer> paid = Arrays.asList(1, 5, 7, 8);
            BigDecimal paidAmount = BigDecimal.ZERO, refundAmount = BigDecimal.ZERO;
            int paidCount = 0, refundCount = 0;
            for (JsonObject o : server.store.findAll("qrOrders", "storeId", "3001")) {
                String day = Store.str(o, "createTime").substring(0, 10);
                // Both ends of the range are inclusive, and days outside it are skipped.
                if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
                int status = o.get("orderStatus").getAsInt();
                // An order is counted as either paid or refunded. Statuses outside both groups are
                // ignored.
                if (paid.contains(status)) {
                    paidCount++;
                    paidAmount = paidAmount.add(Store.decimal(o, "orderAmountBase"));
                } else if (status == 4) {
                    refundCount++;
                    refundAmount = refundAmount.add(Store.decimal(o, "orderAmountBase"));
                }
            }
            // Needs seeded data with both kinds in the week, or the equality checks below would
            // prove nothing.
            assertTrue(paidCount > 0 && refundCount > 0);
            // Uses the JVM's default locale with grouping, e.g. 1234.5 becomes "1,234.50". The
            // await covers the time when the screen still shows the first load's figures.
            String amount = String.format("%,.2f", paidAmount);
            await(() -> text(screen, R.id.tv_order_amt).equals(amount));
            assertEquals(String.valueOf(paidCount), text(screen, R.id.tv_order_count));
            assertEquals(String.format("%,.2f", refundAmount), text(screen, R.id.tv_refund_amt));
            assertEquals(String.valueOf(refundCount), text(screen, R.id.tv_refund_count));
        }
    }
}
