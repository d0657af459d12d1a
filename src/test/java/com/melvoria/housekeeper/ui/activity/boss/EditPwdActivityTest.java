/*
 * Drives EditPwdActivity against the stub server's admin01 user. A correct old password changes
 * the stored password, and the dialog's negative button then logs out and opens LoginActivity. A
 * wrong old password shows a toast and changes nothing. The @Before method logs in and stores the
 * encrypted account name that the screen reads back. The @After method puts the saved password
 * back on the shared user object, so each test starts from the seeded value. type fills the three
 * fields and presses save, while latestToast and textIn dig the text out of the toast's view.
 */
package com.melvoria.housekeeper.ui.activity.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.config.LoginCache;
import crypto.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the screen's System.loadLibrary("PassGuard") (the native keyboard, not served) is a no-op.
public class EditPwdActivityTest extends AppTest {
    /**
     * These fields are set up for each test instance from the shared store, so oldPassword is the
     * value before this test changes it.
     */
    private final JsonObject admin = server.store.find("users", "username", "admin01");
    private final String oldPassword = admin.get("password").getAsString();

    @Before
    public void logInAsTheBoss() {
        loginAs("admin01");
        // As UsersActivity keeps the picked account's name.
        SpUtils.put(AppConstants.USER_NAME_KEY, CryptoUtils.encrypt("admin01", "c0aaf9e1164b4434b50c1fe31230131d"));
    }

    @After
    public void restorePassword() {
        // Runs after every test, failed ones included, and undoes any server-side change a
        // successful save made.
        admin.addProperty("password", oldPassword);
    }

    private static void type(EditPwdActivity screen, String oldPwd, String newPwd) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.et_review_pwd)).setText(newPwd);
        // The new password goes into both the new and the review field, so the two always match
        // and only the old password decides the outcome.
        screen.findViewById(R.id.btn_save).performClick();
    }

    /** The text of the last toast (utilcode's toasts carry it in their own view). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. The text is read from the toast's view, where this
        // kind of toast keeps it.
        return toast == null ? null : textIn(toast.getView());
    }

    private static String textIn(View view) {
        // A depth-first search that returns the first non-empty text. An empty TextView returns an
        // empty string, which the parent loop skips so the search goes on.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) return text;
            }
        }
        return null;
    }

    @Test
    public void thePasswordChangesOnTheServerAndTheBossIsLoggedOut() {
        try (ActivityController<EditPwdActivity> c = Robolectric.buildActivity(EditPwdActivity.class).setup()) {
            EditPwdActivity screen = c.get();
            // The name is read back with the key it was stored with.
            assertEquals("admin01", ((EditText) screen.findViewById(R.id.et_login_name)).getText().toString());

            // The typed old password must equal the seeded one. The dialog appears only after the
            // server accepts the change.
            type(screen, "Admin1234", "Tea88new");
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Tea88new", admin.get("password").getAsString());

            // The negative button is the one that ends the session and leads back to login.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            await(screen::isFinishing);
            // The login data is cleared by the time the screen finishes, and LoginActivity is the
            // next started screen.
            assertNull(LoginCache.getLoginData());
            assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndSaid() {
        try (ActivityController<EditPwdActivity> c = Robolectric.buildActivity(EditPwdActivity.class).setup()) {
            type(c.get(), "Wrong000", "Tea88new");
            // The wait ends only when the latest toast carries exactly this text.
            await(() -> "验证失败".equals(latestToast()));
            assertEquals(oldPassword, admin.get("password").getAsString());
            // No alert dialog was shown, so the success path never ran.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}
