/*
 * Opens a withdrawal's detail by its settleTransNo and checks every field that the server's
 * refused withdrawal fills in.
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

@RunWith(RobolectricTestRunner.class)
public class CreditDetailActivityTest extends AppTest {

    /**
     * Reads a view's text; a missing view gives a NullPointerException and a view that is not a
     * TextView gives a ClassCastException.
     */
    private static String text(ActivityController<?> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void aRefusedWithdrawalIsShownWithItsAmountsCardAndReason() {
        loginAs("boss01");
        // The withdrawal log opens the detail with the withdrawal's settleTransNo as "uuid".
        Intent intent = new Intent().putExtra("uuid", "ST202405010002");
        try (ActivityController<CreditDetailActivity> c = Robolectric.buildActivity(CreditDetailActivity.class, intent).setup()) {
            // All fields come from one response, so once the amount is filled the others are
            // checked without further waiting.
            await(() -> text(c, R.id.tv_amount).length() > 0);
            assertEquals("300.00元", text(c, R.id.tv_amount));
            // The arrival amount is the amount less the fee: 300.00 - 2.00 = 298.00.
            assertEquals("298.00元", text(c, R.id.tv_arrive_amount));
            assertEquals("2.00元", text(c, R.id.tv_fee));
            // The status line joins the outcome and the server's reason with a space.
            assertEquals("提现失败 账户状态异常", text(c, R.id.stv_suc));
            assertEquals("招商银行 (尾号5678)", text(c, R.id.tv_bank_name));
            assertEquals("ST202405010002", text(c, R.id.tv_order_num));
        }
    }
}
