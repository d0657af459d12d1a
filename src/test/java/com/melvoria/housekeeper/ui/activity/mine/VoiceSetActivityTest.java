/*
 * Checks that switching the voice off on the voice settings screen turns the boss's push off on
 * the stub server and keeps the switch state locally. The helper finds the boss's push record in
 * the server store. The test reads that record's fields before the click and watches the same live
 * object change after it. The offline switch is compared only once the escape-push status request
 * has been answered, because before then it shows the screen's default.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.SpUtils;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.AppConstants;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class VoiceSetActivityTest extends AppTest {

    /** The boss's push switches on the server (the account with no shop and no admin). */
    private static JsonObject bossPushSetting() {
        // Of the merchant's push records, the first with both an empty shopCode and an empty
        // adminId is the boss's. Throwing when there is none makes a missing seed fail here rather
        // than as a null later.
        for (JsonObject s : server.store.findAll("pushSettings", "merchantNo", "M100200300")) {
            if (Store.str(s, "shopCode").isEmpty() && Store.str(s, "adminId").isEmpty()) return s;
        }
        throw new AssertionError("no push settings for the boss");
    }

    @Test
    public void turningTheVoiceOffSwitchesThePushOffOnTheServerAndKeepsTheSwitch() {
        loginAs("boss01");
        SpUtils.put("reg_id", "REG-BOSS-1");
        JsonObject setting = bossPushSetting();
        // Only "1" counts as on, so a missing or other value expects the offline switch unchecked.
        boolean escapeOn = "1".equals(Store.str(setting, "escapePushStatus"));
        // Read before the click, because the server rewrites this same object and the await below
        // waits for the value to differ.
        String pushStatus = Store.str(setting, "pushStatus");

        // As SettingActivity, AdminSettingActivity, MineFragment and the H5 page start it.
        try (ActivityController<VoiceSetActivity> c = Robolectric.buildActivity(VoiceSetActivity.class).setup()) {
            SwitchButton voice = c.get().findViewById(R.id.switch_button);
            SwitchButton offline = c.get().findViewById(R.id.switch_out);
            // The voice is on until switched off; the offline push shows the server's state.
            assertTrue(voice.isChecked());
            // Exactly one answered request is required, so the offline switch is compared against
            // the loaded state, not the initial one.
            await(() -> server.requests("mer/common/push/getEscapePushStatus").size() == 1
                    && server.requests("mer/common/push/getEscapePushStatus").get(0).status == 200);
            await(() -> offline.isChecked() == escapeOn);

            voice.performClick();

            await(() -> !pushStatus.equals(Store.str(setting, "pushStatus")));
            assertEquals("REG-BOSS-1", server.requests("mer/common/push/switchStatus").get(0).param("regId"));
            // The default passed is true, so false can only come from the screen having written
            // the key.
            assertEquals(false, SpUtils.get(AppConstants.SWITCH_STATE_KEY, true));
            assertEquals(View.GONE, c.get().findViewById(R.id.rl_out_voice).getVisibility());
            assertEquals(View.GONE, c.get().findViewById(R.id.tv_shop_voice).getVisibility());
        }
    }
}
