/*
 * Checks that the withdraw coupon list marks the first coupon as picked, moves the mark when
 * another row is tapped, and closes on the back arrow without handing anything back. The looper is
 * idled after opening and after the tap, because the list and the mark change are posted to the
 * main thread.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WithdrawlCouponActivityTest extends AppTest {

    private static boolean checked(RecyclerView list, int position) {
        // A coupon counts as picked when its check image is visible. The position must already be
        // bound, or the holder is null.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_check).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theFirstCouponIsPickedUntilAnotherIsTapped() {
        loginAs("boss01");
        // As CreditWithdrawalActivity opens it from the coupon row: a plain intent.
        try (ActivityController<WithdrawlCouponActivity> c = Robolectric.buildActivity(WithdrawlCouponActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rv);
            // Runs the work posted while opening, so the list holds its rows before they are
            // counted.
            ShadowLooper.idleMainLooper();
            // Ten coupons are expected, and the first must start out picked.
            assertEquals(10, list.getAdapter().getItemCount());
            assertTrue(checked(list, 0));
            assertFalse(checked(list, 1));

            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // The tap's redraw is posted too, so the looper is idled again before the marks are
            // read.
            ShadowLooper.idleMainLooper();

            assertFalse(checked(list, 0));
            assertTrue(checked(list, 1));
            // Nothing is handed back: the back arrow just closes the list.
            c.get().findViewById(R.id.iv_info_back).performClick();
            // The back arrow only finishes the screen; no result is checked because none is set.
            assertTrue(c.get().isFinishing());
        }
    }
}
