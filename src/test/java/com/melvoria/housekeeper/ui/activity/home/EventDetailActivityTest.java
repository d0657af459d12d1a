/*
 * Checks that the event detail screen, started with no extras, sends its chat button to the device
 * list screen and closes itself within the same click.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.mine.MinePosNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest extends AppTest {

    @Test
    public void theChatButtonOpensTheDeviceList() {
        // The home tab's event tile and the ad dialog start it with no extras.
        try (ActivityController<EventDetailActivity> c = Robolectric.buildActivity(EventDetailActivity.class).setup()) {
            // Nothing is awaited after the click, so starting MinePosNewActivity and calling
            // finish must both happen synchronously inside the click handler.
            c.get().findViewById(R.id.iv_chat_detail).performClick();
            Intent started = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(MinePosNewActivity.class.getName(), started.getComponent().getClassName());
            // isFinishing becomes true once finish has been called, which shows that the screen
            // closes itself rather than staying under the device list.
            assertTrue(c.get().isFinishing());
        }
    }
}
