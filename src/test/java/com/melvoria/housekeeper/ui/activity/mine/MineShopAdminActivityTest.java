/*
 * Checks that the staff screen for shop01 lists exactly the merchant's staff that the server
 * keeps. The expected set holds the usernames of every stored user with userType "5" and
 * merchantNo M100200300. It is compared with the login names held by the screen's
 * MineShopAdminNewAdapter. Both sides are TreeSets, so row order does not matter and a name listed
 * twice still counts as one.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.ui.adapter.MineShopAdminNewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.TreeSet;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineShopAdminActivityTest extends AppTest {

    @Test
    public void listsTheMerchantsStaffTheServerKeeps() {
        loginAs("shop01");
        Set<String> staff = new TreeSet<>();
        // The merchant's staff only: other01 works for another merchant.
        for (JsonObject user : server.store.findAll("users", "userType", "5")) {
            if ("M100200300".equals(Store.str(user, "merchantNo"))) staff.add(Store.str(user, "username"));
        }

        // AdminMineFragment's 我的店员 row starts it with no extras.
        try (ActivityController<MineShopAdminActivity> c = Robolectric.buildActivity(MineShopAdminActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rv_shop_admin);
            MineShopAdminNewAdapter adapter = (MineShopAdminNewAdapter) list.getAdapter();
            // The wait reads the adapter's data, not the RecyclerView's item count, because the
            // set comparison below reads the same list.
            await(() -> adapter.getData().size() == staff.size());
            Set<String> shown = new TreeSet<>();
            for (MineShopAdminEntity.DataList row : adapter.getData()) shown.add(row.getLoginName());
            assertEquals(staff, shown);
        }
    }
}
