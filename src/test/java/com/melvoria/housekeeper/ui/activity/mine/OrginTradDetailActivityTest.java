/*
 * Opens the detail of a refunded trade's original order by its ori_order_id and mer_id extras, as
 * a refund record does. Once the amount is filled in, it checks the amount, status, pay type,
 * order and refund ids, refund time, shop and device names. It also checks that the remark block
 * is visible and that the request sent the mer_id extra as merchant_no.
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
public class OrginTradDetailActivityTest extends AppTest {

    /**
     * Reads a TextView of the activity by id.
     */
    private static String text(ActivityController<?> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void theOriginalTradeOfARefundIsShownWithItsRefund() {
        loginAs("boss01");
        // As TradDetailNewActivity opens the original order of a refund record.
        Intent intent = new Intent().putExtra("ori_order_id", "T20240501150003").putExtra("mer_id", "M100200300");
        try (ActivityController<OrginTradDetailActivity> c = Robolectric.buildActivity(OrginTradDetailActivity.class, intent).setup()) {
            // The fields stay empty until the server answers, so the amount's length marks the
            // load as done.
            await(() -> text(c, R.id.tv_order_amount).length() > 0);

            assertEquals("8.80", text(c, R.id.tv_order_amount));
            assertEquals("退款成功", text(c, R.id.tv_order_status));
            assertEquals("银联云闪付", text(c, R.id.tv_trade_type_name));
            assertEquals("T20240501150003", text(c, R.id.tv_order_id));
            assertEquals("R20240501160001", text(c, R.id.tv_refund_order_id));
            assertEquals("2024-05-01 16:00:00", text(c, R.id.tv_refund_time));
            assertEquals("美沃茶舍南京路店", text(c, R.id.tv_shop_name));
            assertEquals("语音播报音箱", text(c, R.id.tv_device_name));
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_ali_wx_remark).getVisibility());
            // The mer_id extra reaches the server under the name merchant_no.
            assertEquals("M100200300", server.requests("mer/trade/originPayRecordDetails.do").get(0).param("merchant_no"));
        }
    }
}
