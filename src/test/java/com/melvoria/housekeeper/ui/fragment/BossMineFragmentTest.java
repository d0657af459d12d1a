/*
 * Robolectric test of the boss profile tab in a bare AppCompatActivity. It checks the merchant's
 * name and phone, and that the password item opens EditPwdActivity. It also checks that logging
 * out sends the merchant number, ends the server session and returns to LoginActivity.
 */
package com.melvoria.housekeeper.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.boss.EditPwdActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class BossMineFragmentTest extends AppTest {

    @Test
    public void showsTheBossOpensThePasswordChangeAndLogsOut() {
        loginAs("admin01");
        // Read before logging out, so that afterwards the test can check the session this token
        // names is gone.
        String token = (String) SpUtils.get("accessToken", "");
        // Picking the account (UsersActivity) keeps the merchant number the log-out sends.
        SpUtils.put(AppConstants.MERCHANT_NO_KEY, "M100200300");
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            BossMineFragment mine = new BossMineFragment();
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
            View view = mine.getView();
            assertEquals("美沃茶舍", ((TextView) view.findViewById(R.id.tv_merchant_name)).getText().toString());
            assertEquals("13800000003", ((TextView) view.findViewById(R.id.tv_merchant_phone)).getText().toString());
            assertEquals(View.GONE, view.findViewById(R.id.ll_merchant).getVisibility());

            view.findViewById(R.id.ll_modify_pwd).performClick();
            assertEquals(EditPwdActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

            view.findViewById(R.id.btn_login_out).performClick();
            // Logging out waits on the server. peek leaves the intent queued, so the next call
            // still returns it.
            await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("M100200300", server.requests("mer/users/exit").get(0).param("merchantNo"));
            // A null session means the server dropped the token on exit.
            assertNull(server.store.session(token));
        }
    }
}
