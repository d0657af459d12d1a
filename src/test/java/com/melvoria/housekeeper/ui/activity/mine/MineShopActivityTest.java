/*
 * Follows a shop from the shop list to its detail screen and then to its report, with boss01
 * logged in. The expected shop name, code, address and device count all come from the first shop
 * in the stub store, so the checks follow the seed data. The list screen's row click must start
 * ShopDetailActivity, and that captured Intent builds the second controller, so the second block
 * depends on the first. The detail screen's report button must start MyReportActivity and hand the
 * shop over through SpUtils under "shop_info", not through extras.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.ui.activity.home.MyReportActivity;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineShopActivityTest extends AppTest {

    @Test
    public void theStoredShopsAreListedAndOneOpensItsDetailAndReport() {
        loginAs("boss01");
        JsonObject shop = server.store.shops().get(0);
        String code = Store.str(shop, "shopCode");
        // The expected count is the number of stored devices whose shopCode matches this shop, so
        // it changes whenever devices are seeded or removed.
        int devices = server.store.findAll("devices", "shopCode", code).size();
        Intent detail;
        // Nothing in the app starts the legacy shop list: started plainly.
        try (ActivityController<MineShopActivity> c = Robolectric.buildActivity(MineShopActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_mine_shop);
            // The list fills asynchronously, so the test waits until the adapter holds one row per
            // stored shop before reading any row.
            await(() -> list.getAdapter().getItemCount() == server.store.shops().size());
            // Robolectric does not lay out views by itself, and row 0 has no view holder until the
            // list is measured and laid out in a tall area.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 6000);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            assertEquals(Store.str(shop, "shopName"), ((TextView) row.itemView.findViewById(R.id.tv_shop_name)).getText().toString());
            assertEquals("拥有设备数：" + devices, ((TextView) row.itemView.findViewById(R.id.tv_device_count)).getText().toString());
            row.itemView.findViewById(R.id.ll_bind_shop).performClick();
            // The started Intent is read while the activity is still alive, before the controller
            // closes at the end of the block.
            detail = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());

        try (ActivityController<ShopDetailActivity> c = Robolectric.buildActivity(ShopDetailActivity.class, detail).setup()) {
            TextView codeView = c.get().findViewById(R.id.tv_shop_code);
            // The detail loads from the server, so the shop code text is empty until the answer
            // arrives; waiting on it orders the later checks.
            await(() -> code.equals(codeView.getText().toString()));
            assertEquals(Store.str(shop, "address"), ((TextView) c.get().findViewById(R.id.tv_shop_address)).getText().toString());
            // The report button opens this shop's report.
            c.get().findViewById(R.id.btn_chat_history).performClick();
            Intent report = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(MyReportActivity.class.getName(), report.getComponent().getClassName());
            assertEquals("shop_detail", report.getStringExtra("type"));
            // The report screen gets the shop through the stored "shop_info" object, so both its
            // code and its name are checked there.
            ShopInfoBean picked = (ShopInfoBean) SpUtils.getObject("shop_info");
            assertEquals(code, picked.shopCode);
            assertEquals(Store.str(shop, "shopName"), picked.shopName);
        }
    }
}
