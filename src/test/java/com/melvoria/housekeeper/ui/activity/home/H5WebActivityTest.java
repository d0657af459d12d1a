/*
 * Opens H5WebActivity on a store page passed in BUNDLE_KEY1. It checks that the WebView loads that
 * page, keeps loading pages of the server itself and hands a link to another site to WebActivity.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H5WebActivityTest extends AppTest {

    @Test
    public void theStorePageOpensAndALinkToAnotherSiteOpensInWebActivity() {
        loginAs("boss01");
        // As the mine tab opens its shops (rl_mine_shop).
        String page = server.baseUrl() + "h5/pages/store/store?queryTime=1";
        Intent intent = new Intent().putExtra("BUNDLE_KEY1", page);
        try (ActivityController<H5WebActivity> c = Robolectric.buildActivity(H5WebActivity.class, intent).setup()) {
            WebView webView = c.get().findViewById(R.id.webView);
            assertEquals(page, shadowOf(webView).getLastLoadedUrl());

            String outside = "https://outside.example/offer";
            // false lets the WebView load the server's own page in place.
            assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page));
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, outside);
            // The outside link must start WebActivity with the address in its url extra.
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(outside, web.getStringExtra("url"));
        }
    }
}
