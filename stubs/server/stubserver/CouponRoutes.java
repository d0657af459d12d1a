// Stand-in for the merchant backend, which can't be had: coupons — redeeming the coupons customers
// hold and the redemption records, the merchant's money-off coupons and their figures, and the
// page a coupon poster's QR code opens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists: "couponChecks" (merchant-data.json) the redemptions {uniqueKey, merchantNo, couponCode,
 * goodsCode, goodsName, goodsUrl, couponAmt, couponCount, orderId, createTime, checkTime,
 * checkStatusDesc, loginUsername, remark}; from coupon-data.json: "coupons" the coupons customers
 * hold {couponCode (12 characters, also what its QR code says), merchantNo, goods..., couponAmt
 * per piece, couponCount, orderId, createTime, status UNUSED/USED}, "couponMates" the money-off
 * coupons {id, merchantNo, title, withAmount, usedAmount, quota, tookCount, validStart,
 * validStartTime, validEndTime, audienceType, takeLimit, takeCount, status 1 running / 2 ended /
 * 3 expired, ...}, "couponTakes" the money-off coupons customers took {couponId, couponMateId,
 * buyerId, takeTime}, used when a SUCCESS trade names the couponId.
 */
final class CouponRoutes {
    private CouponRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The merchant's redemptions whose check day lies in [startTime, endTime], newest first,
        // paged by pageNum/pageSize, each page grouped by day: {totalCount, dataList: [{date,
        // count, totalAmt, detailList}]}.
        server.route("xlt/couponCheckRecord.do", ctx -> {
            String start = ctx.param("startTime"), end = ctx.param("endTime");
            List<JsonObject> checks = new ArrayList<>();
            for (JsonObject c : store.findAll("couponChecks", "merchantNo", ctx.param("merchant_no"))) {
                String day = str(c, "checkTime").substring(0, 10);
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) checks.add(c);
            }
            checks.sort((a, b) -> str(b, "checkTime").compareTo(str(a, "checkTime")));
            int size = Math.max(1, Integer.parseInt(ctx.param("pageSize")));
            int from = (Math.max(1, Integer.parseInt(ctx.param("pageNum"))) - 1) * size;
            JsonArray days = new JsonArray();
            JsonObject group = null;
            for (JsonObject c : checks.subList(Math.min(from, checks.size()), Math.min(from + size, checks.size()))) {
                String day = str(c, "checkTime").substring(0, 10);
                if (group == null || !str(group, "date").equals(day)) {
                    group = new JsonObject();
                    group.addProperty("date", day);
                    group.addProperty("count", 0);
                    group.addProperty("totalAmt", "0.00");
                    group.add("detailList", new JsonArray());
                    days.add(group);
                }
                group.addProperty("count", group.get("count").getAsInt() + 1);
                group.addProperty("totalAmt", Store.decimal(group, "totalAmt").add(Store.decimal(c, "couponAmt")).toPlainString());
                group.getAsJsonArray("detailList").add(c);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", checks.size());
            data.add("dataList", days);
            return ok(data);
        });

        // One redemption of the merchant, by uniqueKey.
        server.route("xlt/couponCheckDetailRecord.do", ctx -> {
            JsonObject c = store.find("couponChecks", "uniqueKey", ctx.param("uniqueKey"));
            if (c == null || !str(c, "merchantNo").equals(ctx.param("merchant_no"))) return fail("2001", "核销记录不存在");
            return ok(c);
        });

        // The caller's coupon that the code names, not yet redeemed: checkType 2 sends the typed
        // couponCode, 1 the scanned QR text as data (URL-encoded by the app).
        server.route("xlt/checkConfirm.do", ctx -> {
            JsonObject coupon = heldCoupon(store, ctx);
            Reply refused = refusal(coupon, ctx);
            if (refused != null) return refused;
            JsonObject data = new JsonObject();
            data.addProperty("couponCode", str(coupon, "couponCode"));
            data.addProperty("goodsName", str(coupon, "goodsName"));
            data.addProperty("count", str(coupon, "couponCount"));
            data.addProperty("couponAmt", str(coupon, "couponAmt"));
            data.addProperty("checkAmt", Store.decimal(coupon, "couponAmt")
                    .multiply(Store.decimal(coupon, "couponCount")).setScale(2, RoundingMode.HALF_UP).toPlainString());
            return ok(data);
        });

        // Redeems that coupon (with the remark): it is used from now on and joins the records.
        server.route("xlt/ticket.do", ctx -> {
            JsonObject coupon = heldCoupon(store, ctx);
            Reply refused = refusal(coupon, ctx);
            if (refused != null) return refused;
            coupon.addProperty("status", "USED");
            JsonObject check = new JsonObject();
            check.addProperty("uniqueKey", store.nextId("CK"));
            check.addProperty("merchantNo", str(coupon, "merchantNo"));
            for (String field : new String[]{"couponCode", "goodsCode", "goodsName", "goodsUrl", "couponAmt", "couponCount", "orderId", "createTime"}) {
                check.addProperty(field, str(coupon, field));
            }
            check.addProperty("checkTime", LocalDateTime.now().format(Store.TIME));
            check.addProperty("checkStatusDesc", "已核销");
            check.addProperty("loginUsername", str(ctx.user(), "username"));
            check.addProperty("remark", ctx.param("remark"));
            store.list("couponChecks").add(check);
            return ok(null);
        });

        // A new money-off coupon of the caller's merchant (createUser): "满withAmount减usedAmount",
        // quota pieces, valid validStartTime..validEndTime. Answers 1.
        server.route("mer/coupon/saveCouponMate", ctx -> {
            if (!ctx.param("createUser").equals(ctx.merchantNo())) return fail("2301", "无权为该商户发券");
            BigDecimal with = Store.amount(ctx.param("withAmount")), off = Store.amount(ctx.param("usedAmount"));
            if (with == null || off == null) return fail("2302", "请输入正确的金额");
            if (off.compareTo(with) >= 0) return fail("2303", "立减金额须小于单次消费金额");
            int quota = ctx.intParam("quota", 0);
            if (quota <= 0) return fail("2304", "请输入正确的发放数量");
            String start = ctx.param("validStartTime"), end = ctx.param("validEndTime");
            try {
                if (Store.millis(end) < Store.millis(start)) return fail("2305", "结束日期不能早于开始日期");
            } catch (RuntimeException badTime) {
                return fail("2305", "请输入可用时间");
            }
            int takeLimit = ctx.intParam("takeLimit", 1);
            if (takeLimit == 2 && ctx.intParam("takeCount", 0) <= 0) return fail("2306", "请输入限制领取次数");
            JsonObject mate = new JsonObject();
            mate.addProperty("id", Integer.parseInt(store.nextId("")));
            mate.addProperty("merchantNo", ctx.merchantNo());
            mate.addProperty("type", ctx.intParam("type", 1));
            mate.addProperty("title", ctx.param("title"));
            mate.addProperty("withAmount", with);
            mate.addProperty("usedAmount", off);
            mate.addProperty("quota", quota);
            mate.addProperty("tookCount", 0);
            mate.addProperty("validStart", ctx.intParam("validStart", 1));
            for (String field : new String[]{"validStartTime", "validEndTime", "giveStartTime", "giveEndTime", "createUserName"}) {
                mate.addProperty(field, ctx.param(field));
            }
            mate.addProperty("audienceType", ctx.intParam("audienceType", 1));
            mate.addProperty("takeLimit", takeLimit);
            mate.addProperty("takeCount", takeLimit == 2 ? ctx.intParam("takeCount", 0) : 0);
            mate.addProperty("status", 1);
            mate.addProperty("createTime", LocalDateTime.now().format(Store.TIME));
            store.list("couponMates").add(mate);
            return ok(1);
        });

        // Changes the status of the caller's money-off coupon id: a running one (1) can be ended (2).
        // Answers 1.
        server.route("mer/coupon/updateCouponMate", ctx -> {
            JsonObject mate = store.find("couponMates", "id", ctx.param("id"));
            if (mate == null || !str(mate, "merchantNo").equals(ctx.merchantNo())) return fail("2307", "优惠券不存在");
            if (!ctx.param("status").equals("2")) return fail("2308", "不支持的状态");
            if (!str(mate, "status").equals("1")) return fail("2309", "活动已结束");
            mate.addProperty("status", 2);
            return ok(1);
        });

        // The figures of the caller's money-off coupon couponMateId, or of all the merchant's
        // (createUser) taken in the last dayLimit days: taken, used (a SUCCESS trade names the
        // coupon), use rate in percent, and those trades' total, count and amount per trade.
        server.route("mer/coupon/couponStat", ctx -> {
            Set<String> mateIds = new HashSet<>();
            String one = ctx.param("couponMateId");
            for (JsonObject mate : store.findAll("couponMates", "merchantNo", ctx.merchantNo())) {
                if (one.isEmpty() || one.equals(str(mate, "id"))) mateIds.add(str(mate, "id"));
            }
            if (!one.isEmpty() && mateIds.isEmpty()) return fail("2307", "优惠券不存在");
            String since = ctx.param("dayLimit").isEmpty() ? ""
                    : LocalDate.now().minusDays(Math.max(0, ctx.intParam("dayLimit", 0) - 1)).toString();
            Set<String> taken = new HashSet<>();
            for (JsonObject take : store.list("couponTakes")) {
                if (mateIds.contains(str(take, "couponMateId")) && str(take, "takeTime").compareTo(since) >= 0) {
                    taken.add(str(take, "couponId"));
                }
            }
            Set<String> used = new HashSet<>();
            BigDecimal total = BigDecimal.ZERO;
            int orders = 0;
            for (JsonObject trade : store.trades()) {
                if (taken.contains(str(trade, "couponId")) && str(trade, "status").equals("SUCCESS")) {
                    used.add(str(trade, "couponId"));
                    total = total.add(Store.decimal(trade, "amount"));
                    orders++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("tookCount", taken.size());
            data.addProperty("usedCount", used.size());
            // Amounts as text ("18.50"), the way the app shows them.
            data.addProperty("usedRate", (taken.isEmpty() ? BigDecimal.ZERO.setScale(2)
                    : BigDecimal.valueOf(used.size() * 100L).divide(BigDecimal.valueOf(taken.size()), 2, RoundingMode.HALF_UP)).toPlainString());
            data.addProperty("orderAmount", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
            data.addProperty("orderCount", orders);
            data.addProperty("perCustomerTransaction", (orders == 0 ? BigDecimal.ZERO.setScale(2)
                    : total.divide(BigDecimal.valueOf(orders), 2, RoundingMode.HALF_UP)).toPlainString());
            return ok(data);
        });

        // GET: the page a coupon poster's QR code opens (a customer's phone: no login).
        byte[] receive = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>领取优惠券</title></head>"
                + "<body><h1>领取优惠券</h1><p>pages/coupon/receive</p></body></html>").getBytes(StandardCharsets.UTF_8);
        server.publicRoute("h5/pages/coupon/receive", ctx -> Reply.bytes("text/html; charset=utf-8", receive));
    }

    /** The coupon the request names: the typed couponCode (checkType 2) or the scanned data (1); or null. */
    private static JsonObject heldCoupon(Store store, RequestContext ctx) {
        String code;
        try {
            code = ctx.param("checkType").equals("1") ? URLDecoder.decode(ctx.param("data"), "UTF-8") : ctx.param("couponCode");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            code = "";
        }
        return store.find("coupons", "couponCode", code.trim());
    }

    /** Why the coupon can't be redeemed by the caller (unknown, another merchant's, used already), or null. */
    private static Reply refusal(JsonObject coupon, RequestContext ctx) {
        if (coupon == null || !str(coupon, "merchantNo").equals(ctx.merchantNo())) return fail("2002", "券码不存在");
        if (str(coupon, "status").equals("USED")) return fail("2003", "该券码已核销，请勿重复核销");
        return null;
    }
}
