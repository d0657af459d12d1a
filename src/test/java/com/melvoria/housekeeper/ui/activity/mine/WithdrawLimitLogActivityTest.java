/*
 * Checks that the limit log shows the current single and daily limits and the merchant's limit
 * requests from the stub server, newest first. It also checks that tapping a request opens its
 * detail with that request's id. The list is measured and laid out after the data arrives so that
 * row view holders exist.
 */
package com.melvoria.housekeeper.ui.activity.mine;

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
public class WithdrawLimitLogActivityTest extends AppTest {

    private static String text(RecyclerView list, int position, int id) {
        // Needs the list laid out first; an unbound position returns a null holder and throws
        // here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theCurrentLimitsAndTheRequestsComeFromTheServerAndARequestOpensItsDetail() {
        loginAs("boss01");
        try (ActivityController<WithdrawLimitLogActivity> c = Robolectric.buildActivity(WithdrawLimitLogActivity.class).setup()) {
            TextView onceLimit = c.get().findViewById(R.id.tv_one_limit);
            RecyclerView list = c.get().findViewById(R.id.rv);
            // Both the limits and the two requests arrive separately, so the wait covers both
            // before anything is read.
            await(() -> onceLimit.length() > 0 && c.get().adapter.getData().size() == 2);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 2000);

            // The current limits are shown with thousands separators and two decimals, e.g. 50000
            // becomes "50,000.00", while the rows show plain numbers.
            assertEquals("50,000.00", onceLimit.getText().toString());
            assertEquals("200,000.00", ((TextView) c.get().findViewById(R.id.tv_one_day_limit)).getText().toString());
            // Newest first: the refused raise of ten days ago, then the granted one.
            assertEquals("100000", text(list, 0, R.id.tv_once_limit));
            assertEquals("500000", text(list, 0, R.id.tv_day_limit));
            assertEquals("提额失败", text(list, 0, R.id.tv_order_status));
            assertEquals("提额成功", text(list, 1, R.id.tv_order_status));

            // Clicking the first row, the refused request, must pass its id under "req_id".
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(WithdrawLimitDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("RQ0002", detail.getStringExtra("req_id"));
        }
    }
}
