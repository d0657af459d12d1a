// Stand-in for the merchant backend, which can't be had: SMS codes, the phone on record, and
// changing the login password (by SMS code or by the old password) and the 6-digit manager password.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Uses the "users" list (password, phone) and "managerPasswords" {username, managerPwd} (seeded in
 * refund-contacts-data.json). A phone belongs to an account when it is the account's own phone or
 * the contact phone of the account's merchant. SMS codes are issued into the store
 * (store.smsCode(phone) for tests) and used up by the change they allow.
 */
final class PasswordRoutes {
    private PasswordRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // operate (1 login password, 4 manager password, 6 withdrawal ...), mobile: a code for a
        // phone on record.
        server.publicRoute("mer/sms/sendMessage", ctx -> {
            // The legacy withdrawal screen sends the login name: the code goes to its account's phone.
            String phone = WithdrawalRoutes.phoneOf(store, ctx.param("mobile"));
            if (phone.isEmpty() || (store.findAll("users", "phone", phone).isEmpty()
                    && !phone.equals(str(store.merchant, "contactPhone")))) {
                return fail("1003", "该手机号未注册");
            }
            store.issueSmsCode(phone);
            return ok(null);
        });

        // The phone on record, as a string: of the account loginName (+ userType) when given, else
        // the contact phone of the merchant merchantNo.
        server.route("mer/withdraw/queryMerPhone", ctx -> {
            if (!ctx.param("loginName").isEmpty()) {
                JsonObject user = account(store, ctx.param("loginName"), ctx.param("userType"));
                return user == null ? fail("1004", "账号不存在") : ok(str(user, "phone"));
            }
            String merchantNo = ctx.param("merchantNo").isEmpty() ? str(ctx.user(), "merchantNo") : ctx.param("merchantNo");
            if (!merchantNo.equals(str(store.merchant, "merchantNo"))) return fail("1005", "商户不存在");
            return ok(str(store.merchant, "contactPhone"));
        });

        // Forgotten / changed login password: tel, code, userName, newPwd.
        server.publicRoute("mer/users/resetPwdConfirm", ctx ->
                resetByCode(store, account(store, ctx.param("userName"), ""), ctx.param("tel"), ctx.param("code"), ctx.param("newPwd")));

        // Login password of a shop admin (userType 5): tel, loginName, verificationCode, newPwd.
        server.route("mer/shopManager/resetShopAdminPwd", ctx ->
                resetByCode(store, account(store, ctx.param("loginName"), "5"), ctx.param("tel"), ctx.param("verificationCode"), ctx.param("newPwd")));

        // The 6-digit manager password of userName: tel, code, newPwd.
        server.route("mer/merInfo/resetManagerPwd", ctx -> {
            JsonObject user = account(store, ctx.param("userName"), "");
            Reply refused = checkCode(store, user, ctx.param("tel"), ctx.param("code"));
            if (refused != null) return refused;
            if (!ctx.param("newPwd").matches("\\d{6}")) return fail("1006", "管理密码须为6位数字");
            JsonObject pwd = store.find("managerPasswords", "username", str(user, "username"));
            if (pwd == null) {
                pwd = new JsonObject();
                pwd.addProperty("username", str(user, "username"));
                store.list("managerPasswords").add(pwd);
            }
            pwd.addProperty("managerPwd", ctx.param("newPwd"));
            return ok(null);
        });

        // The acting account's login password, knowing the old one: merchant_no, oldPwd, newPwd.
        server.route("mer/finance/modifyPwd", ctx -> {
            JsonObject user = store.find("users", "userId", str(ctx.user(), "userId"));
            if (user == null) return fail("1004", "账号不存在");
            if (!str(user, "password").equals(ctx.param("oldPwd"))) return fail("1001", "原密码错误");
            if (ctx.param("newPwd").isEmpty()) return fail("1006", "新密码不能为空");
            user.addProperty("password", ctx.param("newPwd"));
            return ok(null);
        });
    }

    /** The account with this username (and userType, when not empty), or null. */
    private static JsonObject account(Store store, String username, String userType) {
        List<JsonObject> users = store.findAll("users", "username", username);
        users.removeIf(u -> !userType.isEmpty() && !userType.equals(str(u, "userType")));
        return users.isEmpty() ? null : users.get(0);
    }

    /** Null when the account exists, the phone is on record for it and the code is the one issued for the phone (used up). */
    private static Reply checkCode(Store store, JsonObject user, String tel, String code) {
        if (user == null) return fail("1004", "账号不存在");
        boolean phoneOnRecord = tel.equals(str(user, "phone"))
                || (tel.equals(str(store.merchant, "contactPhone")) && str(user, "merchantNo").equals(str(store.merchant, "merchantNo")));
        if (!phoneOnRecord) return fail("1007", "手机号与账号不符");
        if (!store.useSmsCode(tel, code)) return fail("1002", "验证码错误或已失效");
        return null;
    }

    private static Reply resetByCode(Store store, JsonObject user, String tel, String code, String newPwd) {
        Reply refused = checkCode(store, user, tel, code);
        if (refused != null) return refused;
        if (newPwd.isEmpty()) return fail("1006", "新密码不能为空");
        user.addProperty("password", newPwd);
        return ok(null);
    }
}
