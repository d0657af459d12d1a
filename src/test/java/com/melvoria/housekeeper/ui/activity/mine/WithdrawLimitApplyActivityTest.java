/*
 * Opens the withdraw limit log, taps apply, and carries the intent it starts into the apply form.
 * It then checks that the form starts from the current limits, that the raised limits are stored
 * as a pending request on the stub server, and that a success result screen is started. The log
 * must have loaded its limits before the tap, or the intent would carry none.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.home.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class WithdrawLimitApplyActivityTest extends AppTest {

    @Test
    public void aRaiseAskedForFromTheLogIsStoredOnTheServerAndTheResultIsShown() {
        loginAs("boss01");
        Intent apply;
        try (ActivityController<WithdrawLimitLogActivity> log = Robolectric.buildActivity(WithdrawLimitLogActivity.class).setup()) {
            TextView onceLimit = log.get().findViewById(R.id.tv_one_limit);
            // The limits arrive from the server. Tapping apply before they show would pass empty
            // values to the form.
            await(() -> onceLimit.length() > 0);
            log.get().findViewById(R.id.btn_apply).performClick();
            // The intent is kept before the log's controller is closed, then used to build the
            // apply screen.
            apply = shadowOf(log.get()).getNextStartedActivity();
        }
        assertEquals(WithdrawLimitApplyActivity.class.getName(), apply.getComponent().getClassName());

        try (ActivityController<WithdrawLimitApplyActivity> c = Robolectric.buildActivity(WithdrawLimitApplyActivity.class, apply).setup()) {
            EditText once = c.get().findViewById(R.id.et_once_limit);
            EditText day = c.get().findViewById(R.id.et_day_limit);
            // The form starts from the current limits the log screen passed on.
            assertEquals("50000", once.getText().toString());
            assertEquals("200000", day.getText().toString());

            once.setText("80000");
            day.setText("300000");
            c.get().findViewById(R.id.btn_next).performClick();
            // The screen finishes only after the server has answered the submission, so the store
            // is read after this wait.
            await(() -> c.get().isFinishing());

            // Exactly one request with applyStatus "0" is expected across all merchants, so the
            // store must hold no other pending request when the test starts.
            List<JsonObject> pending = server.store.findAll("quotaRequests", "applyStatus", "0");
            assertEquals(1, pending.size());
            assertEquals("M100200300", Store.str(pending.get(0), "merchantNo"));
            assertEquals("80000", Store.str(pending.get(0), "currentSingleMaxAmt"));
            assertEquals("300000", Store.str(pending.get(0), "currentDayTotalMaxAmt"));

            // The result screen is started by the apply screen itself, so its intent is taken from
            // that activity's shadow.
            Intent result = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals("提交成功！", result.getStringExtra("statusMsg"));
            assertTrue(result.getBooleanExtra("status", false));
        }
    }
}
