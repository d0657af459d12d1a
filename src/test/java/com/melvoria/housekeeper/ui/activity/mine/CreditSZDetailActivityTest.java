/*
 * Opens the ledger-entry detail for a withdrawal and checks its amount, kind, number and time as
 * served.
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

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class CreditSZDetailActivityTest extends AppTest {

    private static String text(ActivityController<?> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void aWithdrawalEntryIsShownWithItsAmountKindNumberAndTime() {
        loginAs("boss01");
        Intent intent = new Intent().putExtra("uuid", "ST202405010002");
        try (ActivityController<CreditSZDetailActivity> c = Robolectric.buildActivity(CreditSZDetailActivity.class, intent).setup()) {
            // All four fields come from one response, so waiting for the amount is enough.
            await(() -> text(c, R.id.tv_amount).length() > 0);
            // Unlike the withdrawal detail, this amount carries no unit suffix.
            assertEquals("300.00", text(c, R.id.tv_amount));
            assertEquals("提现", text(c, R.id.tv_order_status));
            assertEquals("ST202405010002", text(c, R.id.tv_order_num));
            // LocalDate.toString gives yyyy-MM-dd, so the expected text is yesterday's date
            // followed by 16:40:00. The entry is dated relative to today, so the test holds
            // whatever day it runs.
            assertEquals(LocalDate.now().minusDays(1) + " 16:40:00", text(c, R.id.tv_trade_time));
        }
    }
}
