/*
 * Checks the coupon redemption log and its detail screen against seeded redemption records. The
 * log groups the last thirty days by day, with a summary row before each day's redemptions.
 * Tapping a redemption starts CouponDetailActivity with that redemption's uniqueKey. The detail
 * test opens that screen directly with the same key.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CouponLogActivityTest extends AppTest {

    /**
     * Text of a view inside the row at a given position; the list must be laid out first, or the
     * holder is null.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theLastThirtyDaysOfRedemptionsAreListedByDayAndOneOpensItsDetail() {
        loginAs("boss01");
        try (ActivityController<CouponLogActivity> c = Robolectric.buildActivity(CouponLogActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rv);
            // Five rows: yesterday's summary and its two redemptions, then the summary and single
            // redemption of twelve days ago.
            await(() -> list.getAdapter().getItemCount() == 5);
            // Zero specs mean unspecified size; the layout that follows is what makes the view
            // holders exist.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);

            // Yesterday's two redemptions, then the one of twelve days ago; the one of 45 days ago is out of range.
            assertEquals("共2笔 86.00元", text(list, 0, R.id.tv_order_money));
            assertEquals("双人下午茶套餐", text(list, 1, R.id.tv_name));
            assertEquals("招牌奶茶兑换券", text(list, 2, R.id.tv_name));
            assertEquals("共1笔 18.00元", text(list, 3, R.id.tv_order_money));
            // The log request names the merchant by its merchant_no.
            assertEquals("M100200300", server.requests("xlt/couponCheckRecord.do").get(0).param("merchant_no"));

            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("CK0002", detail.getStringExtra("uniqueKey"));
        }
    }

    @Test
    public void theDetailShowsTheRedemptionTheServerHoldsForTheKey() {
        loginAs("boss01");
        Intent intent = new Intent().putExtra("uniqueKey", "CK0002");
        try (ActivityController<CouponDetailActivity> c = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup()) {
            TextView remark = c.get().findViewById(R.id.tv_remark);
            // The detail loads after setup, so the test waits until the remark is filled.
            await(() -> remark.getText().length() > 0);
            assertEquals("靠窗位", remark.getText().toString());
            assertEquals("886600112244", ((TextView) c.get().findViewById(R.id.tv_coupon_code)).getText().toString());
            assertEquals("68.00", ((TextView) c.get().findViewById(R.id.tv_amount)).getText().toString());
        }
    }
}
