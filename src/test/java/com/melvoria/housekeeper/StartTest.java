package com.melvoria.housekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.config.AppConstants;
import app.crash.CrashHandler;

import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialog.util.DialogSettings;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the stand-in server runs, Robolectric boots the app from its manifest.
 * The launcher activity is not in the build yet, so the start ends with MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void theAppBootsInItsMainProcessWithItsSdksSetUp() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        assertSame(app, MyApplication.getInstance());
        assertSame(app, MyApplication.getContext());
        assertEquals(server.baseUrl(), AppConstants.APP_ENV_URL);
        assertEquals("3.0.9", SpUtils.get("appversion", ""));
        assertEquals(DialogSettings.STYLE.STYLE_IOS, DialogSettings.style);
        assertEquals("x_log", LogUtils.getConfig().getGlobalTag());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        System.out.println("started: stand-in server at " + server.baseUrl() + ", "
                + app.getClass().getName() + " booted in process " + MyApplication.getProcessName(app)
                + " (no launcher activity in the build yet)");
    }
}
