/*
 * Robolectric test of HROpenDeepLinkActivity. The static starter sends the link to the activity.
 * The activity then opens the link for a result and finishes once that result comes back. Without
 * a link, it finishes straight away.
 */
package cn.brasavik.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvoria.housekeeper.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HROpenDeepLinkActivityTest extends AppTest {

    @Test
    public void theLinkIsOpenedAndTheScreenClosesOnceItsAnswerComesBack() {
        // Under Robolectric the start is only recorded, so the application's next started intent
        // is the one to build the activity from.
        HROpenDeepLinkActivity.startOpenDeepLinkActivity(RuntimeEnvironment.getApplication(), "housekeeper://shop/detail?id=7");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs create, start and resume, so the activity has already acted on its intent
        // before the first assertion.
        try (ActivityController<HROpenDeepLinkActivity> c = Robolectric.buildActivity(HROpenDeepLinkActivity.class, start).setup()) {
            // The link is opened with startActivityForResult, so it shows up among the activity's
            // started-for-result intents together with its request code.
            ShadowActivity.IntentForResult link = shadowOf(c.get()).getNextStartedActivityForResult();
            assertEquals("housekeeper://shop/detail?id=7", link.intent.getDataString());
            assertEquals(HROpenDeepLinkActivity.REQUEST_CODE_DEEP_LINK, link.requestCode);
            // The activity stays open while it waits for the linked screen to answer.
            assertFalse(c.get().isFinishing());

            // The result is sent back under the same intent, and any result code would do;
            // RESULT_OK is used here.
            shadowOf(c.get()).receiveResult(link.intent, Activity.RESULT_OK, null);
            assertTrue(c.get().isFinishing());
        }
        // Without a link there is nothing to open: the screen closes at once.
        try (ActivityController<HROpenDeepLinkActivity> c = Robolectric.buildActivity(HROpenDeepLinkActivity.class).setup()) {
            assertTrue(c.get().isFinishing());
        }
    }
}
