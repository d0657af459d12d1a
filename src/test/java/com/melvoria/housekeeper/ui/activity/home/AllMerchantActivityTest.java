/*
 * Checks two picker screens against the stub server's data for the boss01 login.
 * AllMerchantActivity lists an all-merchants entry first and then the login's merchant, and
 * picking row 1 returns that merchant as the activity result. ClerkShopActivity is started with a
 * staff entry built from the store's shop02 user and should list exactly that clerk's shop. Both
 * tests wait for the adapter to fill before reading rows. The first also forces a layout through
 * NoticeActivityTest.layout, so there are row views to click.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.AllMerEntity;
import com.melvoria.housekeeper.mvp.model.entities.AllShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AllMerchantActivityTest extends AppTest {

    @Test
    public void theLoginsMerchantsAreListedAfterAllMerchantsAndTheOnePickedGoesBack() {
        loginAs("boss01");
        JsonObject merchant = server.store.merchant;
        // The boss's management tab starts it for a result, with no extras.
        try (ActivityController<AllMerchantActivity> c = Robolectric.buildActivity(AllMerchantActivity.class).setup()) {
            RecyclerView rows = c.get().findViewById(R.id.rcv_content);
            // Two items means the all-merchants entry plus one merchant. The layout runs inside
            // the wait so the child views get created.
            await(() -> rows.getAdapter().getItemCount() == 2 && NoticeActivityTest.layout(c.get().getWindow().getDecorView()) && rows.getChildCount() == 2);
            // Row 1 is the real merchant, not the all-merchants entry.
            rows.getChildAt(1).performClick();
            ShadowActivity shadow = shadowOf(c.get());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            // The picked entity comes back parcelled under info, with RESULT_OK.
            AllMerEntity.DataBean picked = shadow.getResultIntent().getParcelableExtra("info");
            assertEquals(Store.str(merchant, "merchantNo"), picked.getMerchantNo());
            assertEquals(Store.str(merchant, "merchantName"), picked.getMerchantName());
            AllMerEntity.DataBean all = (AllMerEntity.DataBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(0);
            assertEquals("所有商户", all.getMerchantName());
            // With one merchant, the all-merchants entry carries that merchant's number followed
            // by a single comma.
            assertEquals(Store.str(merchant, "merchantNo") + ",", all.getMerchantNo());
        }
    }

    @Test
    public void aClerksShopsAreListedFromTheServer() {
        loginAs("boss01");
        JsonObject clerk = server.store.find("users", "username", "shop02");
        JsonObject shop = server.store.find("shops", "shopCode", Store.str(clerk, "shopCode"));
        // The staff member as the staff list holds it, under "info".
        MineShopAdminEntity.DataList info = GsonUtils.fromJson2("{\"id\": " + Store.str(clerk, "adminId") + ", \"shopAdminType\": "
                + Store.str(clerk, "shopAdminType") + "}", MineShopAdminEntity.DataList.class);
        // The entity holds only id and shopAdminType, taken from the clerk's adminId and
        // shopAdminType, and is passed as the info extra.
        Intent intent = new Intent().putExtra("info", info);
        try (ActivityController<ClerkShopActivity> c = Robolectric.buildActivity(ClerkShopActivity.class, intent).setup()) {
            RecyclerView rows = c.get().findViewById(R.id.rcv_content);
            await(() -> rows.getAdapter().getItemCount() > 0);
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter();
            // Exactly one shop means the server returned only the clerk's own shop.
            assertEquals(1, adapter.getData().size());
            assertEquals(Store.str(shop, "shopName"), ((AllShopEntity.DataBean) adapter.getItem(0)).getShopName());
        }
    }
}
