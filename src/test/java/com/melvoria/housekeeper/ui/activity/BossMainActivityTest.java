/*
 * Starts BossMainActivity logged in as admin01 and checks its bottom tabs. There are three, titled
 * 首页, 经营 and 我的. The first shows the finance H5 page from the stub server. Clicking the second
 * switches to the management page and makes it the current tab. shownPage reads the last address
 * loaded by the WebView of whichever H5WebFragment is not hidden.
 */
package com.melvoria.housekeeper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.flyco.tablayout.CommonTabLayout;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.home.H5WebFragment;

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
        // A plain intent with no extras starts the screen.
        try (ActivityController<BossMainActivity> c = Robolectric.buildActivity(BossMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BossMainActivity.class)).setup()) {
            BossMainActivity screen = c.get();
            CommonTabLayout tabs = screen.findViewById(R.id.tab_layout);
            assertEquals(3, tabs.getChildCount());
            assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
            assertEquals("经营", ((TextView) tabs.getChildAt(1)).getText().toString());
            assertEquals("我的", ((TextView) tabs.getChildAt(2)).getText().toString());
            // Only the prefix is checked, because the queryTime value changes from run to run.
            assertTrue(shownPage(screen).startsWith(server.baseUrl() + "h5/pages-finance/index?queryTime="));

            tabs.getChildAt(1).performClick();
            // Switching tabs loads the page asynchronously, so the test waits for the new address.
            await(() -> shownPage(screen).startsWith(server.baseUrl() + "h5/pages/tabBar/management/index?queryTime="));
            assertEquals(1, tabs.getCurrentTab());
        }
    }

    /** The address loaded by the visible H5 tab. */
    private static String shownPage(BossMainActivity screen) {
        // Pending fragment transactions run first, so the show and hide from a tab switch are
        // already applied when isHidden is read.
        screen.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            // The first H5 fragment that is not hidden is taken as the visible tab.
            if (f instanceof H5WebFragment && !f.isHidden()) {
                View view = f.getView();
                WebView webView = view.findViewById(R.id.webView);
                // A WebView that has loaded nothing gives null, which becomes "null" here.
                return String.valueOf(shadowOf(webView).getLastLoadedUrl());
            }
        }
        // An empty string is returned when no H5 tab is visible, so the startsWith checks fail.
        return "";
    }
}
