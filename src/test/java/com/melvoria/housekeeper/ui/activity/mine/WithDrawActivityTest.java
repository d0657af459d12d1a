/*
 * Drives the withdraw screen through its picture-code and SMS-code popups and checks the stored
 * withdrawal, the card it went to and the wallet balance on the stub server. open() signs in,
 * stores the user name encrypted and waits for the card row. withdraw() taps through both popups
 * and returns the result screen's intent. latestWithdrawal() reads back what the server stored.
 * Every withdrawal lowers the shared wallet, so each test puts the balance back afterwards.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.NewMainActivity;
import com.melvoria.housekeeper.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import app.config.AppConstants;
import crypto.CryptoUtils;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest extends AppTest {
    /**
     * The live store object, so withdrawals made through the server show here. JUnit builds a new
     * instance per test, so the balance is read fresh each time.
     */
    private final JsonObject wallet = server.store.find("wallets", "merchantNo", "M100200300");
    private final BigDecimal balance = wallet.get("withdrawBalance").getAsBigDecimal();

    @After
    public void restoreBalance() {
        // Without this, the next test would start from a balance already lowered, and the
        // all-money test would withdraw the wrong amount.
        wallet.addProperty("withdrawBalance", balance);
    }

    /** Signed in as UsersActivity leaves it (the user name kept encrypted), opened as AddBankCardActivity opens it. */
    private ActivityController<WithDrawActivity> open() {
        loginAs("boss01");
        // The screen reads the user name in this encrypted form with this key, so a plain name
        // here would not match what sign-in leaves behind.
        SpUtils.put(AppConstants.USER_NAME_KEY, CryptoUtils.encrypt("boss01", "c0aaf9e1164b4434b50c1fe31230131d"));
        ActivityController<WithDrawActivity> c = Robolectric.buildActivity(WithDrawActivity.class,
                new Intent().putExtra("money", balance.doubleValue())).setup();
        TextView card = c.get().findViewById(R.id.tv_bank_card_name);
        // The card row is filled only after the card list arrives. The text is the bank name plus
        // the last four digits, e.g. card 6222021001112223334 shows as …3334.
        await(() -> card.length() > 0);
        assertEquals("中国工商银行3334", card.getText().toString());
        return c;
    }

    /** Withdraws what the amount field holds: the picture code, then the SMS code sent to boss01's phone. */
    private static Intent withdraw(WithDrawActivity screen) {
        // Tapping withdraw first opens the picture-code popup; once that is confirmed, the SMS
        // popup becomes the latest popup window.
        screen.findViewById(R.id.btn_with_draw).performClick();
        View captcha = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) captcha.findViewById(R.id.et_input_code)).setText(server.store.captchaCode());
        captcha.findViewById(R.id.btn_code_ok).performClick();
        View sms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sms.findViewById(R.id.tv_num_code).performClick();
        // The SMS code exists in the store only after the send request has been handled, so it is
        // read after this wait.
        await(() -> server.store.smsCode("13800000001") != null);
        ((EditText) sms.findViewById(R.id.et_num_code)).setText(server.store.smsCode("13800000001"));
        sms.findViewById(R.id.btn_code_ok).performClick();
        // A one-element array lets the lambda keep the intent it has taken, since
        // getNextStartedActivity removes each intent it returns.
        Intent[] result = new Intent[1];
        await(() -> (result[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(WithDrawResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertTrue(result[0].getBooleanExtra("status", false));
        return result[0];
    }

    private static JsonObject latestWithdrawal() {
        java.util.List<JsonObject> all = server.store.findAll("withdrawals", "merchantNo", "M100200300");
        // The last record listed for the merchant is taken as the one the current withdrawal made.
        return all.get(all.size() - 1);
    }

    @Test
    public void aTypedAmountIsWithdrawnToTheCardAndStored() {
        loginAs("boss01");
        // The main screen is opened first so the result screen's OK has a screen to return to,
        // which the end of the test checks stays open.
        try (ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
             ActivityController<WithDrawActivity> c = open()) {
            ((EditText) c.get().findViewById(R.id.et_with_draw)).setText("100");
            Intent done = withdraw(c.get());
            assertEquals("100", done.getStringExtra("money"));
            JsonObject stored = latestWithdrawal();
            // compareTo ignores scale, so a stored 100.00 still matches 100.
            assertEquals(0, stored.get("transAmtTotal").getAsBigDecimal().compareTo(new BigDecimal("100")));
            assertEquals("6222021001112223334", Store.str(stored, "cardNo"));
            // The wallet must have dropped by exactly the amount, e.g. 1000 becomes 900.
            assertEquals(0, wallet.get("withdrawBalance").getAsBigDecimal().compareTo(balance.subtract(new BigDecimal("100"))));

            // The result screen's OK goes back to the main screen, which stays open.
            try (ActivityController<WithDrawResultActivity> result = Robolectric.buildActivity(WithDrawResultActivity.class, done).setup()) {
                result.get().findViewById(R.id.btn_ok).performClick();
                // OK must finish both the result screen and the withdraw screen behind it.
                assertTrue(result.get().isFinishing() && c.get().isFinishing());
                assertFalse(main.get().isFinishing());
            }
        }
    }

    @Test
    public void allFillsTheBalanceAsANumberAndWithdrawsIt() {
        try (ActivityController<WithDrawActivity> c = open()) {
            c.get().findViewById(R.id.tv_all_money).performClick();
            EditText amount = c.get().findViewById(R.id.et_with_draw);
            // Two decimals are expected, e.g. a balance of 1234.5 fills "1234.50". setScale(2)
            // without rounding throws if the seeded balance has more than two decimals.
            assertEquals(balance.setScale(2).toPlainString(), amount.getText().toString());
            withdraw(c.get());
            assertEquals(0, latestWithdrawal().get("transAmtTotal").getAsBigDecimal().compareTo(balance));
            // A signum of zero means the whole balance was taken.
            assertEquals(0, wallet.get("withdrawBalance").getAsBigDecimal().signum());
        }
    }

    @Test
    public void aCardPickedFromTheSheetStaysTheTargetWhenTheCardsAreLoadedAgain() {
        // A deep copy keeps the second card from sharing fields with the first. It is removed in
        // the finally so other tests see one card again.
        JsonObject second = server.store.find("withdrawalCards", "merchantNo", "M100200300").deepCopy();
        second.addProperty("id", 2);
        second.addProperty("bank_no", "6228480012345675556");
        second.addProperty("bank_name", "中国农业银行");
        server.store.list("withdrawalCards").add(second);
        try (ActivityController<WithDrawActivity> c = open()) {
            c.get().findViewById(R.id.ll_bank_card).performClick();
            RecyclerView cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcv_bank_card);
            // Measuring and laying out the list creates the view holder for the second row, which
            // is otherwise null.
            cards.measure(0, 0);
            cards.layout(0, 0, 1080, 2000);
            cards.findViewHolderForAdapterPosition(1).itemView.performClick();
            TextView card = c.get().findViewById(R.id.tv_bank_card_name);
            assertEquals("中国农业银行5556", card.getText().toString());

            // Back on the screen, the card bag and each card's bank are asked for again.
            int asked = server.requests("juhe/bankCardInfo").size();
            c.pause().resume();
            await(() -> server.requests("juhe/bankCardInfo").size() == asked + 2);
            assertEquals("中国农业银行5556", card.getText().toString());
            ((EditText) c.get().findViewById(R.id.et_with_draw)).setText("100");
            withdraw(c.get());
            // The withdrawal must go to the picked card, not the first one the reload returned.
            assertEquals("6228480012345675556", Store.str(latestWithdrawal(), "cardNo"));
        } finally {
            server.store.list("withdrawalCards").remove(second);
        }
    }
}
