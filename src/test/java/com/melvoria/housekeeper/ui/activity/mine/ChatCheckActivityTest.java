/*
 * Adds a frozen, qualified POS device with an unsettled campaign reward to the stub store and
 * opens the reward screen for it. It checks that the rule dialog opens and closes, withdraws the
 * reward, then checks both the device fields the server changed and the reward record it added.
 * The device object is kept as a field so the After method can remove that same device, along with
 * any rewards for its serial. Reopening the screen verifies that the withdrawn state is read back
 * from the server.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.view.RuleCheckDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatCheckActivityTest extends AppTest {
    /**
     * Held as one instance: the server changes it in place and the asserts read those changes. Its
     * 99.00 campaign amount is what the stored reward must carry.
     */
    private final JsonObject pos = JsonParser.parseString("{\"deviceNo\":\"P880502\",\"deviceName\":\"收银二号\",\"deviceType\":\"POS\","
            + "\"shopId\":\"1\",\"shopCode\":\"S2001\",\"status\":1,\"isFreeze\":1,\"campaign\":{\"startDate\":\"20240101\","
            + "\"endDate\":\"20991231\",\"qualified\":1,\"amount\":\"99.00\",\"rewardSettled\":0}}").getAsJsonObject();

    /** The text of the last toast (ToastUtils shows it in a view of its own). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returning null while no toast exists lets the await poll keep going instead of throwing.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @After
    public void removeDevice() {
        server.store.devices().remove(pos);
        server.store.list("deviceRewards").removeIf(r -> "P880502".equals(Store.str(r, "sn")));
    }

    @Test
    public void theFrozenRewardOfAQualifiedDeviceIsWithdrawnAndStored() {
        loginAs("boss01");
        server.store.devices().add(pos);
        // As PosDetailActivity's stv_chat_check starts it.
        Intent check = new Intent().putExtra("sn", "P880502");
        try (ActivityController<ChatCheckActivity> c = Robolectric.buildActivity(ChatCheckActivity.class, check).setup()) {
            Button withdraw = c.get().findViewById(R.id.btn_with_draw);
            // Waiting for the button to be enabled makes the later clicks run after the screen has
            // loaded the device.
            await(withdraw::isEnabled);
            c.get().findViewById(R.id.tv_rule).performClick();
            // Runs posted main-thread work, so a dialog shown from a posted task exists before it
            // is looked up.
            ShadowLooper.idleMainLooper();
            Dialog rule = ShadowDialog.getLatestDialog();
            assertTrue(rule instanceof RuleCheckDialog && rule.isShowing());
            rule.findViewById(R.id.iv_ok).performClick();
            assertFalse(rule.isShowing());

            withdraw.performClick();
            await(() -> "领取成功".equals(latestToast()));
        }
        assertEquals("0", Store.str(pos, "isFreeze"));
        assertEquals("1", Store.str(pos.getAsJsonObject("campaign"), "rewardSettled"));
        JsonObject reward = server.store.find("deviceRewards", "sn", "P880502");
        assertNotNull(reward);
        assertEquals("99.00", Store.str(reward, "amount"));

        // Opened again, the reward shows as withdrawn.
        try (ActivityController<ChatCheckActivity> c = Robolectric.buildActivity(ChatCheckActivity.class, check).setup()) {
            Button withdraw = c.get().findViewById(R.id.btn_with_draw);
            await(() -> "已领取".equals(withdraw.getText().toString()));
            assertFalse(withdraw.isEnabled());
        }
    }
}
