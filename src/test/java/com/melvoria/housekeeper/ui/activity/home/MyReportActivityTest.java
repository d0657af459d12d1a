/*
 * Checks the merchant's shop report screen as it opens from a shop's detail, comparing its totals
 * and trends with sums worked out from the stub server's stored trades. startForShop logs in,
 * stores the merchant number and the picked shop in preferences, and starts the screen with type
 * shop_detail. Each test then owns the returned controller. The first test covers the day and
 * month tabs. The second covers the custom period tab, its date pickers, and its refusal of an end
 * date before the start date.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import app.config.AppConstants;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MyReportActivityTest extends AppTest {
    /**
     * This is the shop whose trades are summed, and the shop code the report requests must carry.
     */
    private static final String SHOP = "S2001";

    /** The takings of SHOP whose time starts with one of the prefixes ("yyyy-MM-dd" or "yyyy-MM"). */
    private static BigDecimal takings(String... prefixes) {
        // A trade is counted once for each prefix it matches, so the prefixes must not overlap.
        // Passing a day together with its own month would count that day twice.
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject t : server.store.trades("M100200300")) {
            for (String prefix : prefixes) {
                if (SHOP.equals(Store.str(t, "shopCode")) && "SUCCESS".equals(Store.str(t, "status"))
                        && Store.str(t, "time").startsWith(prefix)) sum = sum.add(Store.decimal(t, "amount"));
            }
        }
        return sum;
    }

    private static BigDecimal shown(TextView money) {
        // Strips grouping commas, so a shown 1,234.50 parses as 1234.50.
        return new BigDecimal(money.getText().toString().replace(",", ""));
    }

    /** Starts the report as ShopDetailActivity does for SHOP, after the account was picked. */
    private ActivityController<MyReportActivity> startForShop() {
        // The login and both preferences are set up before the screen is built and set up.
        loginAs("boss01");
        SpUtils.put(AppConstants.MERCHANT_NO_KEY, "M100200300");
        SpUtils.putObject("shop_info", new ShopInfoBean("美沃茶舍人民路店", SHOP));
        // shop_detail is the type extra that ShopDetailActivity passes, and it ties the report to
        // the shop stored under shop_info.
        return Robolectric.buildActivity(MyReportActivity.class, new Intent().putExtra("type", "shop_detail")).setup();
    }

    @Test
    public void theDayAndMonthTotalsAndTheTrendAreTheSumsOfTheStoredTrades() {
        try (ActivityController<MyReportActivity> c = startForShop()) {
            TextView money = c.get().findViewById(R.id.tv_report_total_money);
            LineChart chart = c.get().findViewById(R.id.ll_money_chart);
            LocalDate today = LocalDate.now();
            // Once the chart has data, the day answer has been handled, and the total is read from
            // that same answer.
            await(() -> chart.getData() != null);
            assertEquals(0, takings(today.toString()).compareTo(shown(money)));
            // The trend: the seven days up to the day, oldest first, labelled MM-dd.
            List<Entry> days = chart.getData().getDataSetByIndex(0).getValues();
            assertEquals(7, days.size());
            for (int i = 0; i < 7; i++) {
                // i = 0 is the day six days back, and i = 6 is today.
                LocalDate day = today.minusDays(6 - i);
                assertEquals(takings(day.toString()).floatValue(), days.get(i).getY(), 0.001f);
                assertEquals(day.toString().substring(5), days.get(i).getData());
            }

            ((ViewGroup) c.get().findViewById(R.id.stl_tab)).getChildAt(1).performClick();
            // The month key is yyyy-MM, which is also the label of the last month point.
            String month = today.toString().substring(0, 7);
            // Before the month total is read, exactly one month request must have been made and
            // the chart must have switched from seven points to six.
            await(() -> server.requests("mer/trade/queryMerOrderDayTotalByMonth.do").size() == 1
                    && chart.getData().getDataSetByIndex(0).getValues().size() == 6);
            assertEquals(0, takings(month).compareTo(shown(money)));
            List<Entry> months = chart.getData().getDataSetByIndex(0).getValues();
            assertEquals(takings(month).floatValue(), months.get(5).getY(), 0.001f);
            assertEquals(month, months.get(5).getData());
            // The month query must carry the shop as shop_code.
            assertEquals(SHOP, server.requests("mer/trade/queryMerOrderDayTotalByMonth.do").get(0).param("shop_code"));
        }
    }

    @Test
    public void theCustomQueryTotalsThePickedPeriodAndRefusesAnEndBeforeTheStart() {
        try (ActivityController<MyReportActivity> c = startForShop()) {
            TextView money = c.get().findViewById(R.id.tv_report_total_money);
            LocalDate today = LocalDate.now();
            ((ViewGroup) c.get().findViewById(R.id.stl_tab)).getChildAt(2).performClick();
            // The tab's own query (today) is answered before another start is picked, so its late
            // answer cannot overwrite the picked period's.
            await(() -> !server.requests("mer/orderRpt/customQuery.do").isEmpty()
                    && !ShadowDialog.getLatestDialog().isShowing());
            // From yesterday 00:00 (picked) to today 23:59 (the default end).
            c.get().findViewById(R.id.tv_date_start).performClick();
            LocalDate yesterday = today.minusDays(1);
            DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog counts months from zero, hence getMonthValue() - 1.
            start.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
            start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The screen sends the start as the date without dashes followed by 00:00, so a
            // yyyyMMdd date is paired with the start of that day.
            String from = yesterday.toString().replace("-", "") + " 00:00";
            // Waits until the latest custom query carries the picked start, so the total read next
            // belongs to that query.
            await(() -> !server.requests("mer/orderRpt/customQuery.do").isEmpty()
                    && from.equals(server.requests("mer/orderRpt/customQuery.do").get(server.requests("mer/orderRpt/customQuery.do").size() - 1).param("startDateTime")));
            // Yesterday and today are passed as two separate day prefixes. They cannot overlap, so
            // each trade is counted once.
            BigDecimal expected = takings(yesterday.toString(), today.toString());
            // The total is polled until it matches, because the answer arrives after the request
            // has been logged.
            await(() -> money.length() > 0 && expected.compareTo(shown(money)) == 0);

            // An end before the start is not sent.
            int sent = server.requests("mer/orderRpt/customQuery.do").size();
            c.get().findViewById(R.id.tv_date_end).performClick();
            DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
            LocalDate before = today.minusDays(2);
            // Two days back falls before the picked start of yesterday, so this end must be
            // refused.
            end.updateDate(before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
            end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> ShadowToast.getLatestToast() != null);
            Toast toast = ShadowToast.getLatestToast();
            // The message is read from the standard message view in the toast's layout.
            assertEquals("结束时间应大于于开始时间", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
            // No new custom query may have been sent because of the refused end.
            assertEquals(sent, server.requests("mer/orderRpt/customQuery.do").size());
            // After the refusal, the report section must be in any state other than VISIBLE.
            assertTrue(c.get().findViewById(R.id.ll_report).getVisibility() != android.view.View.VISIBLE);
        }
    }
}
