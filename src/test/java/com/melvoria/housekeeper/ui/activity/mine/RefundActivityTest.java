/*
 * Drives the refund screen for one seeded trade against the stub server. It covers a partial
 * refund made with the manager password, refusals by local checks, and a refusal by the server.
 * The trade detail is passed as a Serializable under BUNDLE_KEY1, and refund() fills in the
 * amount, confirms, and types the password into the popup that opens. Toast text is read from the
 * toast's view tree. Both tests change the trade, so after each one its refunds are deleted and
 * its status is set back to SUCCESS.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest extends AppTest {
    private static final String TRADE = "T20240501113002"; // 36.00 by ALIPAY at 美沃茶舍人民路店

    /** The trade as TradDetailNewActivity holds it and passes it on under "BUNDLE_KEY1". */
    private static Intent refundIntent() {
        // refundQuota equals order_amount, and the screen shows it as the maximum, 36.00.
        RecordDetailEntity.DataBean detail = GsonUtils.fromJson2("{\"order_id\":\"" + TRADE + "\",\"order_amount\":\"36.00\","
                + "\"shop_name\":\"美沃茶舍人民路店\",\"sn\":\"Q660001\",\"product_category\":\"1\",\"refundQuota\":\"36.00\","
                + "\"order_status\":\"1\",\"refund_flag\":0}", RecordDetailEntity.DataBean.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY1", detail);
        return new Intent().putExtras(bundle);
    }

    /**
     * Returns null while no toast has been shown, so await loops keep polling instead of failing.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textIn(toast.getView());
    }

    /**
     * Searches depth first and returns the first non-empty TextView text. Empty text views are
     * skipped so that a blank view does not hide the message. A null view falls through both
     * instanceof checks and gives null.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) return text;
            }
        }
        return null;
    }

    /** Types the amount, confirms, and enters the manager password in the dialog that opens. */
    private static void refund(ActivityController<RefundActivity> c, String amount, String password) {
        ((EditText) c.get().findViewById(R.id.ev_refund_amt)).setText(amount);
        // Confirming with a valid amount opens the password popup. The popup is the latest
        // PopupWindow the application shadow recorded, and its amount field echoes the typed text,
        // for example "10.50".
        c.get().findViewById(R.id.btn_confirm).performClick();
        // No click follows the password entry, so submission has to follow from the text being
        // set.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(amount, ((TextView) dialog.getContentView().findViewById(R.id.tv_money_num)).getText().toString());
        ((EditText) dialog.getContentView().findViewById(R.id.pswView)).setText(password);
    }

    @After
    public void restoreTheTrade() {
        // Removes every refund of the trade, including the R-EARLIER record that the second test
        // adds directly.
        server.store.list("refunds").removeIf(r -> TRADE.equals(r.get("oriOrderId").getAsString()));
        // Puts the status back, since a successful refund changes it to PART_REFUND.
        server.store.find("trades", "tradeNo", TRADE).addProperty("status", "SUCCESS");
    }

    @Test
    public void aRefundWithTheManagerPasswordIsRecordedAndTheScreenReportsIt() {
        loginAs("boss01");
        try (ActivityController<RefundActivity> c = Robolectric.buildActivity(RefundActivity.class, refundIntent()).setup()) {
            assertEquals("36.00", ((TextView) c.get().findViewById(R.id.tv_refund_amt_max)).getText().toString());
            refund(c, "10.50", "135790");
            // The activity finishes itself after a successful refund, so waiting for that means
            // the response has been handled.
            await(() -> c.get().isFinishing());

            assertEquals("退款成功", latestToast());
            JsonObject refund = server.store.find("refunds", "oriOrderId", TRADE);
            assertEquals("10.50", refund.get("amount").getAsString());
            // 10.50 of 36.00 leaves 25.50 refundable, so the trade is marked as partly refunded.
            assertEquals("PART_REFUND", server.store.find("trades", "tradeNo", TRADE).get("status").getAsString());
            // The password is sent as the manager_password parameter of the first refund request.
            assertEquals("135790", server.requests("mer/other/refund.do").get(0).param("manager_password"));
        }
    }

    @Test
    public void aRefundAboveWhatIsLeftIsRefused() {
        loginAs("boss01");
        try (ActivityController<RefundActivity> c = Robolectric.buildActivity(RefundActivity.class, refundIntent()).setup()) {
            // Neither a lone decimal point nor an amount above the quota opens the dialog or sends a request.
            ((EditText) c.get().findViewById(R.id.ev_refund_amt)).setText(".");
            c.get().findViewById(R.id.btn_confirm).performClick();
            // A lone decimal point is rejected before the dialog opens.
            assertEquals("请输入正确的金额", latestToast());
            ((EditText) c.get().findViewById(R.id.ev_refund_amt)).setText("40");
            c.get().findViewById(R.id.btn_confirm).performClick();
            // 40 is above the 36.00 quota shown. This check also runs locally, as the empty
            // request list below confirms.
            assertEquals("退款金额不能大于可退交易金额", latestToast());
            assertTrue(server.requests("mer/other/refund.do").isEmpty());

            // 30.00 was refunded meanwhile, so the server has 6.00 left and refuses 10.00.
            JsonObject earlier = new JsonObject();
            // The earlier refund goes straight into the store, not through the screen. The screen
            // therefore still allows 36.00, so 10.00 passes the local check and reaches the
            // server, which computes 36.00 - 30.00 = 6.00 left.
            earlier.addProperty("refundOrderId", "R-EARLIER");
            earlier.addProperty("oriOrderId", TRADE);
            earlier.addProperty("amount", "30.00");
            earlier.addProperty("time", "2024-05-02 10:00:00");
            server.store.list("refunds").add(earlier);
            refund(c, "10.00", "135790");
            // The server's refusal arrives as a toast worded differently from the local check's.
            await(() -> "退款金额不能大于可退金额".equals(latestToast()));

            // Unlike a success, a refusal keeps the screen open.
            assertFalse(c.get().isFinishing());
            // Only the seeded earlier refund exists, so the refused request stored nothing.
            assertEquals(1, server.store.findAll("refunds", "oriOrderId", TRADE).size());
        }
    }
}
