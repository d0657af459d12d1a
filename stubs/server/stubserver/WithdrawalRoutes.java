// Stand-in for the merchant backend, which can't be had: the legacy withdrawal to a withdrawal card (mer/wdraw/withdrawal.do).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.decimal;
import static stubserver.Store.amount;
import static stubserver.Store.str;

/**
 * Uses WalletRoutes' "wallets" (the balance and the fee of one withdrawal), RecordsRoutes'
 * "withdrawalCards" and WithdrawLimitRoutes' "withdrawals", where a withdrawal made here is kept.
 * The card number arrives encrypted the way the app encrypts it (AES/ECB/PKCS5, Base64) with the
 * key the app keeps the user name with.
 */
final class WithdrawalRoutes {
    private static final String CARD_KEY = "c0aaf9e1164b4434b50c1fe31230131d";

    private WithdrawalRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // Withdraws withdrawal_amount to the merchant's card bank_no with the SMS code sent to
        // mobile (a phone, or the login name of an account, whose phone it means): lowers the
        // balance and records the withdrawal (in progress).
        server.route("mer/wdraw/withdrawal.do", ctx -> {
            JsonObject wallet = store.find("wallets", "merchantNo", ctx.merchantNo());
            if (wallet == null) return fail("106", "未开通提现功能");
            String cardNo = decrypt(ctx.param("bank_no"));
            JsonObject card = null;
            for (JsonObject c : store.findAll("withdrawalCards", "merchantNo", ctx.merchantNo())) {
                if (str(c, "bank_no").equals(cardNo)) card = c;
            }
            if (card == null) return fail("6006", "银行卡不存在");
            BigDecimal amount = amount(ctx.param("withdrawal_amount"));
            if (amount == null) return fail("3004", "请输入正确的提现金额");
            BigDecimal balance = decimal(wallet, "withdrawBalance");
            if (amount.compareTo(balance) > 0) return fail("3006", "提现金额大于可提现金额");
            if (!store.useSmsCode(phoneOf(store, ctx.param("mobile")), ctx.param("code"))) return fail("1002", "验证码错误或已失效");
            BigDecimal fee = decimal(wallet, "fee").setScale(2);
            WalletRoutes.withdraw(store, ctx, wallet, amount, fee, cardNo, str(card, "bank_name"));
            return ok(null);
        });
    }

    /** The phone of the account whose login name this is, or the text itself. */
    static String phoneOf(Store store, String mobile) {
        JsonObject user = store.find("users", "username", mobile);
        return user == null ? mobile : str(user, "phone");
    }

    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CARD_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception notOurs) {
            return "";
        }
    }
}
