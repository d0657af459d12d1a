/*
 * Robolectric test of the boss home tab, hosted in a bare AppCompatActivity. It first works out,
 * from the server's trade records of merchant M100200300, how many successful trades fall today
 * and in the last seven days, and what today's total is. It then attaches BossHomeFragment, waits
 * for its figures to load and compares them. Last, it clicks the week row and the store card to
 * check which screens they open.
 */
package com.melvoria.housekeeper.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.boss.BossDealActivity;
import com.melvoria.housekeeper.ui.activity.boss.BossStoresActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.LocalDate;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class BossHomeFragmentTest extends AppTest {

    @Test
    public void showsTodaysAndThePastWeeksTakingsAndOpensThePeriodsDeals() {
        loginAs("admin01");
        int today = 0, week = 0;
        BigDecimal todayAmount = BigDecimal.ZERO;
        for (JsonObject t : server.store.trades("M100200300")) {
            // Only successful trades count toward either figure.
            if (!"SUCCESS".equals(Store.str(t, "status"))) continue;
            String day = Store.str(t, "time").substring(0, 10);
            if (day.equals(LocalDate.now().toString())) {
                today++;
                todayAmount = todayAmount.add(Store.decimal(t, "amount"));
            }
            // ISO yyyy-MM-dd strings sort in date order, so comparing against the date six days
            // back counts today plus the six days before it.
            if (day.compareTo(LocalDate.now().minusDays(6).toString()) >= 0) week++;
        }
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            BossHomeFragment home = new BossHomeFragment();
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            View view = home.getView();
            TextView todayNum = view.findViewById(R.id.tv_today_num);
            // The figures arrive from the server after the view exists; an empty count means they
            // have not loaded yet.
            await(() -> todayNum.length() > 0);
            assertEquals("美沃茶舍", ((TextView) view.findViewById(R.id.tv_shop_name)).getText().toString());
            assertEquals(String.valueOf(today), todayNum.getText().toString());
            String money = ((TextView) view.findViewById(R.id.tv_today_money)).getText().toString();
            // Grouping commas are dropped before parsing, and compareTo ignores scale, so a shown
            // 1,234.50 matches a computed 1234.5.
            assertEquals(0, todayAmount.compareTo(new BigDecimal(money.replace(",", ""))));
            View weekRow = view.findViewById(R.id.il_week);
            assertEquals("近一周交易笔数 (笔)", ((TextView) weekRow.findViewById(R.id.text_num)).getText().toString());
            assertEquals(String.valueOf(week), ((TextView) weekRow.findViewById(R.id.tv_num)).getText().toString());

            weekRow.performClick();
            Intent deals = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(BossDealActivity.class.getName(), deals.getComponent().getClassName());
            assertEquals("3", deals.getStringExtra("type"));
            view.findViewById(R.id.bg_my_store).performClick();
            assertEquals(BossStoresActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
