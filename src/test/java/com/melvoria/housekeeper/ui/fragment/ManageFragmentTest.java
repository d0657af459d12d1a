/*
 * Robolectric test of ManageFragment. It counts today's trades of merchant M100200300 from the
 * server's records and waits for the day totals. It checks that the first row is today and shows
 * that count, then opens it and checks the expanded detail and the day query that was sent.
 */
package com.melvoria.housekeeper.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import stubserver.Store;

/** The collection-record page; no screen hosts it, so a plain activity does. */
@RunWith(RobolectricTestRunner.class)
public class ManageFragmentTest extends AppTest {

    @Test
    public void daysListTodayFirstAndTodayOpensItsTrades() {
        loginAs("boss01");
        int today = 0;
        // Every trade dated today counts, of any status or pay type.
        for (JsonObject t : server.store.trades("M100200300")) {
            if (Store.str(t, "time").startsWith(LocalDate.now().toString())) today++;
        }
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            ManageFragment manage = ManageFragment.newInstance(false);
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, manage).commitNow();
            View view = manage.getView();
            RecyclerView days = view.findViewById(R.id.rv);
            // Also waits for the rows to be laid out, since getChildAt reads the RecyclerView's
            // child views, not its adapter.
            await(() -> manage.totalAdapter.getData().size() > 0 && days.getChildCount() > 0);
            View first = days.getChildAt(0);
            assertEquals(LocalDate.now().toString(), ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
            assertEquals("共" + today + "笔", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());

            first.performClick();
            final int count = today;
            // The detail list loads after the click; an equal size means all of today's trades
            // have arrived.
            await(() -> manage.dayAdapter.getData().size() == count);
            assertEquals(View.VISIBLE, view.findViewById(R.id.ll_expand).getVisibility());
            assertEquals("共" + today + "笔", ((TextView) view.findViewById(R.id.tv_expand_order_num)).getText().toString());
            String day = LocalDate.now().toString().replace("-", "");
            // Midnight today, with the date written without dashes.
            assertEquals(day + " 00:00", server.requests("mer/trade/queryTransDayList.do").get(0).param("startDateTime"));
        }
    }
}
