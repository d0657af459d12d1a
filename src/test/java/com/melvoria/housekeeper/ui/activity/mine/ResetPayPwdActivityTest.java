/*
 * Drives the two-step pay-password reset against the stub server and checks that the stored
 * password changes. Step one waits for the prefilled phone and the loaded picture code, then fills
 * in the captcha and SMS code that the server's store holds and taps next. The captured intent
 * then starts step two, where a new password is entered twice and confirmed. The test writes to
 * the shared payPasswords record, so the @After hook puts the old password back for later tests.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.view.PhoneClearEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that ResetPayPwdActivity2's System.loadLibrary("PassGuard") (the native keyboard, not served) is a no-op.
public class ResetPayPwdActivityTest extends AppTest {
    private final JsonObject payPassword = server.store.find("payPasswords", "merchantNo", "M100200300");
    private final String oldPayPassword = payPassword.get("payPwd").getAsString();

    /**
     * Runs after every test, even a failed one, so the next test sees the seeded password again.
     */
    @After
    public void restorePayPassword() {
        payPassword.addProperty("payPwd", oldPayPassword);
    }

    /**
     * getNextStartedActivity hands out each intent only once, so the reference keeps the first
     * non-null one and later polls don't ask again and lose it. await keeps polling until an
     * intent appears.
     */
    private static Intent nextStarted() {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> started.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started.get();
    }

    @Test
    public void theNewPayPasswordIsSetOnTheServerWithTheSmsCode() {
        loginAs("boss01");
        String phone = server.store.merchant.get("contactPhone").getAsString();
        Intent next;
        // As CreditAccountActivity and PayPwdPopup start it.
        try (ActivityController<ResetPayPwdActivity> c = Robolectric.buildActivity(ResetPayPwdActivity.class).setup()) {
            ResetPayPwdActivity step1 = c.get();
            PhoneClearEditText phoneEdit = step1.findViewById(R.id.et_phone_num);
            // The screen fills in the phone number on its own, from the logged-in merchant's
            // contact phone.
            await(() -> phone.equals(phoneEdit.getPhoneText()));
            // The picture code the screen loaded.
            await(() -> server.requests("mer/jcaptcha.jpg").stream().anyMatch(r -> r.status == 200));
            ((EditText) step1.findViewById(R.id.et_picture_code)).setText(server.store.captchaCode());
            // Sends the SMS code, which needs the correct picture code to be filled in first.
            step1.findViewById(R.id.tv_num_code).performClick();
            await(() -> server.requests("mer/sms/sendMessage").stream().anyMatch(r -> r.status == 200));
            ((EditText) step1.findViewById(R.id.et_auth_code)).setText(server.store.smsCode(phone));
            step1.findViewById(R.id.btn_next).performClick();
            // Taken inside the try block, while step one still exists; step two is built from this
            // intent so that any extras it carries reach it.
            next = nextStarted();
        }
        // Passing step one must lead to step two and nowhere else.
        assertEquals(ResetPayPwdActivity2.class.getName(), next.getComponent().getClassName());
        try (ActivityController<ResetPayPwdActivity2> c = Robolectric.buildActivity(ResetPayPwdActivity2.class, next).setup()) {
            ResetPayPwdActivity2 step2 = c.get();
            ((EditText) step2.findViewById(R.id.et_new_pwd)).setText("802468");
            ((EditText) step2.findViewById(R.id.et_review_pwd)).setText("802468");
            step2.findViewById(R.id.btn_confirm).performClick();
            // The server writes the new password into the same record, so the test polls that
            // record until it holds "802468".
            await(() -> "802468".equals(payPassword.get("payPwd").getAsString()));
            // Done, the app goes back to its main screen.
            assertEquals("com.melvoria.housekeeper.ui.activity.MainActivity", nextStarted().getComponent().getClassName());
        }
    }
}
