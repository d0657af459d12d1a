package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.activity.OldMainActivity;
import com.melvoria.housekeeper.ui.fragment.ReportFragment;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkRouterActTest extends AppTest {

    @Test
    public void aLinkToTheMineTabOpensTab2AndTheClickIsStoredOnTheServer() {
        loginAs("boss01");
        // The report address is encoded so that its own query survives as a single successUrl
        // value inside the deep link.
        String report = Uri.encode(server.baseUrl() + "mer/activity/trackClick?result=success");
        Uri link = Uri.parse("housekeeper://deeplink?type=local&activityid=main_mine&uid=DL-7731&successUrl=" + report);
        Intent main;
        try (ActivityController<DeeplinkRouterAct> c = Robolectric.buildActivity(DeeplinkRouterAct.class, new Intent(Intent.ACTION_VIEW, link)).setup()) {
            main = shadowOf(c.get()).getNextStartedActivity();
            // Waits until the router has finished itself before checking the stored click.
            await(() -> c.get().isFinishing());
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The record is found by the uid the link carried, and it also holds activityid and
        // p="android", which the report address itself did not contain.
        JsonObject click = server.store.find("activityClicks", "uid", "DL-7731");
        assertEquals("success", Store.str(click, "result"));
        assertEquals("main_mine", Store.str(click, "activityid"));
        assertEquals("android", Store.str(click, "p"));

        // MainActivity hands the extras on to the main screen (the tabbed one here).
        SpUtils.put("showVersion", "old");
        Intent tabs;
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup()) {
            tabs = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(OldMainActivity.class.getName(), tabs.getComponent().getClassName());
        try (ActivityController<OldMainActivity> c = Robolectric.buildActivity(OldMainActivity.class, tabs).setup()) {
            // Tab index 2 is the mine tab, and the first fragment is a ReportFragment.
            assertEquals(2, c.get().tabLayout.getCurrentTab());
            assertTrue(c.get().getSupportFragmentManager().getFragments().get(0) instanceof ReportFragment);
        }
    }

    @Test
    public void aWebLinkOpensOnlyAPageOfTheAppsOwnServer() {
        loginAs("boss01");
        String fail = Uri.encode(server.baseUrl() + "mer/activity/trackClick?result=fail");
        String outside = "housekeeper://deeplink?type=webact&activityid=" + Uri.encode("https://outside.example/offer")
                + "&uid=DL-7732&failUrl=" + fail;
        try (ActivityController<DeeplinkRouterAct> c = Robolectric.buildActivity(DeeplinkRouterAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(outside))).setup()) {
            // Nothing is started for the outside page, so the test can only wait for the fail
            // record to appear.
            await(() -> server.store.find("activityClicks", "uid", "DL-7732") != null);
            assertNull(shadowOf(c.get()).getNextStartedActivity());
        }
        assertEquals("fail", Store.str(server.store.find("activityClicks", "uid", "DL-7732"), "result"));

        // The help centre page lies under the server's base URL, so this link opens in WebActivity
        // with that exact address.
        String page = server.baseUrl() + "docs/help-center.html";
        String own = "housekeeper://deeplink?type=webact&activityid=" + Uri.encode(page) + "&uid=DL-7733&successUrl="
                + Uri.encode(server.baseUrl() + "mer/activity/trackClick?result=success");
        try (ActivityController<DeeplinkRouterAct> c = Robolectric.buildActivity(DeeplinkRouterAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(own))).setup()) {
            Intent web = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page, web.getStringExtra("url"));
        }
    }
}
