/*
 * Starts ResultActivity the way its callers do: from a bare activity through ActivityNavigator,
 * with the extras built by ResultActivity.createParams. It then checks the result and text lines,
 * the icon shown for a false flag, and that the OK button finishes the screen.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest extends AppTest {

    @Test
    public void theResultItsCallerHandsItIsShownAndOkCloses() {
        // As its callers (activities) start it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The second createParams argument is false, and the test pairs that with the
        // round_closed_fill icon checked below.
        ActivityNavigator.startActivityWithExtras(caller, ResultActivity.class,
                ResultActivity.createParams("删除店员", false, "删除失败", "该店员仍有未完成的订单"));
        // Robolectric records the started intent instead of launching it. Building the screen from
        // that intent makes the extras arrive exactly as createParams packed them.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<ResultActivity> c = Robolectric.buildActivity(ResultActivity.class, intent).setup()) {
            ResultActivity screen = c.get();
            assertEquals("删除失败", ((TextView) screen.findViewById(R.id.tv_result)).getText().toString());
            assertEquals("该店员仍有未完成的订单", ((TextView) screen.findViewById(R.id.tv_text)).getText().toString());
            // getCreatedFromResId reports which resource the drawable was inflated from, so the
            // icon is compared without checking pixels.
            assertEquals(R.mipmap.round_closed_fill,
                    shadowOf(((ImageView) screen.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
            screen.findViewById(R.id.btn_ok).performClick();
            // The click is synchronous, so the screen is already finishing without any wait.
            assertTrue(screen.isFinishing());
        }
    }
}
