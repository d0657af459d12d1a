/*
 * Drives BossMainActivity in Robolectric after loginAs. One test checks its three labelled tabs,
 * the H5 page the first tab loads and the page shown after switching to the second. The other
 * checks that a link to another site is kept out of the tab's WebView and opened in WebActivity,
 * and that such a site is refused the location. The two helpers find the visible H5WebFragment's
 * WebView and the address it last loaded.
 */
package com.melvoria.housekeeper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.flyco.tablayout.CommonTabLayout;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.home.H5WebFragment;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The boss's main screen: three H5 tabs, each a page of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BossMainActivityTest extends AppTest {

    @Test
    public void showsItsH5TabsAndSwitchesBetweenThem() {
        // SplashActivity starts it for a saved login of user type "4".
        loginAs("admin01");
        try (ActivityController<BossMainActivity> c = Robolectric.buildActivity(BossMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BossMainActivity.class)).setup()) {
            BossMainActivity screen = c.get();
            CommonTabLayout tabs = screen.findViewById(R.id.tab_layout);
            // Each tab child is read as a TextView, and their order fixes the index the click
            // below uses.
            assertEquals(3, tabs.getChildCount());
            assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
            assertEquals("经营", ((TextView) tabs.getChildAt(1)).getText().toString());
            assertEquals("我的", ((TextView) tabs.getChildAt(2)).getText().toString());
            // The first tab's address ends in a queryTime value, so only the part before that
            // value is compared.
            assertTrue(shownPage(screen).startsWith(server.baseUrl() + "h5/pages-finance/index?queryTime="));

            tabs.getChildAt(1).performClick();
            // The tab switch loads its page asynchronously, so the test waits for the management
            // page instead of asserting it at once.
            await(() -> shownPage(screen).startsWith(server.baseUrl() + "h5/pages/tabBar/management/index?queryTime="));
            assertEquals(1, tabs.getCurrentTab());
        }
    }

    @Test
    public void aLinkToAnotherSiteOpensInWebActivityAwayFromTheTabsBridgeAndLocation() {
        loginAs("admin01");
        try (ActivityController<BossMainActivity> c = Robolectric.buildActivity(BossMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BossMainActivity.class)).setup()) {
            WebView webView = shownWebView(c.get());
            String tab = shownPage(c.get());
            String outside = "https://outside.example/offer";
            // true means the WebView does not load the link itself, and the client hands it on
            // instead.
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, outside));
            Intent web;
            // Other activities may have been started while the screen was set up, so started
            // intents are drained until the WebActivity one turns up.
            do {
                web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (!WebActivity.class.getName().equals(web.getComponent().getClassName()));
            assertEquals(outside, web.getStringExtra("url"));
            // Comparing with the address read before the link shows that the outside page never
            // loaded in the tab.
            assertEquals(tab, shownPage(c.get()));

            // The flag starts as true, so the assertion fails unless the prompt's callback is
            // actually called with a refusal.
            boolean[] allowed = {true};
            shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://outside.example", (o, allow, r) -> allowed[0] = allow);
            assertFalse(allowed[0]);
        }
    }

    /** The address loaded by the visible H5 tab. */
    private static String shownPage(BossMainActivity screen) {
        WebView webView = shownWebView(screen);
        // Returns an empty string when no H5 tab is visible, so callers' startsWith checks fail
        // instead of throwing.
        return webView == null ? "" : String.valueOf(shadowOf(webView).getLastLoadedUrl());
    }

    private static WebView shownWebView(BossMainActivity screen) {
        // Pending fragment transactions run first, so a tab switch that was just committed shows
        // in the hidden flags.
        screen.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof H5WebFragment && !f.isHidden()) {
                return f.getView().findViewById(R.id.webView);
            }
        }
        return null;
    }
}
