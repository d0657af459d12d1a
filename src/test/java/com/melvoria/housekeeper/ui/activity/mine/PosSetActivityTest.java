/*
 * Checks that the device settings screen, opened with a device-list row for a QR card, loads the
 * card's fixed amount and title from the stub server and passes them on to the code-settings
 * screen it starts. The test seeds a card record into the server store, starts the activity with a
 * parcelled row under BUNDLE_KEY1, waits for the amount view to appear, then clicks the
 * code-settings row and inspects the intent it started. The After hook removes the same JsonObject
 * instance, so later tests see the seeded store unchanged.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.model.entities.PosSetEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PosSetActivityTest extends AppTest {
    /**
     * The record uses the server's keys (deviceNo, shopId), while the row below uses the list's
     * snake_case keys. cashierAmount and cashierTitle exist only here, so whatever the screen
     * shows of them must come from the server.
     */
    private final JsonObject card = JsonParser.parseString("{\"deviceNo\":\"QC880301\",\"deviceName\":\"门口码牌\",\"productCategory\":\"QR_CARD\","
            + "\"shopId\":\"2\",\"shopCode\":\"S2002\",\"status\":1,\"cashierAmount\":\"8.80\",\"cashierTitle\":\"单人套餐\"}").getAsJsonObject();

    @After
    public void removeCard() {
        // The field is the exact object that was added, so removal by JsonObject equality finds it
        // even when the test failed midway.
        server.store.devices().remove(card);
    }

    @Test
    public void aCardsFixedAmountIsLoadedAndHandedToTheCodeSettings() {
        loginAs("boss01");
        server.store.devices().add(card);
        // As MinePosNewActivity's tv_set starts it with the list row.
        DeviceEntity.DataBean row = GsonUtils.fromJson2("{\"sn\":\"QC880301\",\"device_name\":\"门口码牌\","
                + "\"product_category\":\"QR_CARD\",\"device_type\":0}", DeviceEntity.DataBean.class);
        Intent intent = new Intent().putExtra("BUNDLE_KEY1", row);
        try (ActivityController<PosSetActivity> c = Robolectric.buildActivity(PosSetActivity.class, intent).setup()) {
            TextView amount = c.get().findViewById(R.id.tv_dis_amt);
            // The amount view becomes visible only after the asynchronous load, so the test waits
            // on visibility before asserting any text.
            await(() -> amount.getVisibility() == View.VISIBLE);
            assertEquals("门口码牌", ((TextView) c.get().findViewById(R.id.tv_pos_name)).getText().toString());
            // The label puts a fixed prefix and a currency suffix around the server's "8.80".
            assertEquals("固定金额-8.80元", amount.getText().toString());
            // The print-settings row stays hidden for this QR_CARD row of device_type 0.
            assertEquals(View.GONE, c.get().findViewById(R.id.ll_print_set).getVisibility());

            c.get().findViewById(R.id.ll_code_set).performClick();
            Intent codeSet = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CodeSetActivity.class.getName(), codeSet.getComponent().getClassName());
            PosSetEntity.DataBean settings = codeSet.getParcelableExtra("BUNDLE_KEY2");
            // The text "8.80" reaches the settings entity as the double 8.8. A delta of 0 is exact
            // because both values parse to the same double.
            assertEquals(8.8, settings.getAmount(), 0);
            assertEquals("单人套餐", settings.getTitle());
        }
    }
}
