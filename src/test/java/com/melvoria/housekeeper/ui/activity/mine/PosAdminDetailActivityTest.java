/*
 * Opens the admin device detail with deviceNo and pos_status extras and checks what it shows once
 * loaded. The device number and shop labels carry fixed prefixes, and the repair entry must be
 * hidden for the status passed in. The wait dialog shown while the request runs must be closed
 * once the answer arrives.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PosAdminDetailActivityTest extends AppTest {

    @Test
    public void theDeviceIsShownAndTheWaitDialogClosesWithTheAnswer() {
        loginAs("boss01");
        // Nothing in the app starts it: started with the extras it reads, as PosDetailActivity's callers pass them.
        Intent intent = new Intent().putExtra("deviceNo", "P880001").putExtra("pos_status", "已报修");
        try (ActivityController<PosAdminDetailActivity> c = Robolectric.buildActivity(PosAdminDetailActivity.class, intent).setup()) {
            TextView sn = c.get().findViewById(R.id.tv_device_no);
            // The number is empty until the answer arrives, so its length marks the load as done.
            await(() -> sn.length() > 0);
            assertEquals("设备编号：P880001", sn.getText().toString());
            assertEquals("所属门店：美沃茶舍人民路店", ((TextView) c.get().findViewById(R.id.tv_device_shop)).getText().toString());
            // With the pos_status passed in the Intent, the repair entry must be hidden.
            assertEquals(android.view.View.GONE, c.get().findViewById(R.id.tv_pos_repair).getVisibility());
            // The wait dialog shown for the request closes with the answer.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
