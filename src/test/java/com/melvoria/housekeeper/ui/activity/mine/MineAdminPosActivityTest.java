/*
 * Works out from the server's store which devices belong to the shop admin's shops. It then checks
 * that the admin's device list shows exactly those, and that tapping a row opens its admin detail
 * with its number.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.ui.adapter.MinePosAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineAdminPosActivityTest extends AppTest {

    @Test
    public void listsTheDevicesOfTheAdminsShopAndOpensOne() {
        loginAs("shop01");
        // The user record lists its shops as one comma-separated string of shop codes.
        List<String> shops = Arrays.asList(Store.str(server.store.find("users", "username", "shop01"), "shopCodes").split(","));
        // Sorted sets on both sides make the comparison ignore order and repeats.
        Set<String> devices = new TreeSet<>();
        for (JsonObject device : server.store.devices()) {
            if (shops.contains(Store.str(device, "shopCode"))) devices.add(Store.str(device, "deviceNo"));
        }

        // AdminMineFragment's 我的设备 row starts it with no extras.
        try (ActivityController<MineAdminPosActivity> c = Robolectric.buildActivity(MineAdminPosActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_mine_pos);
            MinePosAdapter adapter = (MinePosAdapter) list.getAdapter();
            // The count must match and row 0 must be bound, since row 0 is clicked below.
            await(() -> adapter.getItemCount() == devices.size() && list.findViewHolderForAdapterPosition(0) != null);
            Set<String> shown = new TreeSet<>();
            for (DeviceEntity.DataBean row : adapter.getData()) shown.add(row.getSn());
            assertEquals(devices, shown);

            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The click starts the screen at once, so no wait is needed before reading the intent.
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(PosAdminDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The row's SN is passed on as the deviceNo extra.
            assertEquals(adapter.getData().get(0).getSn(), detail.getStringExtra("deviceNo"));
        }
    }
}
