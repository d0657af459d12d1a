/*
 * Tests the settings screen: logging out, the refusal to log out without a stored merchant number,
 * and the remark-authority switch. latestToast and textIn read the latest toast's text by
 * searching its view tree, because a toast's text lives in whatever view layout it uses. Each test
 * opens the screen as the signed-in account, taps a control, and checks both the UI and what the
 * stub server's store recorded. The logout test ends a real session, so it uses an account kept
 * apart for it.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.SpUtils;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTest {

    /**
     * Returns null when no toast has been shown.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textIn(toast.getView());
    }

    /**
     * Depth-first: returns the first TextView's text, and skips empty text in child views so that
     * a blank label does not hide the message. Returns null for a view that is neither a TextView
     * nor a ViewGroup.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null && !text.isEmpty()) return text;
        }
        return null;
    }

    @Test
    public void loggingOutEndsTheSessionOnTheServerAndGoesBackToLogin() {
        // A shop account no other test uses, as its session ends here.
        loginAs("shop02");
        // Read before logging out so the test can check afterwards that the server dropped this
        // token's session.
        String token = (String) SpUtils.get("accessToken", "");
        // Picking the account (UsersActivity) keeps the merchant number the log-out sends.
        SpUtils.put(AppConstants.MERCHANT_NO_KEY, "M100200300");
        try (ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup()) {
            c.get().findViewById(R.id.btn_login_out).performClick();
            // peek leaves the intent in the queue, so the getNextStartedActivity call below still
            // gets it.
            await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);

            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The exit request must carry the merchant number that was put in the preferences
            // above.
            assertEquals("M100200300", server.requests("mer/users/exit").get(0).param("merchantNo"));
            // A null session means the server ended the session for this token.
            assertNull(server.store.session(token));
        }
    }

    @Test
    public void withoutAStoredMerchantNumberTheLogOutIsNotSent() {
        loginAs("boss01");
        try (ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup()) {
            c.get().findViewById(R.id.btn_login_out).performClick();
            // Runs the tasks posted to the main looper so the toast has been shown before it is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals("退出异常商户编号不存在", latestToast());
            assertTrue(server.requests("mer/users/exit").isEmpty());
            // Without a merchant number the screen stays where it is and starts nothing.
            assertNull(shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void theRemarkSwitchWithdrawsAndGrantsTheRemarkAuthority() {
        loginAs("boss01");
        try (ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup()) {
            SwitchButton remark = c.get().findViewById(R.id.switch_button_mark);
            // The switch starts checked only once the screen has loaded the merchant's
            // authorities, and boss01 starts with ORDERTITLE.
            await(remark::isChecked);
            remark.performClick();
            // Turning the switch off removes the ORDERTITLE authority on the server, and turning
            // it back on restores it, so the store ends in the state it started in.
            await(() -> server.store.find("merAuths", "authCode", "ORDERTITLE") == null);
            remark.performClick();
            await(() -> server.store.find("merAuths", "authCode", "ORDERTITLE") != null);
        }
    }
}
