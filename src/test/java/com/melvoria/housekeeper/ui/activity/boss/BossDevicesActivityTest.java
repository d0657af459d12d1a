/*
 * Opens BossDevicesActivity with no extras and no login, checks that its list has three items, and
 * checks that the back icon finishes the screen.
 */
package com.melvoria.housekeeper.ui.activity.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BossDevicesActivityTest extends AppTest {

    @Test
    public void showsItsThreePlaceholderDevicesAndBackCloses() {
        try (ActivityController<BossDevicesActivity> c = Robolectric.buildActivity(BossDevicesActivity.class).setup()) {
            // The count is read right after setup with no wait, so the three items must be in
            // place as soon as the screen starts.
            assertEquals(3, ((RecyclerView) c.get().findViewById(R.id.rv)).getAdapter().getItemCount());
            c.get().findViewById(R.id.iv_back).performClick();
            assertTrue(c.get().isFinishing());
        }
    }
}
