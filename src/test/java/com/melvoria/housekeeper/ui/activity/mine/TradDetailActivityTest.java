/*
 * Checks that the trade detail and refund detail screens show the server's record for the order ID
 * passed to them. Each test starts a screen with an order_id and pay_type extra, waits until the
 * order ID label is filled (which shows the detail request has returned), then reads the labels.
 * Trades open TradDetailActivity and refunds open RefundDetailActivity.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TradDetailActivityTest extends AppTest {

    /**
     * Reads a label's current text from the screen that the controller holds.
     */
    private static String text(ActivityController<?> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void aTradeShowsTheServersRecord() {
        loginAs("boss01");
        // pay_type "1" for a trade; the refund test uses "2".
        Intent intent = new Intent().putExtra("order_id", "T20240501100001").putExtra("pay_type", "1");
        try (ActivityController<TradDetailActivity> c = Robolectric.buildActivity(TradDetailActivity.class, intent).setup()) {
            // The label stays empty until the detail response has been bound, so it shows when the
            // response has arrived.
            await(() -> text(c, R.id.tv_order_id).length() > 0);
            assertEquals("T20240501100001", text(c, R.id.tv_order_id));
            // Amounts come back as text with two decimal places, so 12.50 is compared as a string.
            assertEquals("12.50", text(c, R.id.tv_order_amount));
            assertEquals("微信支付", text(c, R.id.tv_trade_type_name));
            assertEquals("美沃茶舍人民路店", text(c, R.id.tv_shop_name));
            // The settlement type is shown as it is stored, here T1.
            assertEquals("T1", text(c, R.id.tv_settle_type));
            // A WeChat trade shows its channel order number.
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_trade_code).getVisibility());
            assertEquals("420020240501100001", text(c, R.id.tv_trade_code));
        }
    }

    @Test
    public void aRefundShowsItsOriginalTrade() {
        loginAs("boss01");
        Intent intent = new Intent().putExtra("order_id", "R20240501160001").putExtra("pay_type", "2");
        // The refund test opens RefundDetailActivity with the refund's own order ID.
        try (ActivityController<RefundDetailActivity> c = Robolectric.buildActivity(RefundDetailActivity.class, intent).setup()) {
            await(() -> text(c, R.id.tv_order_id).length() > 0);
            assertEquals("R20240501160001", text(c, R.id.tv_order_id));
            assertEquals("8.80", text(c, R.id.tv_order_amount));
            assertEquals("退款成功", text(c, R.id.tv_order_status));
            // A refund points back to the trade it returned money from.
            assertEquals("T20240501150003", text(c, R.id.tv_origin_order_code));
        }
    }
}
