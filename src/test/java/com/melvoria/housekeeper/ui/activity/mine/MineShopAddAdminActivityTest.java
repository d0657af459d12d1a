/*
 * Adds a new clerk through the add-admin form and checks the user record that the stub server
 * stores. The fields are filled first, then the shop row must start AllShopActivity with the type
 * "shop_add_admin". The picker is not run; instead the list it would post is posted on the default
 * EventBus. After the refund box and save are tapped, the screen must finish with RESULT_OK and
 * the store must hold the mapped fields. The @After method removes the added user again so that
 * other tests see the seed data.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineShopAddAdminActivityTest extends AppTest {

    @After
    public void removeAdded() {
        // Looks the user up by the username typed into the form, since the server creates the
        // record.
        JsonObject added = server.store.find("users", "username", "clerk902");
        server.store.users().remove(added);
    }

    @Test
    public void aNewClerkForThePickedShopIsStoredOnTheServer() {
        loginAs("boss01");
        // As MineShopAdminNewActivity's add icon starts it (for a result, no extras).
        try (ActivityController<MineShopAddAdminActivity> c = Robolectric.buildActivity(MineShopAddAdminActivity.class).setup()) {
            MineShopAddAdminActivity screen = c.get();
            ((EditText) screen.findViewById(R.id.et_login_name)).setText("clerk902");
            ((EditText) screen.findViewById(R.id.et_name)).setText("李雷");
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000902");

            screen.findViewById(R.id.ll_shop).performClick();
            Intent picker = shadowOf(screen).getNextStartedActivity();
            assertEquals("com.melvoria.housekeeper.ui.activity.home.AllShopActivity", picker.getComponent().getClassName());
            assertEquals("shop_add_admin", picker.getStringExtra("type"));
            // What AllShopActivity posts on confirm.
            ShopInfoBean shop = new ShopInfoBean("美沃茶舍人民路店", "S2001");
            // The constructor takes only the name and code, so shopId is set on its own.
            shop.shopId = 1;
            List<ShopInfoBean> picked = new ArrayList<>();
            picked.add(shop);
            // The shop label is asserted right after the post with no await, so the screen must
            // apply a posted shop list without waiting.
            EventBus.getDefault().post(picked);
            assertEquals("美沃茶舍人民路店", ((TextView) screen.findViewById(R.id.tv_shop)).getText().toString());

            screen.findViewById(R.id.cb_refund).performClick();
            screen.findViewById(R.id.btn_save).performClick();

            // Saving goes through the server, and the screen finishes only once that has happened,
            // so the store is read only after this wait.
            await(screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            JsonObject added = server.store.find("users", "username", "clerk902");
            assertEquals("李雷", Store.str(added, "adminName"));
            assertEquals("13900000902", Store.str(added, "phone"));
            // The picked shop's code is stored as shopCodes, the clerk gets shopAdminType "1" and
            // userType "5", and the ticked refund box is stored as refundPermission "1".
            assertEquals("S2001", Store.str(added, "shopCodes"));
            assertEquals("1", Store.str(added, "shopAdminType"));
            assertEquals("1", Store.str(added, "refundPermission"));
            assertEquals("5", Store.str(added, "userType"));
        }
    }
}
