/*
 * Checks the change of the six-digit manager password, which is sent with an SMS code. The screen
 * fills the phone field for the logged-in account, and the code button opens the captcha that
 * ModifyPwdActivityTest.passCaptcha completes. Saving with the new digits and the stub server's
 * code must finish the screen and store the digits in the managerPasswords record. That record is
 * changed in place, so @After puts its old value back.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.AppConstants;
import crypto.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the screen's System.loadLibrary("PassGuard") (the native keyboard, not served) is a no-op.
public class ModifyGosoPwdActivityTest extends AppTest {
    private final JsonObject managerPwd = server.store.find("managerPasswords", "username", "boss01");
    private final String oldManagerPwd = managerPwd.get("managerPwd").getAsString();

    @After
    public void restoreManagerPassword() {
        managerPwd.addProperty("managerPwd", oldManagerPwd);
    }

    @Test
    public void theSixDigitManagerPasswordChangesWithTheSmsCode() {
        loginAs("boss01");
        // Stores the account name encrypted under USER_NAME_KEY, as ModifyPwdActivityTest also
        // does before opening its screen.
        SpUtils.put(AppConstants.USER_NAME_KEY, CryptoUtils.encrypt("boss01", "c0aaf9e1164b4434b50c1fe31230131d"));
        try (ActivityController<ModifyGosoPwdActivity> c = Robolectric.buildActivity(ModifyGosoPwdActivity.class).setup()) {
            ModifyGosoPwdActivity screen = c.get();
            EditText phone = screen.findViewById(R.id.et_phone_num);
            // The phone is filled in after the screen loads the account, so the test waits for it
            // before reading it.
            await(() -> phone.getText().length() > 0);
            assertEquals("13800000001", phone.getText().toString());

            screen.findViewById(R.id.tv_num_code).performClick();
            ModifyPwdActivityTest.passCaptcha();
            await(() -> server.store.smsCode("13800000001") != null);
            ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("864209");
            ((EditText) screen.findViewById(R.id.et_auth_code)).setText(server.store.smsCode("13800000001"));
            screen.findViewById(R.id.btn_save).performClick();

            // Success here shows as the screen finishing; no dialog is waited for.
            await(screen::isFinishing);
            assertEquals("864209", managerPwd.get("managerPwd").getAsString());
        }
    }
}
