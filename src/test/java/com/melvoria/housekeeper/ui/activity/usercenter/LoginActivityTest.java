/*
 * Checks two ways through the login screen against the stub server. A wrong password must show the
 * server's message in a toast and start nothing. A phone login must send a code, stop the send
 * button taking clicks, then log in with that code, open the account list screen and save the
 * access token and phone. latestToast and textIn read the toast's text whatever layout it uses.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity screen = c.get();
            ((EditText) screen.findViewById(R.id.et_account)).setText("boss01");
            ((EditText) screen.findViewById(R.id.et_password)).setText("wrong-password");
            screen.findViewById(R.id.btn_login).performClick();

            // Waits for the toast whose text is the server's message for a wrong name or password.
            await(() -> "用户名或密码错误".equals(latestToast()));
            // No screen was started, so a failed login leaves the user on this screen.
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void thePhoneAndTheSmsCodeSentToItLogIn() {
        String phone = "13800000001";
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity screen = c.get();
            screen.findViewById(R.id.tv_login_by_sms).performClick();
            ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
            screen.findViewById(R.id.tv_send_code).performClick();
            await(() -> server.store.smsCode(phone) != null);
            // The send button stops taking clicks once the code has been sent; this is checked
            // before the code is used.
            await(() -> !screen.findViewById(R.id.tv_send_code).isClickable());

            ((EditText) screen.findViewById(R.id.et_sms_code)).setText(server.store.smsCode(phone));
            screen.findViewById(R.id.btn_login).performClick();

            Intent[] next = new Intent[1];
            await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(UsersActivity.class.getName(), next[0].getComponent().getClassName());
            // The login request must carry loginType 1 for the SMS way in.
            assertEquals("1", server.requests("mer/users/loginNew").get(0).param("loginType"));
            // With an empty default, this check fails only when no token was saved.
            assertFalse(((String) SpUtils.get("accessToken", "")).isEmpty());
            assertEquals(phone, SpUtils.get("LOGIN_PHONE", ""));
        }
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet, so the first test's wait simply keeps
        // polling.
        return toast == null ? null : textIn(toast.getView());
    }

    private static String textIn(View view) {
        // Searches depth-first over the toast's views and returns the first TextView with
        // non-empty text, so an empty label before the message is skipped. It returns null when
        // there is none.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) return text;
            }
        }
        return null;
    }
}
