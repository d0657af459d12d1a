/*
 * Checks AllShopActivity's shop picker for boss01. It fetches the shops once, lists an all-shops
 * entry first, and on confirm posts the picked ShopInfoBean on EventBus, saves it and finishes.
 * The test object registers itself on the default EventBus to collect posted beans in picked.
 * stopListening unregisters it after each test, so later posts do not reach this instance.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllShopActivityTest extends AppTest {
    /**
     * Filled by onShopPicked and read right after confirm. With no threadMode given, EventBus
     * delivers on the posting thread, so the size check already sees the bean.
     */
    private final List<ShopInfoBean> picked = new ArrayList<>();

    /** Stands in for the report tab, which takes the picked shop as an EventBus event. */
    @Subscribe
    public void onShopPicked(ShopInfoBean shop) {
        picked.add(shop);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private static String rowText(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out yet, so callers wait
        // until the position exists.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_shop_name)).getText().toString();
    }

    @Test
    public void listsTheMerchantsShopsAndHandsThePickedOneBack() {
        loginAs("boss01");
        EventBus.getDefault().register(this);
        // As the report tab (and the collection records) start it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllShopActivity.class)
                .putExtra("type", "collect_record");
        try (ActivityController<AllShopActivity> c = Robolectric.buildActivity(AllShopActivity.class, intent).setup()) {
            AllShopActivity screen = c.get();
            RecyclerView list = screen.findViewById(R.id.rcv_all_shop);
            await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
            // Exactly one request to the shop list endpoint, so the list is not fetched twice.
            assertEquals(1, server.requests("mer/shop/getShopList").size());
            assertEquals("所有门店", rowText(list, 0));
            assertEquals("美沃茶舍人民路店", rowText(list, 1));
            assertEquals("美沃茶舍南京路店", rowText(list, 2));

            // The row click selects S2002, and the confirm button then hands the pick back.
            list.findViewHolderForAdapterPosition(2).itemView.performClick();
            screen.findViewById(R.id.btn_confirm).performClick();

            assertEquals(1, picked.size());
            assertEquals("S2002", picked.get(0).shopCode);
            assertEquals("美沃茶舍南京路店", picked.get(0).shopName);
            assertEquals(2, picked.get(0).shopId);
            // The pick is also saved under shop_info, so it is kept after this screen closes.
            assertEquals("S2002", ((ShopInfoBean) SpUtils.getObject("shop_info")).shopCode);
            assertTrue(screen.isFinishing());
        }
    }
}
