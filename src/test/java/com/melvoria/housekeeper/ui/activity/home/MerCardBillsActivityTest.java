/*
 * Follows the path from the card settings screen to the bills list and on to a single bill's
 * detail. The settings row yields the intent for the bills screen, which loads the seeded card
 * payments from the stub server. Tapping the newest row must then start the detail screen with
 * that payment passed as a parcelable extra.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDeleteBean;
import com.melvoria.housekeeper.ui.activity.mine.MerCardBillDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MerCardBillsActivityTest extends AppTest {

    @Test
    public void theCardPaymentsAreListedAndARowOpensItsDetail() {
        loginAs("boss01");
        Intent bills;
        // As MerCardActivity's settings icon starts it: no extras.
        try (ActivityController<MerCardSetActivity> set = Robolectric.buildActivity(MerCardSetActivity.class).setup()) {
            set.get().findViewById(R.id.ll_card_order).performClick();
            // The bills screen is built from the exact intent the settings screen started, so it
            // receives whatever extras that screen sets.
            bills = shadowOf(set.get()).getNextStartedActivity();
        }
        assertEquals(MerCardBillsActivity.class.getName(), bills.getComponent().getClassName());

        try (ActivityController<MerCardBillsActivity> c = Robolectric.buildActivity(MerCardBillsActivity.class, bills).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            // The two seeded card payments (type 2), newest first.
            await(() -> list.getAdapter().getItemCount() == 2);
            // An explicit measure and layout at 1080 by 4000 px makes the list bind its rows, so
            // the view holder at position 0 exists.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            View newest = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("13900005678（李四）", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
            // The list shows a payment as a negative amount with two decimals, while the amount
            // passed in the extra below has no sign.
            assertEquals("-20.00", ((TextView) newest.findViewById(R.id.tv_amount)).getText().toString());

            newest.performClick();
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(MerCardBillDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The row's bean is passed whole under info. Its order id and amount identify the
            // newest of the two seeded payments.
            MerCardDeleteBean.RowsBean info = detail.getParcelableExtra("info");
            assertEquals("MCF2002", info.getOrderId());
            assertEquals("20.00", info.getOrderAmt());
        }
    }
}
