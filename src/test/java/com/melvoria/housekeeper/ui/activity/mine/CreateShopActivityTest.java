/*
 * Covers creating a sub-shop. A shop with a name is sent, stored with its address, and the screen
 * closes. An empty name produces a prompt toast and no request. The first test makes the name
 * unique with System.nanoTime so it can find exactly its own record, and it removes that record
 * afterwards.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CreateShopActivityTest extends AppTest {

    @Test
    public void aShopCreatedIsStoredWithItsAddress() {
        loginAs("boss01");
        String name = "美沃茶舍" + System.nanoTime() + "店";
        // As MineShopActivity starts it: no extras.
        try (ActivityController<CreateShopActivity> c = Robolectric.buildActivity(CreateShopActivity.class).setup()) {
            ((EditText) c.get().findViewById(R.id.et_shop_name)).setText(name);
            ((EditText) c.get().findViewById(R.id.et_shop_address)).setText("上海市静安区南京西路1号");
            c.get().findViewById(R.id.tv_create_shop).performClick();
            await(() -> c.get().isFinishing());
            JsonObject shop = server.store.find("shops", "shopName", name);
            assertEquals("上海市静安区南京西路1号", Store.str(shop, "address"));
            server.store.shops().remove(shop);
        }
    }

    @Test
    public void anEmptyNameIsAskedForAndNothingIsSent() {
        loginAs("boss01");
        try (ActivityController<CreateShopActivity> c = Robolectric.buildActivity(CreateShopActivity.class).setup()) {
            ((EditText) c.get().findViewById(R.id.et_shop_address)).setText("上海市静安区南京西路1号");
            c.get().findViewById(R.id.tv_create_shop).performClick();
            // The check and its toast happen inside the click itself, so the toast can be read
            // with no await.
            assertEquals("请输入店铺名称", textIn(ShadowToast.getLatestToast().getView()));
            // An empty request list for openSubShop.do shows that validation stopped the submit
            // before any network call.
            assertTrue(server.requests("mer/mershop/openSubShop.do").isEmpty());
            assertFalse(c.get().isFinishing());
        }
    }

    /** The text a toast shows (utilcode's toasts carry it in their own view). */
    private static String textIn(View view) {
        // A TextView yields its text directly, even if empty. A group yields the first non-empty
        // text found depth-first, or null if there is none.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        // The instanceof test in the loop condition stops the loop at once for a leaf that is not
        // a TextView, which then gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null && !text.isEmpty()) return text;
        }
        return null;
    }
}
