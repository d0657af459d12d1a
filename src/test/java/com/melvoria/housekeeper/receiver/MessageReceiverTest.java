/*
 * Checks what a tapped push notification does. The test sends the SDK's notification-opened
 * broadcast to this app only, runs the main looper, and reads the activity that was started. With
 * the shop administrator logged in, the tap starts AdminMainActivity in a new task. With nobody
 * logged in, nothing is started.
 */
package com.melvoria.housekeeper.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.ui.activity.AdminMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest extends AppTest {

    /** A tapped notification, broadcast to the app's receivers as the JPush SDK does. */
    private static Intent tapNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The category and package both carry the app's package name, so only this app's receivers
        // for that action get the broadcast.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        // Receivers run on the main looper, so it is idled before anything is read back.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when no receiver started an activity, which the logged-out test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTapOpensTheShopAdministratorsHome() {
        loginAs("shop01");

        Intent started = tapNotification();

        assertEquals(AdminMainActivity.class.getName(), started.getComponent().getClassName());
        // A receiver has no activity of its own, so it can only start one with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withNobodyLoggedInATapOpensNothing() {
        assertNull(tapNotification());
    }
}
