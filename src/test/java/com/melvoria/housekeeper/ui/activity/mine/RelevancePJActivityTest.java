/*
 * Checks that the list of devices an Android cashier may be linked with pages in tens and loads
 * the second page when more is requested. Eleven extra QR_CARD devices are added to shop 2 so that
 * the total exceeds one page; they are kept in added so the After hook removes exactly these. The
 * activity gets the same bundle keys the device settings screen uses. The test follows paging
 * through the adapter's data, SmartRefreshLayout's load-more and the page numbers sent to the
 * server.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.model.entities.DeviceList;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RelevancePJActivityTest extends AppTest {
    /**
     * The same objects are added to the store and removed afterwards, matched by JsonObject
     * equality.
     */
    private final List<JsonObject> added = new ArrayList<>();

    @After
    public void removeDevices() {
        server.store.devices().removeAll(added);
    }

    @Test
    public void theDevicesAnAndroidCashierMayTakePageOnPastTheFirstPage() {
        loginAs("boss01");
        // Eleven more payment devices in the cashier's shop: more than one page of ten.
        for (int i = 1; i <= 11; i++) {
            JsonObject device = new JsonObject();
            // The serials run from "PJ7700" + 11 to "PJ7700" + 21, giving PJ770011 to PJ770021.
            device.addProperty("deviceNo", "PJ7700" + (10 + i));
            device.addProperty("deviceName", "收款码" + i);
            device.addProperty("productCategory", "QR_CARD");
            device.addProperty("deviceScope", 0);
            device.addProperty("shopId", "2");
            device.addProperty("shopCode", "S2002");
            added.add(device);
        }
        server.store.devices().addAll(added);

        // As PosSetActivity's ll_relevance starts it for an Android cashier (device_type 1).
        DeviceEntity.DataBean device = GsonUtils.fromJson2("{\"sn\":\"XP330001\",\"device_name\":\"收银台安卓机\",\"device_type\":1,"
                + "\"product_category\":\"XPOS\",\"shop_id\":\"2\",\"shop_code\":\"S2002\"}", DeviceEntity.DataBean.class);
        Bundle bundle = new Bundle();
        bundle.putString("QRVoiceCardSn", device.getSn());
        // Appending "" turns whatever getShop_id returns into text, "2" here.
        bundle.putString("shopId", device.getShop_id() + "");
        bundle.putParcelable("BUNDLE_KEY1", device);
        try (ActivityController<RelevancePJActivity> c = Robolectric.buildActivity(RelevancePJActivity.class, new Intent().putExtras(bundle)).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // Exactly ten rows after the first page, although at least eleven devices match, shows
            // that the page size is ten.
            await(() -> adapter.getData().size() == 10);

            // The first page leaves more to load; the next one brings the rest.
            assertTrue(((SmartRefreshLayout) c.get().findViewById(R.id.srl_order_list)).autoLoadMore());
            await(() -> adapter.getData().size() > 10);
            List<String> sns = adapter.getData().stream().map(d -> ((DeviceList.DataBean) d).getSn()).collect(Collectors.toList());
            assertTrue(sns.containsAll(added.stream().map(d -> d.get("deviceNo").getAsString()).collect(Collectors.toList())));
            // Index 1 is the second request to this endpoint (the first page was index 0), and it
            // must ask for page 2.
            assertEquals("2", server.requests("mer/device/selBindDeviceBySn.do").get(1).param("pageNum"));
            // That was the last page: no more loading.
            assertFalse(((SmartRefreshLayout) c.get().findViewById(R.id.srl_order_list)).autoLoadMore());
        }
    }
}
