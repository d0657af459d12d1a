/*
 * Robolectric test that logs in as a merchant and opens the rebate screen with no extras. It waits
 * for the server's answer to fill the discount amount, then checks the three amounts, which of the
 * two panels is visible and which picture the rebate type chose. AppTest supplies the login and
 * await, and the expected figures come from the stub server's data.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActiviActivityTest extends AppTest {

    @Test
    public void theRunningRebateActivityIsShownWithItsAmounts() {
        loginAs("boss01");
        // As MineFragment opens it: a plain intent.
        try (ActivityController<ActiviActivity> c = Robolectric.buildActivity(ActiviActivity.class).setup()) {
            TextView discount = c.get().findViewById(R.id.tv_dis_amt);
            // The discount text starts empty and is filled only when the network reply arrives, so
            // asserting before it is non-empty would race that reply.
            await(() -> discount.getText().length() > 0);

            assertEquals("500.00", discount.getText().toString());
            assertEquals("123.40", ((TextView) c.get().findViewById(R.id.tv_con_amt)).getText().toString());
            assertEquals("1000.00", ((TextView) c.get().findViewById(R.id.tv_limit_amt)).getText().toString());
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_ing).getVisibility());
            assertEquals(View.GONE, c.get().findViewById(R.id.ll_not).getVisibility());
            // Rebate type B001: the fee discount picture.
            ImageView type = c.get().findViewById(R.id.iv_dis_type);
            assertEquals(R.mipmap.img_sxfyh, shadowOf(type.getDrawable()).getCreatedFromResId());
        }
    }
}
