/*
 * Opens the credit account screen as a logged-in merchant and checks that the amount it shows is
 * the server's wallet total, not the balances passed in the intent.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.text.DecimalFormat;

@RunWith(RobolectricTestRunner.class)
public class CreditAccountActivityTest extends AppTest {

    @Test
    public void theBalanceTheServerHoldsIsShown() {
        loginAs("boss01");
        JsonObject wallet = server.store.find("wallets", "merchantNo", "M100200300");
        // The expected total is the withdrawable plus the frozen balance; with the pattern
        // "#,###.00" a total of 1234.5 reads "1,234.50" and 0.5 reads ".50".
        BigDecimal total = wallet.get("withdrawBalance").getAsBigDecimal().add(wallet.get("freezeBalance").getAsBigDecimal());
        String expected = new DecimalFormat("#,###.00").format(total);
        // As MineFragment starts it: the balances it last loaded, none yet here.
        Intent intent = new Intent().putExtra("money", 0d).putExtra("freezeBalance", 0d);
        // Because both extras are zero, any non-zero figure on screen must have come from the
        // server.
        try (ActivityController<CreditAccountActivity> c = Robolectric.buildActivity(CreditAccountActivity.class, intent).setup()) {
            TextView money = c.get().findViewById(R.id.tv_money);
            await(() -> expected.equals(money.getText().toString()));
            // Exactly one balance request shows the figure came from a single server fetch.
            assertEquals(1, server.requests("mer/withdraw/getAegeanBalance").size());
        }
    }
}
