/*
 * Tests the version screen's update check, in both outcomes. open() starts the screen as its
 * callers do, with a plain intent. With a newer release in the store, the check shows UpdateDialog
 * with the release's version and notes. With the newer releases removed for the test, it shows an
 * alert saying the app is current, and a finally block puts the removed releases back.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.view.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoActivityTest extends AppTest {

    /** As ContactsActivity and AdminSettingActivity open it: a plain intent. */
    private static ActivityController<VersionInfoActivity> open() {
        // An intent that names the class explicitly, as the screen's callers build it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VersionInfoActivity.class);
        return Robolectric.buildActivity(VersionInfoActivity.class, intent).setup();
    }

    @Test
    public void aNewerReleaseOnTheServerIsOfferedInTheUpdateDialog() {
        loginAs("boss01");
        try (ActivityController<VersionInfoActivity> c = open()) {
            // The label shows the installed version, 3.0.9, which is also the value the check
            // sends.
            assertEquals("旺铺管家 V3.0.9", ((TextView) c.get().findViewById(R.id.tv_version_info)).getText().toString());
            c.get().findViewById(R.id.stv_check_version).performClick();
            // The check is asynchronous, so this waits until the latest dialog is an UpdateDialog
            // and is showing.
            await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("V3.1.0", ((TextView) dialog.findViewById(R.id.tv_new_version)).getText().toString());
            assertEquals(Store.str(server.store.find("appVersions", "appVersion", "3.1.0"), "appUpdateDesr"),
                    ((TextView) dialog.findViewById(R.id.tv_update_contet)).getText().toString());
            // The request sends the installed version and the platform, and the server answers
            // with anything newer.
            assertEquals("3.0.9", server.requests("mer/index/getAppVersion2").get(0).param("appVersion"));
            assertEquals("android", server.requests("mer/index/getAppVersion2").get(0).param("platform"));
        }
    }

    @Test
    public void withNoNewerReleaseItSaysTheAppIsUpToDate() {
        loginAs("boss01");
        List<JsonObject> versions = server.store.list("appVersions");
        List<JsonObject> newer = new ArrayList<>();
        synchronized (versions) {
            // The comparison is by string, character by character: "3.1.0" is greater than "3.0.9"
            // because '1' beats '0' at the third character. The list is locked while it is scanned
            // and changed.
            for (JsonObject v : versions) if (Store.str(v, "appVersion").compareTo("3.0.9") > 0) newer.add(v);
            versions.removeAll(newer);
        }
        try (ActivityController<VersionInfoActivity> c = open()) {
            c.get().findViewById(R.id.stv_check_version).performClick();
            // When no release is newer, the screen shows a plain AlertDialog instead of
            // UpdateDialog.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("当前是最新版本，无需升级", shadowOf(alert).getMessage().toString());
            assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            // Exactly one version request is sent for one tap.
            assertTrue(server.requests("mer/index/getAppVersion2").size() == 1);
        } finally {
            // Runs even if an assertion fails, so later tests still find the newer releases.
            versions.addAll(newer);
        }
    }
}
