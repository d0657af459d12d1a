/*
 * Robolectric test of the report tab of OldMainActivity. It totals today's successful trades of
 * merchant M100200300 from the server's records, both overall and per pay type. It then opens the
 * third tab and waits for the report to load. It compares the shown takings and count, the sum of
 * the twelve-point trend line, and the pie's slice count and sum against those totals.
 */
package com.melvoria.housekeeper.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.OldMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest extends AppTest {

    @Test
    public void todaysTradeReportShowsTheServersFiguresAndCharts() {
        loginAs("boss01");
        // Today's payments of the merchant's shops, in total and per channel.
        BigDecimal takings = BigDecimal.ZERO;
        int count = 0;
        Map<String, BigDecimal> perChannel = new HashMap<>();
        for (JsonObject t : server.store.trades()) {
            JsonObject shop = server.store.find("shops", "shopCode", Store.str(t, "shopCode"));
            // A trade counts when its shop is found and either belongs to the merchant or has no
            // merchantNo at all; trades of unknown shops are left out.
            boolean ofMerchant = shop != null && (!shop.has("merchantNo") || "M100200300".equals(Store.str(shop, "merchantNo")));
            if (ofMerchant && Store.str(t, "time").startsWith(LocalDate.now().toString()) && "SUCCESS".equals(Store.str(t, "status"))) {
                takings = takings.add(t.get("amount").getAsBigDecimal());
                count++;
                // Digital yuan counts in the takings but gets no slice of its own.
                if (!"ECNY".equals(Store.str(t, "payType"))) {
                    // merge sums the amounts per payType, so three CARD trades of 10, 20 and 5
                    // make one CARD entry of 35.
                    perChannel.merge(Store.str(t, "payType"), t.get("amount").getAsBigDecimal(), BigDecimal::add);
                }
            }
        }

        try (ActivityController<OldMainActivity> c = Robolectric.buildActivity(OldMainActivity.class, new Intent().putExtra("from", "login")).setup()) {
            // The report tab, as the tab bar opens it.
            ((ViewGroup) c.get().findViewById(R.id.tab_layout)).getChildAt(2).performClick();
            await(() -> report(c) != null && report(c).getView() != null);
            View view = report(c).getView();
            TextView amount = view.findViewById(R.id.tv_amt);
            TextView trades = view.findViewById(R.id.tv_order_num);
            // The amount starts with 0 until the report loads, so today's takings must be at least
            // 1 for this wait to end.
            await(() -> !amount.getText().toString().startsWith("0"));
            // compareTo ignores scale, so 35.00 matches 35.
            assertEquals(0, takings.compareTo(new BigDecimal(amount.getText().toString())));
            assertEquals(String.valueOf(count), trades.getText().toString());

            // The trend holds the takings of the day's twelve two-hour slots.
            LineChart trend = view.findViewById(R.id.lc_order_trend);
            assertEquals(12, trend.getData().getDataSetByIndex(0).getEntryCount());
            float sum = 0f;
            for (Entry e : trend.getData().getDataSetByIndex(0).getValues()) sum += e.getY();
            // The points are summed as floats, so a small tolerance absorbs rounding.
            assertEquals(takings.floatValue(), sum, 0.01f);

            // The pie holds one slice per channel paid through today.
            PieChart pie = view.findViewById(R.id.pie_order_useful);
            assertEquals(perChannel.size(), pie.getData().getDataSetByIndex(0).getEntryCount());
            float pieSum = 0f;
            for (PieEntry e : pie.getData().getDataSetByIndex(0).getValues()) pieSum += e.getValue();
            float sliced = 0f;
            for (BigDecimal v : perChannel.values()) sliced += v.floatValue();
            // The pie's values are floats too; like perChannel, the slice sum leaves out digital
            // yuan.
            assertEquals(sliced, pieSum, 0.01f);
            // Checks for at least one tradeForm request; the test does not fix how many the tab
            // sends.
            assertTrue(server.requests("mer/trade/tradeForm").size() >= 1);
        }
    }

    private static Fragment report(ActivityController<OldMainActivity> c) {
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportFragment) return f;
        }
        return null;
    }
}
