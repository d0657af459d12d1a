/*
 * Robolectric test of the boss collection-record tab, in a bare AppCompatActivity. From the
 * server's card trades of merchant M100200300 it works out the set of days that have any, and
 * today's count. It checks the first load of day totals, then applies the bank-card filter from
 * the action bar's popup. It waits for a second load to cut the list to those days, then opens
 * today's row and checks the day detail and the request it sent.
 */
package com.melvoria.housekeeper.ui.fragment;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import per.goweii.actionbarex.common.ActionBarCommon;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class BossManageFragmentTest extends AppTest {

    @Test
    public void theFilterReloadsTheDaysAndTodayOpensItsCardTrades() {
        loginAs("admin01");
        int today = 0;
        Set<String> cardDays = new HashSet<>();
        // Every card trade counts here, whatever its status, and a day enters the set once however
        // many trades it has.
        for (JsonObject t : server.store.trades("M100200300")) {
            if (!"CARD".equals(Store.str(t, "payType"))) continue;
            cardDays.add(Store.str(t, "time").substring(0, 10));
            if (Store.str(t, "time").startsWith(LocalDate.now().toString())) today++;
        }
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            BossManageFragment manage = new BossManageFragment();
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, manage).commitNow();
            View view = manage.getView();
            RecyclerView days = view.findViewById(R.id.rv);
            ActionBarCommon bar = view.findViewById(R.id.action_bar);
            await(() -> manage.totalAdapter.getData().size() > 0);
            assertEquals("所有商户", bar.getTitleTextView().getText().toString());
            assertEquals("M100200300", server.requests("mer/trade/queryTransTotalList.do").get(0).param("merchantNos"));

            // The filter: bank card only. The days reload, and the list ends with its footer.
            bar.getRightIconView().performClick();
            // The filter opens as a popup window, which Robolectric tracks on the application's
            // shadow, not on the activity's.
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ViewGroup payWays = filter.findViewById(R.id.fl_pay_type);
            // Clicks every pay-way chip labelled 银行卡; the other chips are left as they were.
            for (int i = 0; i < payWays.getChildCount(); i++) {
                if ("银行卡".equals(((TextView) payWays.getChildAt(i)).getText().toString())) payWays.getChildAt(i).performClick();
            }
            filter.findViewById(R.id.tv_filter_confirm).performClick();
            // Both checks are needed: the request count shows the reload went out, and the row
            // count shows the filtered days replaced the old ones.
            await(() -> server.requests("mer/trade/queryTransTotalList.do").size() == 2 && manage.totalAdapter.getData().size() == cardDays.size());
            assertEquals("CONSUME", server.requests("mer/trade/queryTransTotalList.do").get(1).param("trade_type"));
            // Runs the main looper's tasks that fall due in the next 400 ms of simulated time,
            // which the footer needs before it is counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(1, manage.totalAdapter.getFooterLayoutCount());

            // Assumes the list is newest first and today has at least one card trade, so the first
            // row is today.
            View first = days.getChildAt(0);
            assertEquals(LocalDate.now().toString(), ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
            assertEquals("共" + today + "笔", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
            first.performClick();
            final int count = today;
            await(() -> manage.dayAdapter.getData().size() == count);
            assertEquals(View.VISIBLE, view.findViewById(R.id.ll_expand).getVisibility());
            assertEquals("明细", bar.getTitleTextView().getText().toString());
            assertEquals("银行卡", manage.dayAdapter.getData().get(0).getTradeTypeName());
            String day = LocalDate.now().toString().replace("-", "");
            // The day query starts at midnight, with the date written without dashes, as yyyyMMdd
            // 00:00.
            assertEquals(day + " 00:00", server.requests("mer/trade/queryTransDayList.do").get(0).param("startDateTime"));
        }
    }
}
