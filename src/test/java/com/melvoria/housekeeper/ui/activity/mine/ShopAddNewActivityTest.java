/*
 * Tests the shop editor in add mode (type 1) and edit mode (type 2), each time binding a free
 * cash-register device. pickDevice waits until the device list shows the wanted SN and clicks that
 * row. The save must finish the screen and change the store: a new shop with status "1", or a
 * renamed shop, with the device's shopCode set to the shop's. Both tests change shared store data,
 * so the @After hook removes the shop and clears the device's binding.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopNewEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShopAddNewActivityTest extends AppTest {
    private static final String FREE_DEVICE = "P880009";
    private JsonObject shop;

    @After
    public void removeShopAndFreeTheDevice() {
        server.store.shops().remove(shop);
        JsonObject device = server.store.find("devices", "deviceNo", FREE_DEVICE);
        device.addProperty("shopId", "");
        device.addProperty("shopCode", "");
    }

    /** Clicks the row of the device with this SN once the device list shows it. */
    private static void pickDevice(RecyclerView list, String sn) {
        // The list loads its devices asynchronously, so the search is repeated until the row
        // appears. Returning false makes await poll again, and returning true ends the wait after
        // the click.
        await(() -> {
            list.measure(0, 0);
            // Measuring and laying out again on each poll binds rows that arrived since the last
            // try. The 6000-pixel height lets every row get a view holder, because rows outside
            // that height would stay unbound and findViewHolderForAdapterPosition would return
            // null for them.
            list.layout(0, 0, 1080, 6000);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && sn.equals(((TextView) row.itemView.findViewById(R.id.tv_sn)).getText().toString())) {
                    row.itemView.performClick();
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void openingAShopWithAFreeDeviceStoresItOnTheServer() {
        loginAs("boss01");
        // As MineShopNewActivity's add icon starts it.
        Intent intent = new Intent().putExtra("type", 1);
        try (ActivityController<ShopAddNewActivity> c = Robolectric.buildActivity(ShopAddNewActivity.class, intent).setup()) {
            pickDevice(c.get().findViewById(R.id.rv_device), FREE_DEVICE);
            ((EditText) c.get().findViewById(R.id.et_shop_name)).setText("美沃茶舍徐汇店");
            c.get().findViewById(R.id.btn_save).performClick();

            // The screen finishes itself once the server has accepted the save.
            await(() -> c.get().isFinishing());
            shop = server.store.find("shops", "shopName", "美沃茶舍徐汇店");
            // A newly opened shop is stored with shop_status "1".
            assertEquals("1", Store.str(shop, "shop_status"));
            // Binding means the device record takes the new shop's code.
            assertEquals(Store.str(shop, "shopCode"), Store.str(server.store.find("devices", "deviceNo", FREE_DEVICE), "shopCode"));
        }
    }

    @Test
    public void editingAShopRenamesItAndBindsThePickedDevice() {
        loginAs("boss01");
        // The edit test brings its own shop, with id 902 and code S2902, so no seeded shop is
        // changed and the @After hook can remove it.
        shop = new JsonObject();
        shop.addProperty("shopId", "902");
        shop.addProperty("shopCode", "S2902");
        shop.addProperty("shopName", "美沃茶舍长宁店");
        shop.addProperty("shop_status", 1);
        server.store.shops().add(shop);

        // As MineShopNewActivity starts it for a row's cashier devices (ll_bind_shop1).
        MineShopNewEntity.DataBean.DataListBean row = GsonUtils.fromJson2(
                "{\"shop_id\":902,\"shop_code\":\"S2902\",\"shop_name\":\"美沃茶舍长宁店\",\"shop_status\":1}",
                MineShopNewEntity.DataBean.DataListBean.class);
        Intent intent = new Intent().putExtra("data", row).putExtra("tabIndex", 0).putExtra("type", 2);
        try (ActivityController<ShopAddNewActivity> c = Robolectric.buildActivity(ShopAddNewActivity.class, intent).setup()) {
            EditText name = c.get().findViewById(R.id.et_shop_name);
            // In edit mode the name field is filled from the row passed in.
            assertEquals("美沃茶舍长宁店", name.getText().toString());
            pickDevice(c.get().findViewById(R.id.rv_device), FREE_DEVICE);
            // Loading the edit screen sends the row's shop code to toShopEdit.do.
            assertEquals("S2902", server.requests("mer/mershop/toShopEdit.do").get(0).param("shop_code"));

            // The name field is locked until the edit icon is tapped.
            c.get().findViewById(R.id.iv_edit).performClick();
            assertTrue(name.isEnabled());
            name.setText("美沃茶舍天山店");
            c.get().findViewById(R.id.btn_save).performClick();

            await(() -> c.get().isFinishing());
            // The store updates the same JsonObject that was added, so the test reads the new name
            // straight from shop.
            assertEquals("美沃茶舍天山店", Store.str(shop, "shopName"));
            assertEquals("S2902", Store.str(server.store.find("devices", "deviceNo", FREE_DEVICE), "shopCode"));
        }
    }
}
