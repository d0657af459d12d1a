/*
 * Checks the two buttons of ActivityLimitTipActivity: the look link starts ActiviActivity and
 * finishes the tip, and the confirm button only finishes it. Started activities are read from the
 * application's shadow, so starts made through the application context are also recorded.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.mine.ActiviActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityLimitTipActivityTest extends AppTest {

    @Test
    public void theTipLeadsToTheMarketingActivityAndCloses() {
        loginAs("boss01");
        // As the main screens open it on an ActivityLimitEvent: ActivityUtils.startActivity(class), a plain intent.
        try (ActivityController<ActivityLimitTipActivity> c = Robolectric.buildActivity(ActivityLimitTipActivity.class).setup()) {
            TextView look = c.get().findViewById(R.id.tv_look);
            // The link's full text, trailing arrows included, must match exactly.
            assertEquals("您的营销活动额度快用完了，请及时处理！去查看>>", look.getText().toString());

            look.performClick();

            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ActiviActivity.class.getName(), next.getComponent().getClassName());
            // The tip closes itself after handing off to ActiviActivity.
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void theConfirmButtonOnlyClosesTheTip() {
        try (ActivityController<ActivityLimitTipActivity> c = Robolectric.buildActivity(ActivityLimitTipActivity.class).setup()) {
            c.get().findViewById(R.id.btn_confirm).performClick();

            assertTrue(c.get().isFinishing());
            // null means nothing has been started since the screen opened.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
