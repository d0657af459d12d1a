/*
 * Opens the tax-disc service agreement from VoiceApplyInfoActivity. The started intent must target
 * WebActivity, with a url extra pointing at the stub server. WebActivity is then built from that
 * intent, and its WebView, the first child of web_layout, must have last loaded that same url.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
            // The start goes through the application context, so the intent is read from the
            // application's shadow.
            web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The url must begin with the stub server's base URL, so the page comes from the stub
        // server.
        assertTrue(url, url.startsWith(server.baseUrl()));

        try (ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, web).setup()) {
            LinearLayout container = c.get().findViewById(R.id.web_layout);
            // The WebView must be the container's first child; any other layout makes this cast
            // fail.
            WebView webView = (WebView) container.getChildAt(0);
            // Robolectric's WebView does not render pages; its shadow only records the URL handed
            // to loadUrl.
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        }
    }
}
