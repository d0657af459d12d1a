/*
 * Checks WebActivity against the server's own pages and other sites. The first test follows
 * VoiceApplyInfoActivity's agreement link into WebActivity and checks that the page is loaded. The
 * second opens an outside page and a server page in turn, and checks that only the server page
 * gets a getUserInfo call through the bridge and is granted the location.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends AppTest {

    @Test
    public void theAgreementLinkOpensTheServersPageInTheWebView() throws Exception {
        loginAs("boss01");
        Intent web;
        // As VoiceApplyInfoActivity opens its service agreement.
        try (ActivityController<VoiceApplyInfoActivity> info = Robolectric.buildActivity(VoiceApplyInfoActivity.class).setup()) {
            info.get().findViewById(R.id.tv_tax_disc_agreement).performClick();
            web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The agreement address is built from the server base, so it must start with the base URL
        // the tests run against.
        assertTrue(url, url.startsWith(server.baseUrl()));

        try (ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, web).setup()) {
            LinearLayout container = c.get().findViewById(R.id.web_layout);
            WebView webView = (WebView) container.getChildAt(0);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void onlyTheServersPagesGetTheUsersDataAndLocation() {
        loginAs("boss01");
        String outside = "https://outside.example/offer";
        String page = server.baseUrl() + "docs/help-center.html";
        // The same steps run for both addresses, and own tells which outcome each one must give.
        for (String url : new String[]{outside, page}) {
            try (ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup()) {
                WebView webView = (WebView) ((LinearLayout) c.get().findViewById(R.id.web_layout)).getChildAt(0);
                // The page asks for the user through the bridge, then for the location.
                c.get().new JsBridge().ToGetInfo("");
                // Idling the main looper runs the work the bridge call posted, so the load it
                // triggers becomes visible.
                shadowOf(Looper.getMainLooper()).idle();
                boolean own = url.equals(page);
                // For the outside page the last load must be something else, so no user data
                // reaches it.
                assertEquals(own, shadowOf(webView).getLastLoadedUrl().startsWith("javascript:getUserInfo("));
                // The flag starts opposite to the expected answer, so the assertion passes only if
                // the callback sets it.
                boolean[] allowed = {!own};
                shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(Uri.parse(url).getScheme() + "://"
                        + Uri.parse(url).getAuthority(), (origin, allow, retain) -> allowed[0] = allow);
                assertEquals(own, allowed[0]);
            }
        }
    }
}
