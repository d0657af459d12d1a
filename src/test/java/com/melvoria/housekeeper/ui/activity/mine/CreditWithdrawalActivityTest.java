/*
 * Drives the withdrawal screen against the test server: it enters an amount, confirms, then fills
 * the pay-password popup with a password and the SMS code the server issued. One test uses the
 * stored pay password and expects the wallet to drop by the amount and the new withdrawal's detail
 * to open. The other uses a wrong password and expects a toast, an unchanged balance and the popup
 * still open. The wallet is the store's live record, so each test's effect is undone after it.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that PayPwdPopup's System.loadLibrary("PassGuard") (the native keyboard, not served) is a no-op.
public class CreditWithdrawalActivityTest extends AppTest {
    private static final String PHONE = "13800000001";
    /**
     * This is a live record in the shared store: the screen's withdrawal changes it in place, and
     * that change is what the tests wait on.
     */
    private final JsonObject wallet = server.store.find("wallets", "merchantNo", "M100200300");
    private final BigDecimal balance = wallet.get("withdrawBalance").getAsBigDecimal();

    @After
    public void restoreBalance() {
        // Puts back the balance read at construction so later tests start from the same wallet.
        wallet.addProperty("withdrawBalance", balance);
    }

    /** Opens the screen as CreditAccountActivity does, asks to withdraw 100 and types the password and the SMS code. */
    private static void withdraw(CreditWithdrawalActivity screen, String payPassword) {
        TextView bank = screen.findViewById(R.id.tv_bank_card_name);
        // The bank card name arrives from the server; the amount is typed only once it has.
        await(() -> bank.getText().length() > 0);
        assertEquals("招商银行(5678)", bank.getText().toString());
        ((EditText) screen.findViewById(R.id.et_with_draw)).setText("100");
        screen.findViewById(R.id.btn_with_draw).performClick();
        await(() -> screen.pPopup != null && screen.pPopup.isShowing());
        assertEquals("提现手续费 2.00 元", ((TextView) screen.pPopup.findViewById(R.id.tv_fee)).getText().toString());
        screen.pPopup.findViewById(R.id.tv_num_code).performClick();
        // The code is read from the store afterwards, so the send request must have succeeded
        // first.
        await(() -> server.requests("mer/sms/sendMessage").stream().anyMatch(r -> r.status == 200));
        ((EditText) screen.pPopup.findViewById(R.id.et_real_pwd)).setText(payPassword);
        ((EditText) screen.pPopup.findViewById(R.id.et_num_code)).setText(server.store.smsCode(PHONE));
        screen.pPopup.findViewById(R.id.btn_code_ok).performClick();
    }

    private static Intent fromCreditAccount() {
        return new Intent().putExtra("money", 8650d);
    }

    @Test
    public void withTheRightPayPasswordAndCodeTheBalanceDropsAndTheWithdrawalIsShown() {
        loginAs("boss01");
        try (ActivityController<CreditWithdrawalActivity> c = Robolectric.buildActivity(CreditWithdrawalActivity.class, fromCreditAccount()).setup()) {
            withdraw(c.get(), server.store.find("payPasswords", "merchantNo", "M100200300").get("payPwd").getAsString());
            // compareTo ignores scale, so 8550 and 8550.00 match, e.g. for a balance of 8650. Only
            // the 100 is taken from this balance, not the 2.00 fee.
            await(() -> wallet.get("withdrawBalance").getAsBigDecimal().compareTo(balance.subtract(new BigDecimal("100"))) == 0);
            // The withdrawal is stored, and its detail opens with its settleTransNo.
            AtomicReference<Intent> started = new AtomicReference<>();
            // getNextStartedActivity consumes what it returns, so the first non-null intent is
            // kept in the reference across polls rather than fetched again.
            await(() -> started.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            Intent detail = started.get();
            assertEquals(CreditDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The detail's uuid extra is the stored withdrawal's settleTransNo.
            JsonObject stored = server.store.find("withdrawals", "settleTransNo", detail.getStringExtra("uuid"));
            assertEquals(0, stored.get("transAmtTotal").getAsBigDecimal().compareTo(new BigDecimal("100")));
            assertEquals(0, stored.get("feeAmt").getAsBigDecimal().compareTo(new BigDecimal("2")));
        }
    }

    @Test
    public void aWrongPayPasswordIsRefused() {
        loginAs("boss01");
        try (ActivityController<CreditWithdrawalActivity> c = Robolectric.buildActivity(CreditWithdrawalActivity.class, fromCreditAccount()).setup()) {
            withdraw(c.get(), "000000");
            await(() -> "支付密码错误".equals(latestToast()));
            assertEquals(0, wallet.get("withdrawBalance").getAsBigDecimal().compareTo(balance));
            assertTrue(c.get().pPopup.isShowing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    /** The text of the last toast (utilcode's toasts carry it in their own view). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        return toast == null ? null : textIn(toast.getView());
    }

    private static String textIn(View view) {
        // The search is depth-first. A TextView returns its text even if that text is empty.
        // Inside a group, empty texts are passed over and the first non-empty one wins. The result
        // is null if there is none.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) return text;
            }
        }
        return null;
    }
}
