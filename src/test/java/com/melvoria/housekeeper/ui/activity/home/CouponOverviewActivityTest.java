/*
 * Checks the coupon overview's three period tabs against the seeded takes of coupon 3001. Each tab
 * change sends a coupon-stat request carrying that tab's dayLimit. The figures helper joins the
 * six shown figures with spaces, so a single assertion covers a whole period.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CouponOverviewActivityTest extends AppTest {

    private static String figures(CouponOverviewActivity screen) {
        String out = "";
        for (int id : new int[]{R.id.tv_get_num2, R.id.tv_use_num, R.id.tv_use_rate, R.id.tv_order_amt, R.id.tv_order_num, R.id.tv_order_pre_amt}) {
            out += ((TextView) screen.findViewById(id)).getText() + " ";
        }
        return out.trim();
    }

    @Test
    public void eachPeriodShowsTheFiguresOfTheCouponsTakenInIt() {
        loginAs("boss01");
        // Seeded takes of coupon 3001: two 2 days ago, one 5 and one 8 days ago; CP3001 paid TH0002 (18.50).
        try (ActivityController<CouponOverviewActivity> c = Robolectric.buildActivity(CouponOverviewActivity.class).setup()) {
            CouponOverviewActivity screen = c.get();
            TabLayout tabs = screen.findViewById(R.id.tab_time);
            // Each wait keys on the leading taken count, so the assertion that follows reads the
            // new period rather than the previous one.
            await(() -> figures(screen).startsWith("0 "));
            assertEquals("0 0 0.00% 0.00 0 0.00", figures(screen));
            tabs.getTabAt(1).select();
            await(() -> figures(screen).startsWith("3 "));
            // Seven days holds the takes of 2 and 5 days ago: 3 taken and 1 used, and 1 / 3 gives
            // 33.33%.
            assertEquals("3 1 33.33% 18.50 1 18.50", figures(screen));
            tabs.getTabAt(2).select();
            await(() -> figures(screen).startsWith("4 "));
            // Thirty days holds all 4 takes, and 1 / 4 gives 25.00%.
            assertEquals("4 1 25.00% 18.50 1 18.50", figures(screen));
        }
        // Request 0 came from the first tab; requests 1 and 2 carry 7 and 30 days.
        assertEquals("7", server.requests("mer/coupon/couponStat").get(1).param("dayLimit"));
        assertEquals("30", server.requests("mer/coupon/couponStat").get(2).param("dayLimit"));
    }
}
