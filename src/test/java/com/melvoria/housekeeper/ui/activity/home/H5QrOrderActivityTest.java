/*
 * Checks H5QrOrderActivity's title and its geolocation prompt. Opened with a url extra and a name
 * extra, it shows the name as its title, grants the location to the server's own origin and
 * refuses it to another site.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H5QrOrderActivityTest extends AppTest {

    @Test
    public void thePageOpensUnderItsName() {
        Intent intent = new Intent().putExtra("url", server.baseUrl() + "docs/help-center.html").putExtra("name", "帮助中心");
        try (ActivityController<H5QrOrderActivity> c = Robolectric.buildActivity(H5QrOrderActivity.class, intent).setup()) {
            assertEquals("帮助中心", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void onlyTheServersPagesGetTheLocation() {
        Intent intent = new Intent().putExtra("url", server.baseUrl() + "docs/help-center.html").putExtra("name", "帮助中心");
        try (ActivityController<H5QrOrderActivity> c = Robolectric.buildActivity(H5QrOrderActivity.class, intent).setup()) {
            WebView webView = (WebView) ((LinearLayout) c.get().findViewById(R.id.web_layout)).getChildAt(0);
            // One slot per prompt: the first for the server's origin, the second for the outside
            // one.
            boolean[] allowed = new boolean[2];
            String own = server.baseUrl().substring(0, server.baseUrl().length() - 1);
            shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(own, (o, allow, r) -> allowed[0] = allow);
            // The slot is set to true first, so the test passes only if the callback itself
            // delivers a refusal.
            allowed[1] = true;
            shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://outside.example", (o, allow, r) -> allowed[1] = allow);
            assertTrue(allowed[0]);
            assertFalse(allowed[1]);
        }
    }
}
