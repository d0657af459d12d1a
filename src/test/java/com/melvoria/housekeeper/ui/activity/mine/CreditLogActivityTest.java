/*
 * Builds the expected newest-first list of withdrawal days from the server's store, then opens the
 * withdrawal log and checks it page by page: the first five days, then all of them after a
 * load-more. shownDays reads only the day rows from the adapter, so the comparison ignores the
 * other row kinds.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CreditLogEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CreditLogActivityTest extends AppTest {

    /** The days (yyyyMMdd) of the list's day rows, in the list's order. */
    private static List<String> shownDays(CreditLogActivity screen) {
        List<String> days = new ArrayList<>();
        for (MultiItemEntity item : screen.logAdapter.getData()) {
            // Rows of other types in the multi-type adapter are skipped.
            if (item instanceof CreditLogEntity.DataBean.DataListBean) {
                days.add(((CreditLogEntity.DataBean.DataListBean) item).getStlmDate());
            }
        }
        return days;
    }

    @Test
    public void theWithdrawalsOfTheLast30DaysAreListedPageByPage() {
        loginAs("boss01");
        // The days with a withdrawal of the merchant in the last 30 days, newest first.
        LocalDate from = LocalDate.now().minusDays(30);
        // The reversed comparator puts the newest first. The yyyyMMdd strings have a fixed width,
        // so text order equals date order. The set keeps one entry per day however many
        // withdrawals that day had.
        TreeSet<String> days = new TreeSet<>((a, b) -> b.compareTo(a));
        for (JsonObject w : server.store.findAll("withdrawals", "merchantNo", "M100200300")) {
            LocalDate day = LocalDate.parse(w.get("createdAt").getAsString().substring(0, 10));
            // The first ten characters are the yyyy-MM-dd date; !isBefore keeps the day exactly 30
            // days back.
            if (!day.isBefore(from)) days.add(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        }
        List<String> expected = new ArrayList<>(days);

        // As CreditAccountActivity's withdrawal-log entry starts it.
        Intent intent = new Intent().putExtra("type", CreditLogActivity.TYPE_WITHDRAW);
        try (ActivityController<CreditLogActivity> c = Robolectric.buildActivity(CreditLogActivity.class, intent).setup()) {
            CreditLogActivity screen = c.get();
            // Five days a page.
            await(() -> shownDays(screen).size() == 5);
            // subList(0, 5) needs at least five expected days, else it throws.
            assertEquals(expected.subList(0, 5), shownDays(screen));

            ((SmartRefreshLayout) screen.findViewById(R.id.srl_refresh)).autoLoadMore();
            // Waiting on the size alone and then comparing the lists checks the order as well.
            await(() -> shownDays(screen).size() == expected.size());
            assertEquals(expected, shownDays(screen));
        }
    }
}
