/*
 * Drives the order list screen of store 3001 against the stub server's stored orders. Each test
 * seeds the session and the shared preference keys, starts the screen, waits for its adapter to
 * fill, and taps controls inside laid-out rows. It then checks both the stub store's JSON records
 * and the rows the screen shows after reloading. Every test changes the stored order or trade it
 * touches and puts those fields back in finally, whether or not an assertion failed, so the seeded
 * values are there for later tests.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The orders of store 3001 (seeded today), opened from the QR-order home menu ("订单管理"). */
@RunWith(RobolectricTestRunner.class)
public class QrOrderActivityTest extends AppTest {

    /** The order screen as the home screen's switchStore leaves the keys, on its first tab (not paid). */
    private static ActivityController<QrOrderActivity> openOrders() {
        // The session and keys are written before setup(), so they are already present during the
        // create, start and resume calls that setup() runs.
        loginAs("boss01");
        SPUtils.getInstance().put("QR_FIRST_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_SHOP_NAME", "美沃茶舍滨江路店");
        SPUtils.getInstance().put("QR_STORE_IS_LEVER", true);
        ActivityController<QrOrderActivity> c = Robolectric.buildActivity(QrOrderActivity.class).setup();
        // setup() can return before the first load has arrived, so callers get a screen whose
        // adapter already holds rows.
        await(() -> c.get().adapter.getData().size() > 0);
        return c;
    }

    private static boolean listed(QrOrderActivity screen, int orderId) {
        // Scans only the adapter's current data, which is the selected tab, so a false result can
        // also mean the order sits on another tab. An empty list gives false.
        for (QrOrderBean o : screen.adapter.getData()) if (o.getOrderId() == orderId) return true;
        return false;
    }

    /** The view id of the order's row (laid out). */
    private static View row(QrOrderActivity screen, int orderId, int id) {
        RecyclerView list = screen.findViewById(R.id.rv);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null. The 20000 px height lets every row
        // of a long list get a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // There is no bound check, so an order that is not listed ends in
        // IndexOutOfBoundsException. Callers therefore await listed first.
        int position = 0;
        while (screen.adapter.getData().get(position).getOrderId() != orderId) position++;
        // The id is looked up inside this one row's itemView, so the same id in other rows cannot
        // be picked up.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static JsonObject order(int orderId) {
        // The tests await server-side changes on the returned object and write restores into it,
        // so they rely on it being the store's own record rather than a snapshot.
        return server.store.find("qrOrders", "orderId", String.valueOf(orderId));
    }

    @Test
    public void anOrderClosedIsReadBackClosed() {
        JsonObject order = order(9001);
        try (ActivityController<QrOrderActivity> c = openOrders()) {
            QrOrderActivity screen = c.get();
            await(() -> listed(screen, 9001));
            // Closing happens from the row on the first tab. The await below checks that the
            // server recorded status 3.
            row(screen, 9001, R.id.stv_close_order).performClick();
            await(() -> order.get("orderStatus").getAsInt() == 3);
            // The list is expected to lose 9001 but still hold 9002, which shows it reloaded
            // rather than being cleared.
            await(() -> !listed(screen, 9001) && listed(screen, 9002));

            // Switching tabs makes the screen load the list on which the closed order appears
            // again.
            screen.findViewById(R.id.stv_order_refund).performClick();
            await(() -> listed(screen, 9001));
            assertEquals("已撤单", ((TextView) row(screen, 9001, R.id.tv_status)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so the close done above does not reach other
            // tests.
            order.addProperty("orderStatus", 0);
        }
    }

    @Test
    public void aPartialReturnOfOneOfThreeLeavesTwo() {
        JsonObject order = order(9002);
        // A deep copy is taken because the return rewrites the nested item list in place. Only the
        // two fields that the return changes are put back in finally.
        JsonObject before = order.deepCopy();
        try (ActivityController<QrOrderActivity> c = openOrders()) {
            QrOrderActivity screen = c.get();
            await(() -> listed(screen, 9002));
            row(screen, 9002, R.id.tv_back).performClick();
            // Robolectric records the intent but never starts the form, so the form is built here
            // from that same intent.
            ShadowActivity.IntentForResult back = shadowOf(screen).getNextStartedActivityForResult();
            try (ActivityController<QrOrderBackActivity> bc = Robolectric.buildActivity(QrOrderBackActivity.class, back.intent).setup()) {
                QrOrderBackActivity form = bc.get();
                // The first child of ll_item is the tart line that the test changes.
                View tarts = ((ViewGroup) form.findViewById(R.id.ll_item)).getChildAt(0);
                tarts.findViewById(R.id.iv_sub).performClick();
                // 10.00 for 3 tarts: 2 left cost 6.67.
                assertEquals("2", ((TextView) tarts.findViewById(R.id.tv_num)).getText().toString());
                // Worked number: 10.00 / 3 × 2 = 6.666…, which shows to two places as 6.67.
                assertEquals("￥6.67", ((TextView) tarts.findViewById(R.id.tv_amt)).getText().toString());
                assertEquals("3", ((TextView) form.findViewById(R.id.tv_product_num)).getText().toString());
                form.findViewById(R.id.btn_confirm).performClick();
                await(form::isFinishing);
                // The form was built apart from the screen, so its result is handed back by hand.
                // The later await on the row relies on the reload this triggers.
                shadowOf(screen).receiveResult(back.intent, Activity.RESULT_OK, null);
            }
            JsonObject tartLine = order.getAsJsonArray("orderItemList").get(0).getAsJsonObject();
            assertEquals(2, tartLine.get("productNum").getAsInt());
            // The stored line carries the reduced amount, not the unit price of the original line.
            assertEquals("6.67", Store.str(tartLine, "productPrice"));
            assertEquals("30.67", Store.str(order, "orderAmountBase"));
            await(() -> listed(screen, 9002) && "3".equals(((TextView) row(screen, 9002, R.id.tv_product_num)).getText().toString()));
        } finally {
            order.add("orderItemList", before.get("orderItemList"));
            order.add("orderAmountBase", before.get("orderAmountBase"));
        }
    }

    @Test
    public void aTakeMealNoticeGoesOutForTheOrdersOwnCategory() {
        JsonObject order = order(9006);
        try (ActivityController<QrOrderActivity> c = openOrders()) {
            QrOrderActivity screen = c.get();
            // The pick-up and delivery orders under way, of every category.
            screen.findViewById(R.id.stv_order).performClick();
            await(() -> listed(screen, 9006));
            TextView notice = (TextView) row(screen, 9006, R.id.stv_notice);
            // Before the tap, the label shows the notice kind for this order.
            assertEquals("配送通知", notice.getText().toString());
            notice.performClick();
            await(() -> order.get("notifyStatus").getAsInt() == 1);
            // The category is stored alongside the notice flag, and finally removes it again.
            assertEquals("2", Store.str(order, "remindCategory"));
            await(() -> "已通知".equals(((TextView) row(screen, 9006, R.id.stv_notice)).getText().toString()));
        } finally {
            order.addProperty("notifyStatus", 0);
            order.remove("remindCategory");
        }
    }

    @Test
    public void aPaidOrderIsRefundedInFullWithTheManagerPassword() {
        JsonObject trade = server.store.find("trades", "tradeNo", "T20260310001");
        try (ActivityController<QrOrderActivity> c = openOrders()) {
            QrOrderActivity screen = c.get();
            screen.findViewById(R.id.stv_pay_end).performClick();
            await(() -> listed(screen, 9003));
            row(screen, 9003, R.id.stv_refund).performClick();
            // The refund dialog is a PopupWindow, not a Dialog, so it is read from the application
            // shadow's latest popup.
            PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals("56.00", ((TextView) dialog.getContentView().findViewById(R.id.tv_money_num)).getText().toString());
            ((EditText) dialog.getContentView().findViewById(R.id.pswView)).setText("135790");
            await(() -> ShadowToast.getLatestToast() != null && "退款成功".equals(
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));

            assertEquals("56.00", Store.str(server.store.find("refunds", "oriOrderId", "T20260310001"), "amount"));
            assertEquals("REFUND", Store.str(trade, "status"));
        } finally {
            // Removes every refund row for the trade, so a repeated refund cannot leave stray rows
            // behind.
            server.store.list("refunds").removeIf(r -> "T20260310001".equals(Store.str(r, "oriOrderId")));
            trade.addProperty("status", "SUCCESS");
        }
    }
}
