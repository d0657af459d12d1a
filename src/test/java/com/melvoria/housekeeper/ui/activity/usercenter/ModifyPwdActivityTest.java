/*
 * Checks the login password change that needs an SMS code sent to the phone on record. The screen
 * fills the phone and account name for the logged-in account, and the code button opens a slide
 * captcha that passCaptcha completes. The code the stub server kept is then typed in with the new
 * password. Success must change the boss01 record, and the dialog's button must close the screen
 * and open login. passCaptcha and find are package-private so that ModifyGosoPwdActivityTest can
 * reuse the same captcha step; the record's password is restored after each test.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.AppConstants;
import crypto.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the screen's System.loadLibrary("PassGuard") (the native keyboard, not served) is a no-op.
public class ModifyPwdActivityTest extends AppTest {
    private final JsonObject boss = server.store.find("users", "username", "boss01");
    private final String oldPassword = boss.get("password").getAsString();

    @After
    public void restorePassword() {
        boss.addProperty("password", oldPassword);
    }

    /** Slides the captcha that the code button opened to its end, as the user does. */
    static void passCaptcha() {
        // The captcha is looked for as the application's latest popup window.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SeekBar slider = find(content, SeekBar.class);
        // Progress at its maximum stands for a full slide to the end.
        slider.setProgress(slider.getMax());
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, checking the view before its children, and returns the first
        // match. It returns null if no view of the type is under it, and passCaptcha then fails on
        // the missing slider.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theLoginPasswordChangesWithTheSmsCodeSentToThePhoneOnRecordAndLoginFollows() throws InterruptedException {
        loginAs("boss01");
        // As UsersActivity keeps the picked account's name.
        SpUtils.put(AppConstants.USER_NAME_KEY, CryptoUtils.encrypt("boss01", "c0aaf9e1164b4434b50c1fe31230131d"));
        try (ActivityController<ModifyPwdActivity> c = Robolectric.buildActivity(ModifyPwdActivity.class).setup()) {
            ModifyPwdActivity screen = c.get();
            EditText phone = screen.findViewById(R.id.et_phone_num);
            // The phone field is filled once the account's data arrives, so the test waits for it.
            await(() -> phone.getText().length() > 0);
            assertEquals("13800000001", phone.getText().toString());
            assertEquals("boss01", ((EditText) screen.findViewById(R.id.et_login_name)).getText().toString());

            // ClickThrottle allows one click in 600 ms app-wide; a test just before may have used it.
            Thread.sleep(700);
            // Sleeping 700 ms leaves 100 ms beyond the 600 ms window, so this click is not
            // dropped.
            screen.findViewById(R.id.tv_num_code).performClick();
            passCaptcha();
            await(() -> server.store.smsCode("13800000001") != null);
            ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("Tea2024new");
            ((EditText) screen.findViewById(R.id.et_auth_code)).setText(server.store.smsCode("13800000001"));
            screen.findViewById(R.id.btn_save).performClick();

            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The store record itself is checked, not only the dialog.
            assertEquals("Tea2024new", boss.get("password").getAsString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            await(screen::isFinishing);
            assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
