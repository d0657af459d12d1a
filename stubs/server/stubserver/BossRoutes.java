// Stand-in for the merchant backend, which can't be had: the boss's figures (takings per period,
// per merchant and per store, by way of paying) and the manage page's days and their trades.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.decimal;
import static stubserver.Store.str;

/**
 * The boss's merchants are those of the login's accounts; a merchant's stores are its "shops" and
 * its trades Store.trades(merchantNo). A period "type" is 1 today, 2 yesterday, 3 the past week, 4
 * the past 30 days, 5 the past 90 days (today included). Takings are the SUCCESS trades; refunds
 * the REFUND ones; what arrives is takings less refunds and fees. The ways of paying: CONSUME
 * (payType CARD), ALIPAY, WECHAT, UNIONPAY.
 */
final class BossRoutes {
    private static final String[] PERIODS = {"todayTrade", "yesterdayTrade", "pastWeekTrade", "nearly30Trade", "nearly90Trade"};

    private BossRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The home page: count and takings of every period, over all the boss's merchants.
        server.route("mer/finance/totalTradeView.do", ctx -> {
            JsonObject data = new JsonObject();
            for (int type = 1; type <= PERIODS.length; type++) {
                List<JsonObject> paid = HomeRoutes.filter(trades(store, ctx, null, null, type), HomeRoutes::isPaid);
                JsonObject figures = new JsonObject();
                figures.addProperty("tradeCount", paid.size());
                figures.addProperty("tradeAmount", new BigDecimal(HomeRoutes.money(HomeRoutes.sum(paid))));
                data.add(PERIODS[type - 1], figures);
            }
            return ok(data);
        });

        // One period's figures over all the boss's merchants, of one merchant, or of one store.
        server.route("mer/finance/totalTradeDetail.do", ctx -> detail(store, ctx, null, null));
        server.route("mer/merManagement/getMerTradeDetail.do", ctx -> detail(store, ctx, ctx.param("merchant_no"), null));
        server.route("mer/shopManagement/getShopTradeDetail.do", ctx -> detail(store, ctx, ctx.param("merchant_no"), ctx.param("shop_code")));

        // The boss's merchants with their count and takings of the period.
        server.route("mer/merManagement/getMyMerAndTradeList.do", ctx -> {
            if (period(ctx) == null) return badType();
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, String> m : merchants(ctx).entrySet()) {
                JsonObject row = takings(trades(store, ctx, m.getKey(), null, period(ctx)));
                row.addProperty("merchantNo", m.getKey());
                row.addProperty("merName", m.getValue());
                rows.add(row);
            }
            return ok(rows);
        });

        // The boss's merchants, each with its stores and their count and takings of the period.
        server.route("mer/mershop/myShopList.do", ctx -> {
            if (period(ctx) == null) return badType();
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, String> m : merchants(ctx).entrySet()) {
                JsonArray shops = new JsonArray();
                for (JsonObject shop : shops(store, m.getKey())) {
                    JsonObject row = takings(trades(store, ctx, m.getKey(), str(shop, "shopCode"), period(ctx)));
                    row.addProperty("merchantNo", m.getKey());
                    row.addProperty("shopCode", str(shop, "shopCode"));
                    row.addProperty("shopName", str(shop, "shopName"));
                    shops.add(row);
                }
                JsonObject merchant = new JsonObject();
                merchant.addProperty("merchantNo", m.getKey());
                merchant.addProperty("merName", m.getValue());
                merchant.add("shopList", shops);
                rows.add(merchant);
            }
            return ok(rows);
        });

        // The manage page's trades of a time range (startDateTime, endDateTime "yyyyMMdd HH:mm")
        // of merchantNos, with the filters of the collection records, newest first, paged by
        // pageNum and pageSize: {totalCount, dataList [{orderId, merchantNo, payType 1 payment or
        // 2 refund, tradeTypeName, orderAmount, tradeTime}]}.
        server.route("mer/trade/queryTransDayList.do", ctx -> {
            List<JsonObject> found = filtered(store, ctx);
            JsonArray rows = new JsonArray();
            for (JsonObject t : ctx.page(found, "pageNum", 10)) {
                JsonObject detail = RefundContactsRoutes.tradeDetail(store, t);
                JsonObject row = new JsonObject();
                row.addProperty("orderId", str(t, "tradeNo"));
                row.addProperty("merchantNo", owner(store, t));
                row.addProperty("payType", HomeRoutes.isRefund(t) ? 2 : 1);
                row.addProperty("tradeTypeName", str(detail, "trade_type_name"));
                row.addProperty("orderAmount", str(detail, "order_amount"));
                row.addProperty("tradeTime", str(t, "time"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", found.size());
            data.add("dataList", rows);
            return ok(data);
        });
    }

    /**
     * The manage page's days (mer/trade/queryTransTotalList.do) of the trades found (filtered, the
     * same filters as queryTransDayList.do), newest first, paged by pageNum and pageSize:
     * [{transDate yyyy-MM-dd, totalCount, totalAmount (takings less refunds)}].
     */
    static JsonArray dayTotals(List<JsonObject> found, RequestContext ctx) {
        Map<String, List<JsonObject>> byDay = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject t : found) byDay.computeIfAbsent(str(t, "time").substring(0, 10), k -> new ArrayList<>()).add(t);
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : ctx.page(new ArrayList<>(byDay.entrySet()), "pageNum", 10)) {
            BigDecimal amount = HomeRoutes.sum(HomeRoutes.filter(day.getValue(), HomeRoutes::isPaid))
                    .subtract(HomeRoutes.sum(HomeRoutes.filter(day.getValue(), HomeRoutes::isRefund)));
            JsonObject row = new JsonObject();
            row.addProperty("transDate", day.getKey());
            row.addProperty("totalCount", day.getValue().size());
            row.addProperty("totalAmount", HomeRoutes.money(amount));
            rows.add(row);
        }
        return rows;
    }

    /** A period's overview and its figures per way of paying. */
    private static Reply detail(Store store, RequestContext ctx, String merchantNo, String shopCode) {
        Integer type = period(ctx);
        if (type == null) return badType();
        if (merchantNo != null && !merchants(ctx).containsKey(merchantNo)) return fail("5001", "商户不存在");
        if (shopCode != null && !shopCode.isEmpty() && !codes(shops(store, merchantNo)).contains(shopCode)) return fail("5002", "门店不存在");
        List<JsonObject> trades = trades(store, ctx, merchantNo, shopCode, type);
        JsonObject all = figures(trades);
        JsonObject overview = new JsonObject();
        overview.addProperty("orderCount", all.get("orderCount").getAsInt());
        overview.add("totalOrderAmount", all.get("orderAmount"));
        overview.add("orderFee", all.get("orderFee"));
        overview.add("totalActualAmount", all.get("actualAmount"));
        JsonObject classification = new JsonObject();
        for (String way : Arrays.asList("CONSUME", "ALIPAY", "WECHAT", "UNIONPAY")) {
            String payType = way.equals("CONSUME") ? "CARD" : way;
            classification.add(way, figures(HomeRoutes.filter(trades, t -> str(t, "payType").equals(payType))));
        }
        JsonObject data = new JsonObject();
        data.add("overview", overview);
        data.add("classification", classification);
        return ok(data);
    }

    /** Payments, refunds, fees (of the payments) and what arrives. */
    private static JsonObject figures(List<JsonObject> trades) {
        List<JsonObject> paid = HomeRoutes.filter(trades, HomeRoutes::isPaid);
        List<JsonObject> refunds = HomeRoutes.filter(trades, HomeRoutes::isRefund);
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonObject t : paid) fee = fee.add(decimal(t, "fee"));
        JsonObject o = new JsonObject();
        o.addProperty("orderCount", paid.size());
        o.addProperty("orderAmount", new BigDecimal(HomeRoutes.money(HomeRoutes.sum(paid))));
        o.addProperty("refundCount", refunds.size());
        o.addProperty("refundAmount", new BigDecimal(HomeRoutes.money(HomeRoutes.sum(refunds))));
        o.addProperty("orderFee", new BigDecimal(HomeRoutes.money(fee)));
        o.addProperty("actualAmount", new BigDecimal(HomeRoutes.money(HomeRoutes.sum(paid).subtract(HomeRoutes.sum(refunds)).subtract(fee))));
        return o;
    }

    /** {tradeCount, tradeAmount} of the payments among the trades. */
    private static JsonObject takings(List<JsonObject> trades) {
        List<JsonObject> paid = HomeRoutes.filter(trades, HomeRoutes::isPaid);
        JsonObject o = new JsonObject();
        o.addProperty("tradeCount", paid.size());
        o.addProperty("tradeAmount", HomeRoutes.money(HomeRoutes.sum(paid)));
        return o;
    }

    /** The merchants of the login's accounts, number to name. */
    private static Map<String, String> merchants(RequestContext ctx) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonObject a : ctx.session.accounts) out.putIfAbsent(str(a, "merchantNo"), str(a, "merchantName"));
        return out;
    }

    /** A merchant's shops (a shop naming no merchant is the seed merchant's). */
    private static List<JsonObject> shops(Store store, String merchantNo) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.shops()) {
            for (JsonObject shop : store.shops()) if (owner(store, shop).equals(merchantNo)) out.add(shop);
        }
        return out;
    }

    private static List<String> codes(List<JsonObject> shops) {
        List<String> out = new ArrayList<>();
        for (JsonObject shop : shops) out.add(str(shop, "shopCode"));
        return out;
    }

    /** The merchant of a shop, a device or a trade. */
    static String owner(Store store, JsonObject item) {
        JsonObject o = item.has("merchantNo") ? item : store.find("shops", "shopCode", str(item, "shopCode"));
        return o != null && o.has("merchantNo") ? str(o, "merchantNo") : str(store.merchant, "merchantNo");
    }

    /**
     * The trades of the period: of one merchant of the boss (all of them when null), and of one
     * store when shopCode is given.
     */
    private static List<JsonObject> trades(Store store, RequestContext ctx, String merchantNo, String shopCode, int type) {
        LocalDateTime today = LocalDate.now().atStartOfDay();
        LocalDateTime from = today.minusDays(new int[]{0, 1, 6, 29, 89}[type - 1]);
        LocalDateTime to = type == 2 ? today : today.plusDays(1);
        List<JsonObject> out = new ArrayList<>();
        for (String m : merchants(ctx).keySet()) {
            if (merchantNo != null && !merchantNo.equals(m)) continue;
            for (JsonObject t : store.trades(m)) {
                boolean ofShop = shopCode == null || shopCode.isEmpty() || shopCode.equals(str(t, "shopCode"));
                if (ofShop && HomeRoutes.within(t, from, to)) out.add(t);
            }
        }
        return out;
    }

    /** The boss's merchants among merchantNos ("a,b"), or all of them when none is given. */
    static List<String> wanted(RequestContext ctx) {
        List<String> asked = new ArrayList<>();
        for (String m : ctx.param("merchantNos").split(",")) if (!m.trim().isEmpty()) asked.add(m.trim());
        List<String> out = new ArrayList<>();
        for (String m : merchants(ctx).keySet()) if (asked.isEmpty() || asked.contains(m)) out.add(m);
        return out;
    }

    /** The period type 1 to 5, or null. */
    private static Integer period(RequestContext ctx) {
        int type = ctx.intParam("type", 0);
        return type >= 1 && type <= PERIODS.length ? type : null;
    }

    private static Reply badType() {
        return fail("5003", "统计时段不正确");
    }

    /**
     * The boss's trades (of merchantNos, "a,b", when given) passing the collection records' filters
     * and within startDateTime and endDateTime, newest first.
     */
    static List<JsonObject> filtered(Store store, RequestContext ctx) {
        String start = ctx.param("startDateTime").replaceAll("\\D", ""), end = ctx.param("endDateTime").replaceAll("\\D", "");
        List<JsonObject> out = new ArrayList<>();
        for (String m : wanted(ctx)) {
            for (JsonObject t : store.trades(m)) {
                String minute = str(t, "time").replaceAll("\\D", "").substring(0, 12);
                boolean inRange = (start.length() < 12 || minute.compareTo(start.substring(0, 12)) >= 0)
                        && (end.length() < 12 || minute.compareTo(end.substring(0, 12)) <= 0);
                if (inRange && RecordsRoutes.matches(ctx, t)) out.add(t);
            }
        }
        out.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return out;
    }
}
