/*
 * Adds an open shop with no devices, lists boss01's shops, and closes the new shop from its row.
 * The expected count is taken after the add, so the new shop is the last row, and the first row
 * must show a seeded shop with a device count of 2. Confirming the dialog must set the stored
 * shop_status to "0", send its shop_id, and make the reloaded list show the closed label. The
 * @After method removes the added shop.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineShopNewActivityTest extends AppTest {
    private JsonObject shop;

    @After
    public void removeShop() {
        server.store.shops().remove(shop);
    }

    /**
     * Reads a TextView in a bound row; it throws if that row has not been laid out, so callers lay
     * out the list first.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoresShopsAreListedAndClosingOneClosesItOnTheServer() {
        loginAs("boss01");
        // A shop with no devices, so it may be closed.
        shop = new JsonObject();
        shop.addProperty("shopId", "901");
        shop.addProperty("shopCode", "S2901");
        shop.addProperty("shopName", "美沃茶舍静安店");
        // A status of 1 must show the open label in the list, and closing stores "0".
        shop.addProperty("shop_status", 1);
        server.store.shops().add(shop);
        // Counted after the add, so this includes the new shop, and last = shops - 1 points at it.
        int shops = server.store.shops().size();

        // As HomeNewFragment (tv_mdgl) starts it.
        try (ActivityController<MineShopNewActivity> c = Robolectric.buildActivity(MineShopNewActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            await(() -> list.getAdapter().getItemCount() == shops);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 6000);

            assertEquals(String.valueOf(shops), ((TextView) c.get().findViewById(R.id.tv_num)).getText().toString());
            assertEquals("美沃茶舍人民路店", text(list, 0, R.id.tv_shop_name));
            // Here the device count is shown as a bare number, unlike the labelled count on the
            // legacy shop list.
            assertEquals("2", text(list, 0, R.id.tv_device_count));
            int last = shops - 1;
            assertEquals("美沃茶舍静安店", text(list, last, R.id.tv_shop_name));
            assertEquals("营业中", text(list, last, R.id.tv_shop_status));

            list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.ll_unbind_shop).performClick();
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("关店", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // The close is confirmed on the store's own object, whose status the server changes to
            // "0".
            await(() -> "0".equals(Store.str(shop, "shop_status")));
            assertEquals("901", server.requests("mer/mershop/closeShop.do").get(0).param("shop_id"));
            // The list is loaded again and shows the shop closed.
            await(() -> {
                // The reload rebinds the rows, so the list is laid out again on every poll; a
                // missing holder counts as not yet done.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 6000);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(last);
                return row != null && "已关店".equals(((TextView) row.itemView.findViewById(R.id.tv_shop_status)).getText().toString());
            });
        }
    }
}
