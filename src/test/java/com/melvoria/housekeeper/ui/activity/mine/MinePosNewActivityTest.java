/*
 * Adds a POS device in shop S2002 to the store, opens the newer device list, filters it by picking
 * a shop, and opens the device's settings. The shop picker is a separate screen built from the
 * intent the title click started. Its confirmation reaches the list as an event, after which the
 * list refetches with a shop_code and retitles itself. rowOf is polled to find the device's row,
 * since rows exist only once laid out.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;
import com.melvoria.housekeeper.ui.adapter.MinePosNewAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import per.goweii.actionbarex.common.ActionBarCommon;
import stubserver.RequestContext;

@RunWith(RobolectricTestRunner.class)
public class MinePosNewActivityTest extends AppTest {
    private final JsonObject pos = JsonParser.parseString("{\"deviceNo\":\"P880401\",\"deviceName\":\"二楼POS\",\"deviceType\":\"POS\","
            + "\"shopId\":\"2\",\"shopCode\":\"S2002\",\"status\":1}").getAsJsonObject();

    @After
    public void removeDevice() {
        server.store.devices().remove(pos);
    }

    /** The list position of the device with this SN once the list shows it, else -1. */
    private static int rowOf(RecyclerView list, String sn) {
        // Each call lays the list out again so newly loaded rows are bound and have view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        MinePosNewAdapter adapter = (MinePosNewAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Both checks are needed: the SN must be in the data and its row must be bound before
            // it can be clicked.
            if (sn.equals(adapter.getData().get(i).getSn()) && list.findViewHolderForAdapterPosition(i) != null) return i;
        }
        return -1;
    }

    private static RequestContext last(String path) {
        List<RequestContext> all = server.requests(path);
        // Returns the most recent request to the path; with none recorded, get(-1) throws.
        return all.get(all.size() - 1);
    }

    @Test
    public void theDevicesOfTheShopPickedAreListedAndOpenTheirSettings() {
        loginAs("boss01");
        // The device is appended at the end, so rowOf has to search for it.
        server.store.devices().add(pos);
        // No screen of the app starts it (its starter is the unhosted HomeFragment).
        try (ActivityController<MinePosNewActivity> c = Robolectric.buildActivity(MinePosNewActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            await(() -> rowOf(list, "P880401") >= 0);

            TextView title = ((ActionBarCommon) c.get().findViewById(R.id.action_bar)).getTitleTextView();
            assertEquals("所有门店", title.getText().toString());

            // The shop filter: the title opens the shop picker, whose pick comes back as an event.
            title.performClick();
            Intent pick = shadowOf(c.get()).getNextStartedActivity();
            assertEquals("mine_pos", pick.getStringExtra("type"));
            try (ActivityController<AllShopActivity> shops = Robolectric.buildActivity(AllShopActivity.class, pick).setup()) {
                RecyclerView rows = shops.get().findViewById(R.id.rcv_all_shop);
                // Three rows are expected, and the third must be bound before it is clicked.
                await(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(2) != null);
                rows.findViewHolderForAdapterPosition(2).itemView.performClick();
                shops.get().findViewById(R.id.btn_confirm).performClick();
            }
            // Waits both for the device to be present and for every row to be from S2002, so a
            // stale unfiltered list does not pass.
            await(() -> rowOf(list, "P880401") >= 0 && ((MinePosNewAdapter) list.getAdapter()).getData().stream()
                    .allMatch(row -> "S2002".equals(row.getShop_code())));
            // The filter travels to the server as the shop_code parameter.
            assertEquals("S2002", last("mer/device/getDeviceListNew.do").param("shop_code"));
            assertEquals("美沃茶舍南京路店", title.getText().toString());

            // A row's settings button opens its settings with the row.
            int row = rowOf(list, "P880401");
            // The row is looked up afresh, since the refetch may have moved it.
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_set).performClick();
            Intent settings = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(PosSetActivity.class.getName(), settings.getComponent().getClassName());
            // The whole row goes on as a Parcelable under BUNDLE_KEY1.
            assertEquals("二楼POS", ((DeviceEntity.DataBean) settings.getParcelableExtra("BUNDLE_KEY1")).getDevice_name());
        }
    }
}
