package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import per.goweii.actionbarex.common.ActionBarCommon;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CollectRecordTotalActivityTest extends AppTest {

    @Test
    public void theScreenOpensAndItsBackIconClosesIt() {
        loginAs("shop01");
        // As AdminMineFragment opens it.
        Intent intent = new Intent().putExtra("type", "admin_shop");
        try (ActivityController<CollectRecordTotalActivity> c = Robolectric.buildActivity(CollectRecordTotalActivity.class, intent).setup()) {
            ActionBarCommon actionBar = c.get().findViewById(R.id.action_bar);
            assertFalse(c.get().isFinishing());

            actionBar.getLeftIconView().performClick();
            assertTrue(c.get().isFinishing());
        }
    }
}
