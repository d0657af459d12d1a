/*
 * Edits shop S2002's name and address through ModifyShopActivity, then reads the shop back as the
 * detail screen does. The form must first be filled from the server; after confirm, the store's
 * shopName must change. A ShopDetailPresenter with a view stub then loads S2002, and the name and
 * address it receives are checked. Device V770001 must still be bound to S2002. The @After method
 * writes the original name and address back.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ShopDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.ShopDetailPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import contract.ShopDetailContract;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ModifyShopActivityTest extends AppTest {
    /**
     * Superclass fields are set before these initializers run, so server is ready here, and JUnit
     * makes a new instance per test, so the original values are captured before any edit.
     */
    private final JsonObject shop = server.store.find("shops", "shopCode", "S2002");
    private final String name = Store.str(shop, "shopName"), address = Store.str(shop, "address");

    @After
    public void restoreShop() {
        shop.addProperty("shopName", name);
        shop.addProperty("address", address);
    }

    @Test
    public void aShopModifiedIsReadBackWithItsDevices() {
        loginAs("boss01");
        // As ShopDetailActivity's edit icon starts it.
        try (ActivityController<ModifyShopActivity> c = Robolectric.buildActivity(ModifyShopActivity.class,
                new Intent().putExtra("shop_code", "S2002")).setup()) {
            EditText nameEdit = c.get().findViewById(R.id.et_shop_name);
            // Waits for the form to be filled from the server; typing before that could be
            // overwritten by the load.
            await(() -> nameEdit.length() > 0);
            assertEquals(name, nameEdit.getText().toString());
            nameEdit.setText("美沃茶舍南京东路旗舰店");
            ((EditText) c.get().findViewById(R.id.et_shop_address)).setText("上海市黄浦区南京东路100号");
            c.get().findViewById(R.id.btn_confirm).performClick();
            await(() -> "美沃茶舍南京东路旗舰店".equals(Store.str(shop, "shopName")));
        }

        // Read back as the shop's detail screen reads it.
        ShopDetailEntity.DataBean[] shown = new ShopDetailEntity.DataBean[1];
        ShopDetailPresenter presenter = new ShopDetailPresenter();
        // Only showShopDetail records anything; an error or empty answer is ignored and shows up
        // as the await below not ending.
        presenter.attachView(new ShopDetailContract.View2() {
            public void showShopDetail(ShopDetailEntity.DataBean data) { shown[0] = data; }
            public void showShopDetailError(String message) { }
            public void showLoading() { }
            public void hideLoading() { }
            public void showEmpty() { }
            public void showMessage(String msg) { }
        });
        presenter.loadShopDetail("S2002");
        await(() -> shown[0] != null);
        assertEquals("美沃茶舍南京东路旗舰店", shown[0].getShop_info().getShop_name());
        assertEquals("上海市黄浦区南京东路100号", shown[0].getShop_info().getShop_addr());
        // The shop's own device stays bound to it.
        assertEquals("S2002", Store.str(server.store.find("devices", "deviceNo", "V770001"), "shopCode"));
    }
}
