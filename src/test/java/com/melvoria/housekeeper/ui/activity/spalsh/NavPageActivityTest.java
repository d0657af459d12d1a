/*
 * Checks the first-run guide. The pager must hold three pictures, the start button must show only
 * on the last one, and pressing it must open the login screen, record that the guide was seen and
 * close the guide. Each page is reached without animation, and the main looper is run so the pager
 * lays that page out. findPage then fails the test if no child shows that page's picture.
 */
package com.melvoria.housekeeper.ui.activity.spalsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavPageActivityTest extends AppTest {

    @Test
    public void theStartButtonShowsOnTheLastPageAndGoesToTheLogin() {
        // No screen starts the guide in this code; it is opened with a plain intent.
        try (ActivityController<NavPageActivity> c = Robolectric.buildActivity(NavPageActivity.class).setup()) {
            ViewPager pager = c.get().findViewById(R.id.splase_viewpager);
            View start = c.get().findViewById(R.id.splase_start_btn);
            // Expected pictures in page order: entry i of this array must be the picture shown at
            // pager position i.
            int[] pages = {R.mipmap.icon_nav_one, R.mipmap.icon_nav_two, R.mipmap.icon_nav_three};
            assertEquals(3, pager.getAdapter().getCount());
            for (int i = 0; i < pages.length; i++) {
                pager.setCurrentItem(i, false);
                // Runs pending main-thread work so the pager's children and the button's
                // visibility match the new position.
                ShadowLooper.idleMainLooper();
                // The pager holds the page showing this picture.
                findPage(pager, pages[i]);
                // Only the third page, index 2, shows the start button; pages 0 and 1 hide it with
                // GONE.
                assertEquals(i == 2 ? View.VISIBLE : View.GONE, start.getVisibility());
            }

            start.performClick();

            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // isFirst reads as true when unset, so reading false proves the click wrote it.
            assertEquals(false, SpUtils.get("isFirst", true));
            assertTrue(c.get().isFinishing());
        }
    }

    /** The page view of the pager that shows the given picture. */
    private static ImageView findPage(ViewPager pager, int image) {
        // Looks only at the pager's current children, which include the page at the current item
        // after layout. Each child is cast to ImageView.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            // Compares the resource id the drawable was made from with the expected mipmap id.
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == image) return page;
        }
        throw new AssertionError("no page shows " + image);
    }
}
