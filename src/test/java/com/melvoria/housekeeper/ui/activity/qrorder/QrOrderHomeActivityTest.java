/*
 * Checks the QR-order home against the stub server. The first test compares the header figures
 * with sums that today() recomputes from stored orders, then taps every menu entry and checks the
 * started screen and its flag extra. It then switches store through pick() and checks the shared
 * preference keys that the other qrorder screens read, and the store id of the next orderStat
 * request. The second test covers a shop admin whose only stall has no head store. Both helpers
 * reach views through the action bar and the stallPopup field.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;

import per.goweii.actionbarex.common.ActionBarCommon;
import stubserver.Store;

/** The QR-order home. Nothing in the app starts it; it is started here as a plain screen. */
@RunWith(RobolectricTestRunner.class)
public class QrOrderHomeActivityTest extends AppTest {

    private static String text(QrOrderHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static ActionBarCommon bar(QrOrderHomeActivity home) {
        return home.findViewById(R.id.action_bar);
    }

    /** Taps the row of the store picker that shows the store. */
    private static void pick(QrOrderHomeActivity home, String storeName) {
        // The picker opens from the action bar's right text, and the assertion checks it is
        // showing before its list is read.
        bar(home).getRightTextView().performClick();
        assertTrue(home.stallPopup.isShowing());
        RecyclerView list = home.stallPopup.findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Scans by store name and throws IndexOutOfBoundsException if the name is missing.
        int row = 0;
        while (!((StallBean) adapter.getData().get(row)).getStoreName().equals(storeName)) row++;
        list.measure(0, 0);
        // The picker list needs a layout pass before any row has a view holder.
        list.layout(0, 0, 1080, 4000);
        // getData() leaves out header views but adapter positions include them, so the header
        // count is added. With one header, data row 2 sits at adapter position 3.
        list.findViewHolderForAdapterPosition(row + adapter.getHeaderLayoutCount()).itemView.performClick();
    }

    /** The paid orders' amount and count and the refunded orders' count of the store today, as stored. */
    private static String[] today(String storeId) {
        BigDecimal amount = BigDecimal.ZERO;
        int paid = 0;
        int refunded = 0;
        for (JsonObject o : server.store.findAll("qrOrders", "storeId", storeId)) {
            // Keeps only orders whose createTime starts with today's ISO date (yyyy-MM-dd) on the
            // JVM clock, so orders from other days never count.
            if (!Store.str(o, "createTime").startsWith(LocalDate.now().toString())) continue;
            int status = o.get("orderStatus").getAsInt();
            // Statuses 1, 5, 7 and 8 count as paid and status 4 as refunded, and any other status
            // is skipped. Example: a status-1 order of 12.50, a status-7 order of 20.00 and a
            // status-4 order give "32.50", "2", "1".
            if (Arrays.asList(1, 5, 7, 8).contains(status)) {
                paid++;
                amount = amount.add(Store.decimal(o, "orderAmountBase"));
            }
            if (status == 4) refunded++;
        }
        // setScale(2) without a rounding mode needs stored amounts with at most two decimals. 32.5
        // becomes "32.50".
        return new String[]{amount.setScale(2).toPlainString(), String.valueOf(paid), String.valueOf(refunded)};
    }

    @Test
    public void showsTheHeadStoresFiguresOfTodayAndSwitchingStoreWritesTheKeysTheOtherScreensRead() {
        loginAs("boss01");
        try (ActivityController<QrOrderHomeActivity> c = Robolectric.buildActivity(QrOrderHomeActivity.class).setup()) {
            QrOrderHomeActivity home = c.get();
            // Waiting for exactly one request and a filled count view makes the comparison use the
            // first load.
            await(() -> server.requests("wop/stats/orderStat").size() == 1 && text(home, R.id.tv_valid_num).length() > 0);
            String[] figures = today("3001");
            // Guards against the seed data having no paid orders today, in which case the figure
            // checks would pass trivially.
            assertTrue(Integer.parseInt(figures[1]) > 0);
            assertEquals(figures[0], text(home, R.id.tv_today_amt));
            assertEquals(figures[1], text(home, R.id.tv_valid_num));
            assertEquals(figures[2], text(home, R.id.tv_refund_num));
            assertEquals("美沃茶舍滨江路店", bar(home).getTitleTextView().getText().toString());
            // The home wrote these keys itself on its first load, with no preset from the test.
            assertEquals(3001, SPUtils.getInstance().getInt("QR_FIRST_STORE_ID"));
            assertEquals(3001, SPUtils.getInstance().getInt("QR_STORE_ID"));
            assertTrue(SPUtils.getInstance().getBoolean("QR_STORE_IS_LEVER"));
            assertEquals(View.VISIBLE, home.findViewById(R.id.ll_content).getVisibility());

            // The menu starts the screens of plans 11 and 12.
            int[] entries = {R.id.stv_store, R.id.stv_commodity, R.id.stv_order_manage, R.id.stv_table,
                    R.id.stv_device_manage, R.id.stv_take_out, R.id.stv_in_store, R.id.stv_report, R.id.stv_mer_manage};
            // The two arrays pair up by index. The last two entries both open QrReportActivity and
            // differ only by the BUNDLE_KEY1 flag checked below.
            Class<?>[] screens = {QrStoreSetActivity.class, QrGoodSetActivity.class, QrOrderActivity.class, BoardManageActivity.class,
                    PrintDeviceManageActivity.class, QrDelivertyActivity.class, QrStallActivity.class, QrReportActivity.class, QrReportActivity.class};
            for (int i = 0; i < entries.length; i++) {
                home.findViewById(entries[i]).performClick();
                // getNextStartedActivity consumes the queue, so each pass sees the intent of its
                // own tap.
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
                assertEquals(entries[i] == R.id.stv_mer_manage, started.getBooleanExtra("BUNDLE_KEY1", false));
            }

            pick(home, "南京路烘焙档口");
            // Picking a store asks for the figures again, which makes a second orderStat request.
            await(() -> server.requests("wop/stats/orderStat").size() == 2);
            assertEquals("南京路烘焙档口", bar(home).getTitleTextView().getText().toString());
            assertEquals(3003, SPUtils.getInstance().getInt("QR_STORE_ID"));
            // The shop name becomes the picked stall's shop, while QR_FIRST_STORE_ID keeps the
            // head store.
            assertEquals("美沃茶舍南京路店", SPUtils.getInstance().getString("QR_SHOP_NAME"));
            assertFalse(SPUtils.getInstance().getBoolean("QR_STORE_IS_LEVER"));
            assertEquals(3001, SPUtils.getInstance().getInt("QR_FIRST_STORE_ID"));
            // The section that is visible for the head store is hidden once a stall is current.
            assertEquals(View.GONE, home.findViewById(R.id.ll_content).getVisibility());
            assertEquals("3003", server.requests("wop/stats/orderStat").get(1).param("storeId"));
        }
    }

    @Test
    public void aShopAdminWhoseStallsHaveNoHeadStoreStillGetsTheStorePicker() {
        // shop01 manages 美沃茶舍人民路店 only, where the one stall is 人民路奶茶档口 (no level-1 store).
        loginAs("shop01");
        try (ActivityController<QrOrderHomeActivity> c = Robolectric.buildActivity(QrOrderHomeActivity.class).setup()) {
            QrOrderHomeActivity home = c.get();
            await(() -> server.requests("wop/stats/orderStat").size() == 1);
            // The stall list is asked for with the admin's shop code.
            assertEquals("S2001", server.requests("wop/store/stall/manage").get(0).param("shopCodes"));
            // With no head store, the stall itself becomes the current store.
            assertEquals("人民路奶茶档口", bar(home).getTitleTextView().getText().toString());
            assertEquals(3002, SPUtils.getInstance().getInt("QR_STORE_ID"));
            // Picking the stall that is already current still works and leaves QR_STORE_ID
            // unchanged.
            pick(home, "人民路奶茶档口");
            assertEquals(3002, SPUtils.getInstance().getInt("QR_STORE_ID"));
        }
    }
}
