/*
 * Checks the shop's password change screen reached from the settings screen. It first catches the
 * intent the settings row starts, then opens the change screen with that intent so it sees the
 * same extras. A confirmation that differs only in letter case must be refused with a toast and no
 * server call. Matching text must change the stored password, and the dialog's button must lead to
 * the login screen. The shop01 record in the store is changed in place, so its password is put
 * back after each test.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.mine.AdminSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminModifyPwdActivityTest extends AppTest {
    /**
     * Read when the test instance is built, before the test runs. JUnit builds a fresh instance
     * per test, so each test keeps the password as it found it.
     */
    private final JsonObject shop01 = server.store.find("users", "username", "shop01");
    private final String oldPassword = shop01.get("password").getAsString();

    @After
    public void restorePassword() {
        // Puts the saved password back on the store record so that later tests can log in as
        // shop01 with it.
        shop01.addProperty("password", oldPassword);
    }

    private static void type(AdminModifyPwdActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void twoNewPasswordsThatDifferAreRefusedAndMatchingOnesAreStored() {
        loginAs("shop01");
        Intent open;
        // The settings screen is closed as soon as the intent is caught; only the intent is kept.
        try (ActivityController<AdminSettingActivity> settings = Robolectric.buildActivity(AdminSettingActivity.class).setup()) {
            settings.get().findViewById(R.id.tv_modify_pwd).performClick();
            open = shadowOf(settings.get()).getNextStartedActivity();
        }
        assertEquals(AdminModifyPwdActivity.class.getName(), open.getComponent().getClassName());

        try (ActivityController<AdminModifyPwdActivity> c = Robolectric.buildActivity(AdminModifyPwdActivity.class, open).setup()) {
            AdminModifyPwdActivity screen = c.get();
            type(screen, R.id.et_old_pwd, oldPassword);
            type(screen, R.id.et_new_pwd, "Tea2024new");
            // Differs from the new password only in the case of its last letter, so the screen's
            // comparison must be case sensitive to refuse it.
            type(screen, R.id.et_new_confirm_pwd, "Tea2024neW");
            screen.findViewById(R.id.btn_save).performClick();
            Toast toast = ShadowToast.getLatestToast();
            // The toast's text is read from the standard message view of the toast layout.
            assertEquals("两次密码不一致", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
            // The refusal happens on the screen itself: no reset request reaches the server.
            assertTrue(server.requests("mer/shopManager/resetPwd.do").isEmpty());

            type(screen, R.id.et_new_confirm_pwd, "Tea2024new");
            screen.findViewById(R.id.btn_save).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The new password is the one the account now logs in with.
            assertEquals("Tea2024new", shop01.get("password").getAsString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // peekNextStartedActivity waits without taking the intent, so the next line can still
            // read it with getNextStartedActivity.
            await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
