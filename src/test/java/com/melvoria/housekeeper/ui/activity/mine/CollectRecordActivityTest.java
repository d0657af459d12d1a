/*
 * Seeds two trades two days in the future so they form the newest date group. It then checks the
 * collection record list's group totals, its trade rows, the intent the group head opens, and the
 * effect of a WeChat-only filter. trade builds a successful trade with fixed shop and device
 * fields, varying only the number, amount, pay type and time. The finally block removes both
 * seeded trades so other tests see the usual records.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class CollectRecordActivityTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject trade(String tradeNo, String amount, String payType, String time) {
        JsonObject t = new JsonObject();
        t.addProperty("tradeNo", tradeNo);
        t.addProperty("amount", amount);
        t.addProperty("payType", payType);
        t.addProperty("time", time);
        t.addProperty("shopId", "1");
        t.addProperty("shopCode", "S2001");
        t.addProperty("deviceNo", "P880001");
        t.addProperty("status", "SUCCESS");
        return t;
    }

    @Test
    public void aDaysTradesAreListedUnderItsDateWithItsTotalsAndItsHeadOpensTheDay() {
        loginAs("boss01");
        // Two trades of a day no other record has: the newest day, so the first group.
        String day = LocalDate.now().plusDays(2).toString();
        // Two days ahead is later than any seeded record, so this date sorts first. The same date
        // string is the group title and the prefix of each trade time.
        JsonObject first = trade("TREC90001", "20.00", "WECHAT", day + " 09:00:00");
        JsonObject second = trade("TREC90002", "15.50", "ALIPAY", day + " 10:30:00");
        server.store.trades().add(first);
        server.store.trades().add(second);
        try (ActivityController<CollectRecordActivity> c = Robolectric.buildActivity(CollectRecordActivity.class).setup()) {
            XRecyclerView list = c.get().findViewById(R.id.rcv_collect_record);
            // The list, and the devices' categories the filter is made with.
            await(() -> list.getChildCount() > 1 && day.equals(text(list.getChildAt(0), R.id.tv_title))
                    && server.requests("mer/trade/getDeviceSortByProductCategory.do").stream().anyMatch(r -> r.status != 0));
            // The wait above also required a non-zero status on the device-category request, so
            // the filter popup has its options before it opens. Idling then runs pending
            // main-thread work so the group's rows are bound before they are read.
            ShadowLooper.idleMainLooper();
            View group = list.getChildAt(0);
            assertEquals("2笔", text(group, R.id.tv_order_num));
            // 20.00 + 15.50 = 35.50, over 2 trades shown as 2笔.
            assertEquals("35.50", text(group, R.id.tv_money));
            ViewGroup trades = group.findViewById(R.id.ll_trades);
            assertEquals(2, trades.getChildCount());
            // Trades within a day are listed newest first: the 10:30 Alipay trade comes before the
            // 09:00 WeChat one.
            assertEquals("支付宝", text(trades.getChildAt(0), R.id.tv_trade_type));
            assertEquals(day + " 10:30:00", text(trades.getChildAt(0), R.id.tv_trade_time));
            assertEquals("15.50", text(trades.getChildAt(0), R.id.tv_trade_amount));
            assertEquals("20.00", text(trades.getChildAt(1), R.id.tv_trade_amount));

            group.findViewById(R.id.ll_item_click).performClick();
            Intent dayScreen = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CollectRecordDayActivity.class.getName(), dayScreen.getComponent().getClassName());
            // The day screen receives the group's own display strings as extras rather than
            // recomputing them.
            assertEquals(day, dayScreen.getStringExtra("title"));
            assertEquals("2笔", dayScreen.getStringExtra("orderNum"));
            assertEquals("35.50", dayScreen.getStringExtra("money"));

            // The filter: paid by WeChat only.
            c.get().findViewById(R.id.tv_record_sel).performClick();
            View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ViewGroup payWays = filter.findViewById(R.id.fl_pay_type);
            for (int i = 0; i < payWays.getChildCount(); i++) {
                if ("微信".equals(((TextView) payWays.getChildAt(i)).getText().toString())) payWays.getChildAt(i).performClick();
            }
            filter.findViewById(R.id.tv_filter_confirm).performClick();
            // After filtering, only the 20.00 WeChat trade remains in the group, shown as 1笔.
            await(() -> list.getChildCount() > 1 && "1笔".equals(text(list.getChildAt(0), R.id.tv_order_num)));
            assertEquals("20.00", text(list.getChildAt(0), R.id.tv_money));
            // reduce((a, b) -> b) picks the last recorded request for the total list, which must
            // carry the filter's trade_type.
            assertEquals("WECHAT", server.requests("mer/trade/queryTransTotalList.do").stream()
                    .reduce((a, b) -> b).get().param("trade_type"));
        } finally {
            server.store.trades().remove(first);
            server.store.trades().remove(second);
        }
    }
}
