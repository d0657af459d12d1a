/*
 * Opens the single-day record screen with the three string extras the record list passes, and
 * checks that they are shown verbatim. It then checks that the back icon finishes the screen. No
 * login or server data is involved, because the screen depends only on its intent.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CollectRecordDayActivityTest extends AppTest {

    @Test
    public void theDayAsTheRecordsPassedItIsShownAndBackLeaves() {
        // As a date's head in the collection records opens it.
        Intent intent = new Intent().putExtra("title", "2024-05-01").putExtra("orderNum", "3笔").putExtra("money", "57.30");
        // The count and total are passed already formatted, exactly as they should appear.
        try (ActivityController<CollectRecordDayActivity> c = Robolectric.buildActivity(CollectRecordDayActivity.class, intent).setup()) {
            assertEquals("2024-05-01", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
            assertEquals("3笔", ((TextView) c.get().findViewById(R.id.tv_order_num)).getText().toString());
            assertEquals("57.30", ((TextView) c.get().findViewById(R.id.tv_money)).getText().toString());

            c.get().findViewById(R.id.iv_record_back).performClick();
            // isFinishing is true straight after the click with no await, so finishing happens
            // within the click handler.
            assertTrue(c.get().isFinishing());
        }
    }
}
