/*
 * Checks a shop admin's report screen against the trades held in the stub server's store. takings
 * sums the successful trades of shop S2001 whose time starts with a given day or month prefix,
 * which gives expected totals worked out independently of the screen. The test reads the day tab
 * and its seven-day trend, then switches to the month tab and checks its total and its six-month
 * trend.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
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
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MyAdminReportActivityTest extends AppTest {

    /** The paid takings of the shop admin's shop S2001 whose time starts with prefix. */
    private static BigDecimal takings(String prefix) {
        // Matching by prefix relies on trade times that begin with an ISO date, so a day prefix of
        // the form yyyy-MM-dd and a month prefix of the form yyyy-MM both work.
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject t : server.store.trades("M100200300")) {
            if ("S2001".equals(Store.str(t, "shopCode")) && "SUCCESS".equals(Store.str(t, "status"))
                    && Store.str(t, "time").startsWith(prefix)) sum = sum.add(Store.decimal(t, "amount"));
        }
        return sum;
    }

    @Test
    public void theDayAndMonthTotalsAndTrendsAreTheTakingsOfTheAdminsShop() {
        // shop01 is an admin of shop S2001, and the report request must be scoped to that shop.
        loginAs("shop01");
        // As AdminHomeFragment's report tile starts it.
        try (ActivityController<MyAdminReportActivity> c = Robolectric.buildActivity(MyAdminReportActivity.class).setup()) {
            TextView money = c.get().findViewById(R.id.tv_report_total_money);
            String today = LocalDate.now().toString();
            await(() -> money.length() > 0);
            // Grouping commas are stripped before parsing. compareTo is used instead of equals so
            // that 12.5 and 12.50 count as the same amount.
            assertEquals(0, takings(today).compareTo(new BigDecimal(money.getText().toString().replace(",", ""))));
            assertEquals("美沃茶舍人民路店", ((TextView) c.get().findViewById(R.id.tv_all_shop)).getText().toString());
            // The first report request must carry the admin's shop as shop_no.
            assertEquals("S2001", server.requests("mer/shopManager/orderRpt/customQuery.do").get(0).param("shop_no"));
            // The trend: the seven days up to today, oldest first, labelled MM-dd.
            List<Entry> days = ((LineChart) c.get().findViewById(R.id.ll_money_chart)).getData().getDataSetByIndex(0).getValues();
            assertEquals(7, days.size());
            assertEquals(takings(today).floatValue(), days.get(6).getY(), 0.001f);
            // The last point is today. Its label is the MM-dd part of the ISO date, which is
            // substring(5) of yyyy-MM-dd.
            assertEquals(today.substring(5), days.get(6).getData());

            // Clearing the total means the next wait can only end once the month answer has filled
            // it again.
            money.setText("");
            ((ViewGroup) c.get().findViewById(R.id.stl_tab)).getChildAt(1).performClick();
            await(() -> money.length() > 0);
            assertEquals(0, takings(today.substring(0, 7)).compareTo(new BigDecimal(money.getText().toString().replace(",", ""))));
            List<Entry> months = ((LineChart) c.get().findViewById(R.id.ll_money_chart)).getData().getDataSetByIndex(0).getValues();
            // The month trend has six points, with the current month last.
            assertEquals(6, months.size());
            assertEquals(takings(today.substring(0, 7)).floatValue(), months.get(5).getY(), 0.001f);
        }
    }
}
