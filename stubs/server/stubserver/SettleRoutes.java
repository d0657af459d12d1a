// Stand-in for the merchant backend, which can't be had: the settlement account (its settlement time and its change to another private or public account) and the merchant's pictures by kind.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists: WithdrawLimitRoutes' "settleCards" {merchantNo, merchantType ("00" private, the legal
 * person's; "01" private, another's; "10" public), bankName, accountNo, accountName}, which a change
 * rewrites (adding bankProvince, bankCity, bankSubName, bankSubCode, bankAddress, its pictures and
 * updatedAt); "merImages" (seed: settle-data.json) {merchantNo, image_category_code,
 * image_category_name, imageCount, mer_image1..3, status_desc, remark}; WalletRoutes' "banks" and
 * settle-data.json's "bankBranches"; FeedbackRoutes' "ossObjects" (the uploaded pictures). Each
 * answer is about the merchant of the session.
 */
final class SettleRoutes {

    private SettleRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The settlement account: {merchant_type, bank_name, bank_no, bank_company_name}.
        server.route("mer/mersettle/queryMerSettleInfo.do", ctx -> {
            JsonObject card = store.find("settleCards", "merchantNo", ctx.merchantNo());
            if (card == null) return fail("5006", "未查询到结算账户");
            JsonObject data = new JsonObject();
            data.addProperty("merchant_type", str(card, "merchantType"));
            data.addProperty("bank_name", str(card, "bankName"));
            data.addProperty("bank_no", str(card, "accountNo"));
            data.addProperty("bank_company_name", str(card, "accountName"));
            return ok(data);
        });

        // The daily settlement time, its fields at the top of the answer (the app reads them
        // there): isTimer 1 with settleTimer (the hour) when the wallet has one.
        server.route("mer/withdraw/getSettleTimerInfo.do", ctx -> {
            String timer = str(store.find("wallets", "merchantNo", ctx.merchantNo()), "settleTimer");
            JsonObject answer = Reply.envelope(Reply.SUCCESS, "", null);
            answer.addProperty("isTimer", timer.isEmpty() ? 0 : 1);
            answer.addProperty("settleTimer", timer);
            return Reply.json(200, answer);
        });

        // A private account ("00", "01"): the card number, its bank branch and both photos of the
        // card (mer_image1, mer_image2), for "01" also the settlement authorisation.
        server.route("mer/mersettle/updateMerSettleInfoToPrivate.do", ctx -> {
            JsonObject card = card(store, ctx);
            if (card == null) return fail("5006", "未查询到结算账户");
            if ("10".equals(str(card, "merchantType"))) return fail("5010", "对公账户请变更为对公账户");
            if (!ctx.param("bank_no").matches("\\d{12,19}")) return fail("5011", "请输入正确的银行卡号");
            Reply refused = checkBranch(store, ctx);
            if (refused == null) refused = checkPicture(store, ctx.param("mer_image1"), "银行卡正面");
            if (refused == null) refused = checkPicture(store, ctx.param("mer_image2"), "银行卡反面");
            if (refused == null && "01".equals(str(card, "merchantType"))) {
                refused = checkPicture(store, ctx.param("mer_image_settle_auth"), "清算授权书");
            }
            if (refused != null) return refused;
            change(card, ctx);
            card.addProperty("bankCardFrontImage", ctx.param("mer_image1"));
            card.addProperty("bankCardBackImage", ctx.param("mer_image2"));
            card.addProperty("settleAuthImage", ctx.param("mer_image_settle_auth"));
            return ok(null);
        });

        // A public account ("10"): the account number, its bank branch and the account opening
        // permit's photo (mer_image).
        server.route("mer/mersettle/updateMerSettleInfoToPublic.do", ctx -> {
            JsonObject card = card(store, ctx);
            if (card == null) return fail("5006", "未查询到结算账户");
            if (!"10".equals(str(card, "merchantType"))) return fail("5010", "对私账户请变更为对私账户");
            if (!ctx.param("bank_no").matches("\\d{6,32}")) return fail("5011", "请输入正确的银行账号");
            Reply refused = checkBranch(store, ctx);
            if (refused == null) refused = checkPicture(store, ctx.param("mer_image"), "开户许可证");
            if (refused != null) return refused;
            change(card, ctx);
            card.addProperty("permitImage", ctx.param("mer_image"));
            return ok(null);
        });

        // The merchant's pictures by kind (merchant_no the caller's): [{image_category_code,
        // image_category_name, status_desc, remark, mer_image1..3}].
        server.route("mer/mersettle/queryMerImageInfoInfo.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            JsonArray list = new JsonArray();
            for (JsonObject image : store.findAll("merImages", "merchantNo", ctx.merchantNo())) {
                JsonObject row = image.deepCopy();
                row.remove("merchantNo");
                row.remove("imageCount");
                list.add(row);
            }
            return ok(list);
        });

        // New pictures of one kind (image_category_code), as many as the kind takes (mer_image1,
        // mer_image2, mer_image3), each uploaded; the kind is then under review again.
        server.route("mer/mersettle/updateMerImageInfo.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            JsonObject image = null;
            for (JsonObject i : store.findAll("merImages", "merchantNo", ctx.merchantNo())) {
                if (str(i, "image_category_code").equals(ctx.param("image_category_code"))) image = i;
            }
            if (image == null) return fail("5020", "图片类型不存在");
            int count = image.get("imageCount").getAsInt();
            for (int n = 1; n <= count; n++) {
                Reply refused = checkPicture(store, ctx.param("mer_image" + n), str(image, "image_category_name"));
                if (refused != null) return refused;
            }
            for (int n = 1; n <= 3; n++) image.addProperty("mer_image" + n, n <= count ? ctx.param("mer_image" + n) : "");
            image.addProperty("status_desc", "审核中");
            image.addProperty("remark", "");
            return ok(null);
        });
    }

    /** The caller's settlement account, when merchant_no is the caller's merchant. */
    private static JsonObject card(Store store, RequestContext ctx) {
        if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return null;
        return store.find("settleCards", "merchantNo", ctx.merchantNo());
    }

    /** Null when bank_sub_code is a branch of the bank bank_name, named bank_sub_name. */
    private static Reply checkBranch(Store store, RequestContext ctx) {
        JsonObject branch = store.find("bankBranches", "bankUnionCode", ctx.param("bank_sub_code"));
        JsonObject bank = branch == null ? null : store.find("banks", "bankCode", str(branch, "bankCode"));
        if (bank == null || !str(bank, "bankName").equals(ctx.param("bank_name"))
                || !str(branch, "subBankName").equals(ctx.param("bank_sub_name"))) {
            return fail("5012", "开户支行不存在");
        }
        return null;
    }

    /** Null when url is that of an uploaded picture (the stand-in OSS's oss/<key>). */
    private static Reply checkPicture(Store store, String url, String what) {
        int at = url.indexOf("/oss/");
        if (at < 0 || store.find("ossObjects", "key", url.substring(at + "/oss/".length())) == null) {
            return fail("5013", what + "照片未上传");
        }
        return null;
    }

    private static void change(JsonObject card, RequestContext ctx) {
        card.addProperty("accountNo", ctx.param("bank_no"));
        card.addProperty("bankName", ctx.param("bank_name"));
        card.addProperty("bankProvince", ctx.param("bank_province"));
        card.addProperty("bankCity", ctx.param("bank_city"));
        card.addProperty("bankSubName", ctx.param("bank_sub_name"));
        card.addProperty("bankSubCode", ctx.param("bank_sub_code"));
        card.addProperty("bankAddress", ctx.param("bank_address"));
        card.addProperty("updatedAt", LocalDateTime.now().format(Store.TIME));
    }
}
