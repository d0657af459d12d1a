/*
 * Checks that a start with a saved login skips the login screen: the splash screen must open
 * MainActivity and ask the stub server once for the advertisement resource of position M1.
 */
package com.melvoria.housekeeper.ui.activity.spalsh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    @Test
    public void aLaterStartWithASavedLoginGoesStraightToTheMainScreen() {
        loginAs("boss01");
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            SplashActivity screen = c.get();
            // A one-slot array lets the waiting lambda keep the intent it found, since a lambda
            // cannot assign to a local variable.
            Intent[] next = new Intent[1];
            await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);

            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            // Exactly one advertisement request means the splash screen asked only once before
            // moving on.
            assertEquals(1, server.requests("merchantMarketing/getAdvertisementResource").size());
            assertEquals("M1", server.requests("merchantMarketing/getAdvertisementResource").get(0).param("positonTypeSerialNo"));
        }
    }
}
