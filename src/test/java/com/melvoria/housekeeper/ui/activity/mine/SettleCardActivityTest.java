/*
 * Checks that the settlement-card screen shows the bank and company details it is handed. The card
 * is fetched from the stub server through WalletModel, the bank lookup is built from fixed JSON,
 * and both are passed as intent extras. The test then opens the screen with that intent and reads
 * the four labels.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import app.merchant.api.WalletModel;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.BankCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.SettleCardEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SettleCardActivityTest extends AppTest {

    private static String text(ActivityController<?> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void theSettlementCardTheServerHoldsIsShown() {
        loginAs("boss01");
        // The withdrawal screen passes the card it loaded (queryMerBankAcctNo) and the bank
        // lookup's answer for it.
        AtomicReference<SettleCardEntity> card = new AtomicReference<>();
        // The call is asynchronous: the subscriber parses the response body, and await polls until
        // the card has been set.
        new WalletModel().queryMerchantDetail().subscribe(
                r -> card.set(GsonUtils.fromJson2(r.body().string(), SettleCardEntity.class)));
        await(() -> card.get() != null);
        // A fixed bank lookup with cardType 1 and a blank logo URL, so the screen needs no
        // bank-lookup request.
        BankCardEntity bank = GsonUtils.fromJson2(
                "{\"bankCardNo\":\"6214830012345678\",\"bankName\":\"招商银行\",\"bankMiniLogoUrl\":\"\",\"cardType\":1}",
                BankCardEntity.class);
        Intent intent = new Intent()
                .putExtra("settleCardEntity", card.get().getData())
                .putExtra("bankCardEntity", bank);

        try (ActivityController<SettleCardActivity> c = Robolectric.buildActivity(SettleCardActivity.class, intent).setup()) {
            assertEquals("招商银行", text(c, R.id.tv_bank_name));
            // cardType 1 appears as 借记卡, debit card.
            assertEquals("借记卡", text(c, R.id.tv_bank_card_type));
            // The merchant type comes from the server's card record: here a corporate account.
            assertEquals("对公账户", text(c, R.id.tv_merchant_type));
            // The company name is shown with its first character masked as "*".
            assertEquals("*海美沃茶舍餐饮管理有限公司", text(c, R.id.tv_company_name));
        }
    }
}
