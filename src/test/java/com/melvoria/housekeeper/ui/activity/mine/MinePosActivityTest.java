/*
 * Puts a frozen POS device at the head of the store's device list, then follows it from the legacy
 * device list to its detail and on to the campaign check. The detail intent is captured while the
 * list is open and used to build the detail screen after the list is closed. The added device is
 * removed after the test so the shared store is back as it was.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.adapter.MinePosAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MinePosActivityTest extends AppTest {
    /**
     * isFreeze 1 marks the device frozen, and the detail intent and screen are checked for that
     * state.
     */
    private final JsonObject pos = JsonParser.parseString("{\"deviceNo\":\"P880501\",\"deviceName\":\"收银一号\",\"deviceType\":\"POS\","
            + "\"shopId\":\"1\",\"shopCode\":\"S2001\",\"status\":1,\"isFreeze\":1,\"deviceMode\":\"P8\"}").getAsJsonObject();

    @After
    public void removeDevice() {
        // Undoes the insertion so later tests see the store's own devices.
        server.store.devices().remove(pos);
    }

    @Test
    public void aFrozenDeviceListedOpensItsDetailAndThenItsCampaignCheck() {
        loginAs("boss01");
        // Index 0 makes it the first row, the one checked and clicked.
        server.store.devices().add(0, pos);
        Intent detail;
        // No screen of the app starts the legacy list.
        try (ActivityController<MinePosActivity> c = Robolectric.buildActivity(MinePosActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_mine_pos);
            MinePosAdapter adapter = (MinePosAdapter) list.getAdapter();
            await(() -> adapter.getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
            assertEquals("P880501", adapter.getData().get(0).getSn());
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            detail = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(PosDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P880501", detail.getStringExtra("deviceNo"));
        // The default of -1 tells an absent extra apart from a 0.
        assertEquals(1, detail.getIntExtra("is_freeze", -1));

        try (ActivityController<PosDetailActivity> c = Robolectric.buildActivity(PosDetailActivity.class, detail).setup()) {
            TextView no = c.get().findViewById(R.id.tv_device_no);
            await(() -> "设备编号：P880501".equals(no.getText().toString()));
            assertEquals("收银一号", ((TextView) c.get().findViewById(R.id.tv_device_dt)).getText().toString());
            // The shop's name is not in the device record; it comes from the shop with code S2001.
            assertEquals("所属门店：美沃茶舍人民路店", ((TextView) c.get().findViewById(R.id.tv_device_shop)).getText().toString());
            // Frozen: the remark shows.
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.tv_des_info).getVisibility());

            c.get().findViewById(R.id.stv_chat_check).performClick();
            Intent check = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ChatCheckActivity.class.getName(), check.getComponent().getClassName());
            // The device number travels on as the sn extra.
            assertEquals("P880501", check.getStringExtra("sn"));
        }
    }
}
