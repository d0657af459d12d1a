/*
 * Checks that the coupon data screen fills its figures from the coupon-stat request when it is
 * given a stored coupon under the "info" extra. The coupon is read from the stub server's store
 * and converted with GsonUtils into the same CouponBean the list would pass. From there, the
 * screen's request and the seeded takes and trades decide every figure.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponBean;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CouponDataActivityTest extends AppTest {

    /**
     * Reads a TextView's text by id; the cast fails at once if the id names some other kind of
     * view.
     */
    private static String text(CouponDataActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCouponsFiguresAreTheTakesAndTheTradesPaidWithIt() {
        loginAs("boss01");
        // As the coupon list opens it: the seeded 满50减5 coupon, taken 4 times, CP3001 paid trade TH0002 (18.50).
        CouponBean coupon = GsonUtils.fromJson2(server.store.find("couponMates", "id", "3001").toString(), CouponBean.class);
        try (ActivityController<CouponDataActivity> c = Robolectric.buildActivity(CouponDataActivity.class, new Intent().putExtra("info", coupon)).setup()) {
            CouponDataActivity screen = c.get();
            // The figures arrive in a server answer after setup, so the test waits until the rate
            // field is non-empty before it reads any field.
            await(() -> text(screen, R.id.tv_use_rate).length() > 0);
            assertEquals("4", text(screen, R.id.tv_get_num2));
            assertEquals("1", text(screen, R.id.tv_use_num));
            // One of the four takes paid a trade, so 1 / 4 gives 25%.
            assertEquals("25%", text(screen, R.id.tv_use_rate));
            assertEquals("18.50", text(screen, R.id.tv_order_amt));
            assertEquals("1", text(screen, R.id.tv_order_num));
            assertEquals("18.50", text(screen, R.id.tv_order_pre_amt));
            assertEquals("剩余：96", text(screen, R.id.tv_remain_num));
            assertEquals("5", text(screen, R.id.tv_amt));
            assertEquals("3001", server.requests("mer/coupon/couponStat").get(0).param("couponMateId"));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_over).getVisibility());
        }
    }
}
