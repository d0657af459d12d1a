/*
 * Follows an order from the receipt overview into its detail screen. Tapping the first order row
 * gives a started intent, and that intent builds ReceiptOrderDetailActivity. Each child of
 * ll_content is a tv_title and tv_content pair, flattened into a "title=content" string. The test
 * checks those strings and the amount, including that a field the payer left unfilled has no row.
 * Clicking the order-number row must start the trade detail screen with that order id.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.mine.TradDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiptOrderDetailActivityTest extends AppTest {

    @Test
    public void anOrderTappedInTheOverviewShowsItsAmountPayerAnswersAndPaymentAndOpensItsTrade() {
        loginAs("boss01");
        Intent detail;
        try (ActivityController<ReceiptOverviewActivity> c = ReceiptOverviewActivityTest.openOverview()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            // Position 1 only gets a view holder once the orders have loaded and been laid out.
            await(() -> list.findViewHolderForAdapterPosition(1) != null);
            // Position 0 is the receipt's header; 1 is the newest order.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // The overview controller closes at the end of this block; only the captured intent is
            // carried over to the detail screen.
            detail = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(ReceiptOrderDetailActivity.class.getName(), detail.getComponent().getClassName());

        try (ActivityController<ReceiptOrderDetailActivity> c = Robolectric.buildActivity(ReceiptOrderDetailActivity.class, detail).setup()) {
            assertEquals("120.50", ((TextView) c.get().findViewById(R.id.tv_amt)).getText().toString());
            ViewGroup content = c.get().findViewById(R.id.ll_content);
            List<String> rows = new ArrayList<>();
            // Every child of ll_content is expected to hold both a tv_title and a tv_content; a
            // child without them throws here.
            for (int i = 0; i < content.getChildCount(); i++) {
                rows.add(((TextView) content.getChildAt(i).findViewById(R.id.tv_title)).getText() + "="
                        + ((TextView) content.getChildAt(i).findViewById(R.id.tv_content)).getText());
            }
            assertTrue(rows.toString(), rows.contains("业主姓名=张三"));
            assertTrue(rows.toString(), rows.contains("房号=3-1201"));
            assertTrue(rows.toString(), rows.contains("付款方式=微信"));
            // Fields the payer did not fill are left out.
            assertTrue(rows.toString(), rows.stream().noneMatch(r -> r.startsWith("学生姓名")));

            // The order number row opens the trade's detail.
            int orderRow = rows.indexOf("订单号=RO700001 ");
            content.getChildAt(orderRow).performClick();
            Intent trade = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(TradDetailNewActivity.class.getName(), trade.getComponent().getClassName());
            // The trade screen receives the order id in KEY_ORDER_ID without the trailing space
            // shown in the row.
            assertEquals("RO700001", trade.getStringExtra("KEY_ORDER_ID"));
        }
    }
}
