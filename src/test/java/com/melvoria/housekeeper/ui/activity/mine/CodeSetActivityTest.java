/*
 * Sets a fixed amount and title on a QR card device added to the stub store. It checks that the
 * confirm button tracks whether both fields hold a usable value, and that confirming writes both
 * to the stored device. The device goes in as a parsed DeviceEntity.DataBean under BUNDLE_KEY1,
 * and the After method removes the card from the store.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CodeSetActivityTest extends AppTest {
    /**
     * Kept as one instance: the server writes cashierAmount and cashierTitle into it, and the
     * asserts and the After method use the same object.
     */
    private final JsonObject card = JsonParser.parseString("{\"deviceNo\":\"QC880101\",\"deviceName\":\"收银台码牌\","
            + "\"productCategory\":\"QR_CARD\",\"shopId\":\"2\",\"shopCode\":\"S2002\",\"status\":1}").getAsJsonObject();

    @After
    public void removeCard() {
        server.store.devices().remove(card);
    }

    @Test
    public void theFixedAmountAndTitleAreStoredOnceBothAreFilledIn() {
        loginAs("boss01");
        server.store.devices().add(card);
        // As PosSetActivity's ll_code_set starts it for a card with no amount set yet.
        DeviceEntity.DataBean device = GsonUtils.fromJson2("{\"sn\":\"QC880101\",\"product_category\":\"QR_CARD\"}", DeviceEntity.DataBean.class);
        Intent intent = new Intent().putExtra("BUNDLE_KEY1", device);
        try (ActivityController<CodeSetActivity> c = Robolectric.buildActivity(CodeSetActivity.class, intent).setup()) {
            ((EditText) c.get().findViewById(R.id.etAmt)).setText("12.50");
            // Confirm waits for the title too.
            assertFalse(c.get().findViewById(R.id.btn_confirm).isEnabled());
            ((EditText) c.get().findViewById(R.id.et_title)).setText("早餐套餐");
            assertTrue(c.get().findViewById(R.id.btn_confirm).isEnabled());
            // A lone decimal point is no amount yet.
            ((EditText) c.get().findViewById(R.id.etAmt)).setText(".");
            // A lone "." must disable confirm again, so the check runs on every text change, not
            // just when both fields are first filled.
            assertFalse(c.get().findViewById(R.id.btn_confirm).isEnabled());
            ((EditText) c.get().findViewById(R.id.etAmt)).setText("12.50");

            c.get().findViewById(R.id.btn_confirm).performClick();
            // Finishing marks the end of the save, and only then are the stored fields read.
            await(() -> c.get().isFinishing());
            assertEquals("12.50", Store.str(card, "cashierAmount"));
            assertEquals("早餐套餐", Store.str(card, "cashierTitle"));
        }
    }
}
