/*
 * Checks the forgotten-password path from the login screen, with no login before it. The phone and
 * account name are filled in, the code button opens a slide captcha that passCaptcha completes,
 * and the stub server then holds the SMS code for that phone. That code and a new password reset
 * the boss01 record, after which the success dialog's button leads back to login. The record is
 * changed in place in the store, so its password is restored after each test.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPwdActivityTest extends AppTest {
    private final JsonObject boss = server.store.find("users", "username", "boss01");
    private final String oldPassword = boss.get("password").getAsString();

    @After
    public void restorePassword() {
        boss.addProperty("password", oldPassword);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeSentToThePhone() {
        Intent forgot;
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            login.get().findViewById(R.id.tv_forget_pwd).performClick();
            // Only the intent is kept; the login screen is closed before the reset screen is
            // opened with it.
            forgot = shadowOf(login.get()).getNextStartedActivity();
        }
        assertEquals(ConfirmPwdActivity.class.getName(), forgot.getComponent().getClassName());

        try (ActivityController<ConfirmPwdActivity> c = Robolectric.buildActivity(ConfirmPwdActivity.class, forgot).setup()) {
            ConfirmPwdActivity screen = c.get();
            ((EditText) screen.findViewById(R.id.et_phone_num)).setText("13800000001");
            ((EditText) screen.findViewById(R.id.et_login_name)).setText("boss01");
            screen.findViewById(R.id.tv_num_code).performClick();
            passCaptcha();
            // smsCode gives null until the stub server has handled the send request, so the test
            // waits for it and then types it in as a user would.
            await(() -> server.store.smsCode("13800000001") != null);

            ((EditText) screen.findViewById(R.id.et_num_code)).setText(server.store.smsCode("13800000001"));
            ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("Tea2024new");
            screen.findViewById(R.id.btn_confirm_pwd).performClick();

            // The success dialog follows the server's reply, so the store is checked only once the
            // dialog is up.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Tea2024new", boss.get("password").getAsString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Intent[] next = new Intent[1];
            await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        }
    }

    /** Slides the captcha that the code button opened to its end, as the user does. */
    private static void passCaptcha() {
        // The captcha is the latest popup window the application has shown, and its content view
        // is searched for the slider.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SeekBar slider = find(content, SeekBar.class);
        // Setting the progress to its maximum stands for dragging the slider all the way to the
        // end.
        slider.setProgress(slider.getMax());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, checking the view itself before its children, and returns the
        // first match. It returns null when nothing under the view has the type, which would make
        // passCaptcha fail on the slider.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
