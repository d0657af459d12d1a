// Stand-in for the merchant backend, which can't be had: member cards (create and take off shelf,
// recharge rules, members, balance flows, refunding a member's card) and the card pictures.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.amount;
import static stubserver.Store.decimal;
import static stubserver.Store.str;

/**
 * Every call sends its arguments as the JSON text "reqStr". Lists (seed: member-card-data.json):
 * "memberCards" (MemberRoutes' list) {cardId, merchantNo, memberCardMateId, brandName, title,
 * color, logoUrl, backgroundPicUrl, validType 2 fixed term / 3 permanent, validDays, status 1 on
 * shelf / 2 off shelf, createTime}; "rechargeRules" {rechargeRuleId, memberCardMateId, withAmount,
 * giftAmount}; "memberCustomers" (the members' cards) {code, merchantNo, memberCardMateId, mobile,
 * customerName, consumeCount, balance, memberCardStatus 1 in effect / 4 refunded, createTime};
 * "memberCardBalanceFlows" {orderId, merchantNo, memberCardMateId, code, type 1 recharge / 2 card
 * payment / 3 card refunded, orderAmt, status 1 done, createTime, customerMobile, customerName}.
 * Amounts are yuan. Each answer is about the merchant of the session.
 */
final class MerCardRoutes {
    /** The card styles' colours, by the picture names AppConstants builds (bg_/logo_ + style). */
    private static final Map<String, Integer> STYLE_COLOURS = new LinkedHashMap<>();

    static {
        STYLE_COLOURS.put("yellow", 0xE4B138);
        STYLE_COLOURS.put("blue_deep", 0x2F5FA8);
        STYLE_COLOURS.put("orange", 0xEE903C);
        STYLE_COLOURS.put("black", 0x3C4047);
        STYLE_COLOURS.put("blue_baby", 0x509FC9);
    }

    private MerCardRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // A new card on shelf from the WeChat card JSON {card: {member_card: {background_pic_url,
        // base_info: {brand_name, title, color, logo_url, date_info: {type DATE_TYPE_PERMANENT |
        // DATE_TYPE_FIX_TERM, fixed_term}}}}}: data {card_id}.
        server.route("mer/member/createCard", ctx -> {
            JsonObject memberCard = object(object(req(ctx), "card"), "member_card");
            JsonObject base = object(memberCard, "base_info");
            JsonObject date = object(base, "date_info");
            if (str(base, "brand_name").isEmpty() || str(base, "title").isEmpty()) return fail("3002", "请完善会员卡信息");
            boolean permanent = str(date, "type").equals("DATE_TYPE_PERMANENT");
            int days = permanent ? 0 : intOf(str(date, "fixed_term"));
            if (!permanent && days <= 0) return fail("3003", "请选择会员卡有效期");
            int mateId = 0;
            for (JsonObject c : store.list("memberCards")) mateId = Math.max(mateId, intOf(str(c, "memberCardMateId")));
            JsonObject card = new JsonObject();
            card.addProperty("cardId", store.nextId("MC"));
            card.addProperty("merchantNo", ctx.merchantNo());
            card.addProperty("memberCardMateId", mateId + 1);
            card.addProperty("brandName", str(base, "brand_name"));
            card.addProperty("title", str(base, "title"));
            card.addProperty("color", str(base, "color"));
            card.addProperty("logoUrl", str(base, "logo_url"));
            card.addProperty("backgroundPicUrl", str(memberCard, "background_pic_url"));
            card.addProperty("validType", permanent ? 3 : 2);
            card.addProperty("validDays", days);
            card.addProperty("status", 1);
            card.addProperty("createTime", now());
            store.list("memberCards").add(card);
            JsonObject data = new JsonObject();
            data.addProperty("card_id", str(card, "cardId"));
            return ok(data);
        });

        // Takes the merchant's card cardId off shelf (members keep theirs): data {cardId}.
        server.route("mer/member/deleteCard", ctx -> {
            JsonObject card = store.find("memberCards", "cardId", str(req(ctx), "cardId"));
            if (card == null || !str(card, "merchantNo").equals(ctx.merchantNo())) return fail("3001", "会员卡不存在");
            if (!str(card, "status").equals("1")) return fail("3006", "会员卡已下架");
            card.addProperty("status", 2);
            JsonObject data = new JsonObject();
            data.addProperty("cardId", str(card, "cardId"));
            return ok(data);
        });

        // The recharge rules of the merchant's card memberCardMateId, oldest first: {total, rows:
        // [{rechargeRuleId, withAmount, giftAmount}]}.
        server.route("mer/member/listRechargeRule", ctx -> {
            JsonObject req = req(ctx);
            if (card(store, ctx, str(req, "memberCardMateId")) == null) return fail("3001", "会员卡不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.findAll("rechargeRules", "memberCardMateId", str(req, "memberCardMateId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("rechargeRuleId", str(r, "rechargeRuleId"));
                row.addProperty("withAmount", yuan(decimal(r, "withAmount")));
                row.addProperty("giftAmount", yuan(decimal(r, "giftAmount")));
                rows.add(row);
            }
            return ok(page(req, rows));
        });

        // The card's recharge figures, summed from its recharge flows: {totalRechargeAmt,
        // totalRechargeCount}.
        server.route("mer/member/getMemberCardMate", ctx -> {
            String mateId = str(req(ctx), "memberCardMateId");
            if (card(store, ctx, mateId) == null) return fail("3001", "会员卡不存在");
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            for (JsonObject f : store.findAll("memberCardBalanceFlows", "memberCardMateId", mateId)) {
                if (!str(f, "type").equals("1")) continue;
                total = total.add(decimal(f, "orderAmt"));
                count++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("memberCardMateId", intOf(mateId));
            data.addProperty("totalRechargeAmt", yuan(total));
            data.addProperty("totalRechargeCount", String.valueOf(count));
            return ok(data);
        });

        // A new rule for the card: a positive withAmount, a giftAmount from 0 up to it, at most 4
        // rules a card: data 1.
        server.route("mer/member/createRechargeRule", ctx -> {
            JsonObject req = req(ctx);
            String mateId = str(req, "memberCardMateId");
            if (card(store, ctx, mateId) == null) return fail("3001", "会员卡不存在");
            BigDecimal with = amount(str(req, "withAmount"));
            BigDecimal gift = str(req, "giftAmount").trim().equals("0") ? BigDecimal.ZERO : amount(str(req, "giftAmount"));
            if (with == null || gift == null) return fail("3007", "请输入正确的金额");
            if (gift.compareTo(with) > 0) return fail("3008", "充值金额必须比赠送金额大");
            if (store.findAll("rechargeRules", "memberCardMateId", mateId).size() >= 4) return fail("3004", "规则配置数已达上限");
            JsonObject rule = new JsonObject();
            rule.addProperty("rechargeRuleId", store.nextId("RR"));
            rule.addProperty("memberCardMateId", intOf(mateId));
            rule.addProperty("withAmount", with);
            rule.addProperty("giftAmount", gift);
            store.list("rechargeRules").add(rule);
            return ok(1);
        });

        // Deletes the rules of rechargeRuleIdList that belong to the merchant's cards: data the
        // number deleted (0: none of them).
        server.route("mer/member/deleteRechargeRule", ctx -> {
            JsonElement ids = req(ctx).get("rechargeRuleIdList");
            int deleted = 0;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject rule = store.find("rechargeRules", "rechargeRuleId", id.getAsString());
                    if (rule != null && card(store, ctx, str(rule, "memberCardMateId")) != null) {
                        store.list("rechargeRules").remove(rule);
                        deleted++;
                    }
                }
            }
            return ok(deleted);
        });

        // The members holding the card memberCardMateId, newest first: {total, rows: [{mobile,
        // consumeCount, createTime, memberCardStatus}]}.
        server.route("mer/member/listMerCustomer", ctx -> {
            JsonObject req = req(ctx);
            if (card(store, ctx, str(req, "memberCardMateId")) == null) return fail("3001", "会员卡不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : store.findAll("memberCustomers", "memberCardMateId", str(req, "memberCardMateId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("mobile", str(m, "mobile"));
                row.addProperty("consumeCount", intOf(str(m, "consumeCount")));
                row.addProperty("createTime", str(m, "createTime"));
                row.addProperty("memberCardStatus", intOf(str(m, "memberCardStatus")));
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            return ok(page(req, rows));
        });

        // The merchant's balance flows of one type, newest first, within startDateTime and
        // endDateTime ("yyyy-MM-dd HH:mm:ss") when both are given: {total, rows: [{orderId,
        // orderAmt, createTime, status, customerMobile, customerName}]}.
        server.route("mer/member/listMemberCardBalanceFlow", ctx -> {
            JsonObject req = req(ctx);
            String start = str(req, "startDateTime"), end = str(req, "endDateTime");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : store.findAll("memberCardBalanceFlows", "merchantNo", ctx.merchantNo())) {
                if (!str(f, "type").equals(str(req, "type"))) continue;
                String time = str(f, "createTime");
                if (!start.isEmpty() && !end.isEmpty() && (time.compareTo(start) < 0 || time.compareTo(end) > 0)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("orderId", str(f, "orderId"));
                row.addProperty("orderAmt", yuan(decimal(f, "orderAmt")));
                row.addProperty("createTime", time);
                row.addProperty("status", intOf(str(f, "status")));
                row.addProperty("customerMobile", str(f, "customerMobile"));
                row.addProperty("customerName", str(f, "customerName"));
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            return ok(page(req, rows));
        });

        // Refunds the member's card whose code was scanned: the card is marked refunded, its
        // balance goes to 0 and a flow of type 3 keeps the balance refunded: data {code, refundAmt}.
        server.route("mer/member/refundCard", ctx -> {
            String code = str(req(ctx), "code");
            JsonObject member = store.find("memberCustomers", "code", code);
            if (member == null || !str(member, "merchantNo").equals(ctx.merchantNo())) return fail("3005", "会员卡不存在");
            if (!str(member, "memberCardStatus").equals("1")) return fail("3009", "该会员卡已注销");
            BigDecimal balance = decimal(member, "balance");
            member.addProperty("memberCardStatus", 4);
            member.addProperty("balance", BigDecimal.ZERO);
            JsonObject flow = new JsonObject();
            flow.addProperty("orderId", store.nextId("MCF"));
            flow.addProperty("merchantNo", ctx.merchantNo());
            flow.addProperty("memberCardMateId", intOf(str(member, "memberCardMateId")));
            flow.addProperty("code", code);
            flow.addProperty("type", 3);
            flow.addProperty("orderAmt", balance);
            flow.addProperty("status", 1);
            flow.addProperty("createTime", now());
            flow.addProperty("customerMobile", str(member, "mobile"));
            flow.addProperty("customerName", str(member, "customerName"));
            store.list("memberCardBalanceFlows").add(flow);
            JsonObject data = new JsonObject();
            data.addProperty("code", code);
            data.addProperty("refundAmt", yuan(balance));
            return ok(data);
        });

        // GET: the card pictures AppConstants names, images/card/{bg|logo}_{style}.png, in the
        // style's colour; 404 for any other name.
        server.publicPrefixRoute("images/card/", ctx -> {
            String name = ctx.path.substring("images/card/".length()).replaceFirst("\\.png$", "");
            int underscore = name.indexOf('_');
            Integer colour = underscore < 0 ? null : STYLE_COLOURS.get(name.substring(underscore + 1));
            String kind = underscore < 0 ? "" : name.substring(0, underscore);
            if (colour == null || !(kind.equals("bg") || kind.equals("logo"))) return Reply.status(404);
            return Reply.bytes("image/png", png(colour, kind.equals("bg") ? 200 : 64));
        });
    }

    /** The JSON of "reqStr" (empty when absent). */
    private static JsonObject req(RequestContext ctx) {
        String reqStr = ctx.param("reqStr");
        if (reqStr.isEmpty()) return new JsonObject();
        JsonElement json = JsonParser.parseString(reqStr);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The caller's card of that memberCardMateId, or null. */
    private static JsonObject card(Store store, RequestContext ctx, String mateId) {
        for (JsonObject c : store.findAll("memberCards", "memberCardMateId", mateId)) {
            if (str(c, "merchantNo").equals(ctx.merchantNo())) return c;
        }
        return null;
    }

    /** Page pageIndex (from 1) of pageSize rows: {total, rows}. */
    private static JsonObject page(JsonObject req, List<JsonObject> rows) {
        int size = Math.max(1, intOf(str(req, "pageSize")));
        int from = Math.min(rows.size(), (Math.max(1, intOf(str(req, "pageIndex"))) - 1) * size);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + size))) out.add(row);
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", out);
        return data;
    }

    private static JsonObject object(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static int intOf(String text) {
        try {
            return new BigDecimal(text.trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(Store.TIME);
    }

    /** A size x size PNG in one colour. */
    private static byte[] png(int rgb, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
