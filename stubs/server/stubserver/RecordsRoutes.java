// Stand-in for the merchant backend, which can't be had: the card bag (the merchant's withdrawal
// cards), the account's user name, collection records by date and one asset-account entry.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;
import static stubserver.Store.millis;

/**
 * Lists (seed: records-data.json): "withdrawalCards" {id, merchantNo, bank_company_name,
 * id_card_no, bank_no, bank_province, bank_city, bank_name, bank_sub_name, bank_sub_code,
 * bank_mobile}. Collection records come from merchant-data.json's "trades" (this merchant's, all
 * settled T1) with RefundContactsRoutes' "refunds"; the devices' categories from "devices"; an
 * asset entry from the trades, the refunds and WithdrawLimitRoutes' "withdrawals".
 */
final class RecordsRoutes {

    private RecordsRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // ---- the card bag ----

        // The merchant's withdrawal cards, oldest first.
        server.route("mer/mersettle/queryMerWithdrawalSettleInfo.do", ctx -> {
            JsonArray cards = new JsonArray();
            for (JsonObject c : store.findAll("withdrawalCards", "merchantNo", ctx.merchantNo())) cards.add(c);
            return ok(cards);
        });

        // A new card: holder, a 12 to 19 digit number, bank and an 11 digit phone are needed.
        server.route("mer/mersettle/insertMerWithdrawalSettleInfo.do", ctx -> {
            if (ctx.param("bank_company_name").trim().isEmpty()) return fail("6001", "请输入开户名");
            if (!ctx.param("bank_no").matches("\\d{12,19}")) return fail("6002", "银行卡号格式不正确");
            if (ctx.param("bank_name").trim().isEmpty()) return fail("6003", "请选择开户银行");
            if (!ctx.param("bank_mobile").matches("1\\d{10}")) return fail("6004", "预留手机号格式不正确");
            for (JsonObject c : store.findAll("withdrawalCards", "merchantNo", ctx.merchantNo())) {
                if (str(c, "bank_no").equals(ctx.param("bank_no"))) return fail("6005", "该银行卡已添加");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", Integer.parseInt(store.nextId("")));
            card.addProperty("merchantNo", ctx.merchantNo());
            for (String field : Arrays.asList("bank_company_name", "id_card_no", "bank_no", "bank_province", "bank_city",
                    "bank_name", "bank_sub_name", "bank_sub_code", "bank_mobile")) {
                card.addProperty(field, ctx.param(field));
            }
            store.list("withdrawalCards").add(card);
            return ok(null);
        });

        // Removes one of the merchant's cards, by id.
        server.route("mer/mersettle/deleteMerWithdrawalSettleInfo.do", ctx -> {
            for (JsonObject c : store.findAll("withdrawalCards", "id", ctx.param("id"))) {
                if (str(c, "merchantNo").equals(ctx.merchantNo())) {
                    store.list("withdrawalCards").remove(c);
                    return ok(null);
                }
            }
            return fail("6006", "银行卡不存在");
        });

        // ---- the account ----

        // The signed-in account's user name: {userName}.
        server.route("mer/basic/getUserName.do", ctx -> {
            JsonObject data = new JsonObject();
            data.addProperty("userName", str(ctx.user(), "username"));
            return ok(data);
        });

        // ---- collection records ----

        // The devices of the merchants merchantNos (all the caller's when none) by product category
        // (deviceType): [{productCategoryName, deviceList [{sn, deviceName}]}].
        server.route("mer/trade/getDeviceSortByProductCategory.do", ctx -> {
            Map<String, JsonArray> byType = new LinkedHashMap<>();
            List<String> merchants = BossRoutes.wanted(ctx);
            synchronized (store.devices()) {
                for (JsonObject d : store.devices()) {
                    if (!merchants.contains(BossRoutes.owner(store, d))) continue;
                    JsonObject device = new JsonObject();
                    device.addProperty("sn", str(d, "deviceNo"));
                    device.addProperty("deviceName", str(d, "deviceName"));
                    byType.computeIfAbsent(str(d, "deviceType"), k -> new JsonArray()).add(device);
                }
            }
            JsonArray categories = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
                JsonObject category = new JsonObject();
                category.addProperty("productCategoryName", categoryName(e.getKey()));
                category.add("deviceList", e.getValue());
                categories.add(category);
            }
            return ok(categories);
        });

        // The caller's trades (BossRoutes.filtered) matching the filter, newest first, paged by
        // pageNum (from 1) and pageSize: {totalCount (the days found, as dataList pages them),
        // secordList {date: [record]}}; each record carries its date's totals over all matching
        // trades (total_trade_count, order_total_actual_amount: takings less refunds).
        server.route("mer/trade/queryTransTotalList.do", ctx -> {
            List<JsonObject> found = BossRoutes.filtered(store, ctx);
            Map<String, Integer> dayCount = new LinkedHashMap<>();
            Map<String, BigDecimal> dayAmount = new LinkedHashMap<>();
            for (JsonObject t : found) {
                String day = str(t, "time").substring(0, 10);
                dayCount.merge(day, 1, Integer::sum);
                dayAmount.merge(day, RefundContactsRoutes.refundable(store, t), BigDecimal::add);
            }
            JsonObject byDate = new JsonObject();
            for (JsonObject t : ctx.page(found, "pageNum", 10)) {
                String day = str(t, "time").substring(0, 10);
                if (!byDate.has(day)) byDate.add(day, new JsonArray());
                byDate.getAsJsonArray(day).add(record(store, t, dayCount.get(day), dayAmount.get(day)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", dayCount.size());
            data.add("secordList", byDate);
            data.add("dataList", BossRoutes.dayTotals(found, ctx));
            return ok(data);
        });

        // ---- the asset account ----

        // One entry of the account, by uuid: a payment (its tradeNo), a refund (its
        // refundOrderId) or one of the merchant's withdrawals (its settleTransNo).
        server.route("mer/withdraw/queryTransDetail", ctx -> {
            String uuid = ctx.param("uuid");
            JsonObject trade = store.find("trades", "tradeNo", uuid);
            if (trade != null) return ok(entry(str(trade, "amount"), "收款", uuid, str(trade, "time")));
            JsonObject refund = store.find("refunds", "refundOrderId", uuid);
            if (refund != null) return ok(entry(str(refund, "amount"), "退款", uuid, str(refund, "time")));
            JsonObject w = store.find("withdrawals", "settleTransNo", uuid);
            if (w != null && str(w, "merchantNo").equals(ctx.merchantNo())) {
                return ok(entry(str(w, "transAmtTotal"), "提现", uuid, str(w, "createdAt")));
            }
            return fail("7001", "记录不存在");
        });
    }

    /** Whether a trade passes the request's filters (an account of one shop sees only that shop). */
    static boolean matches(RequestContext ctx, JsonObject t) {
        String ownShop = str(ctx.user(), "shopCode");
        if (!ownShop.isEmpty() && !ownShop.equals(str(t, "shopCode"))) return false;
        if (!ctx.param("shop_code").isEmpty() && !ctx.param("shop_code").equals(str(t, "shopCode"))) return false;
        String payType = "CONSUME".equals(ctx.param("trade_type")) ? "CARD" : ctx.param("trade_type");
        if (!payType.isEmpty() && !payType.equals(str(t, "payType"))) return false;
        if (!ctx.param("order_status").isEmpty() && !ctx.param("order_status").equals(orderStatus(t))) return false;
        if (!ctx.param("operater_no").isEmpty() && !ctx.param("operater_no").equals(str(t, "operatorNo"))) return false;
        if (!ctx.param("settle_type").isEmpty() && !"T1".equals(ctx.param("settle_type"))) return false;
        if (!ctx.param("sn").isEmpty() && !Arrays.asList(ctx.param("sn").split(",")).contains(str(t, "deviceNo"))) return false;
        String minute = str(t, "time").replaceAll("\\D", "").substring(0, 12);
        String start = minute(ctx.param("startDate"), "0000"), end = minute(ctx.param("endDate"), "2359");
        return (start.isEmpty() || minute.compareTo(start) >= 0) && (end.isEmpty() || minute.compareTo(end) <= 0);
    }

    /** A filter time ("yyyyMMdd HH:mm", or a day) as yyyyMMddHHmm; "" for none. */
    private static String minute(String time, String dayTime) {
        String digits = time.replaceAll("\\D", "");
        if (digits.length() < 8) return "";
        return digits.length() >= 12 ? digits.substring(0, 12) : digits.substring(0, 8) + dayTime;
    }

    /** "00" paid, "03" refunded, "02" failed. */
    private static String orderStatus(JsonObject t) {
        switch (str(t, "status")) {
            case "REFUND": return "03";
            case "FAIL": return "02";
            default: return "00";
        }
    }

    private static JsonObject record(Store store, JsonObject t, int dayCount, BigDecimal dayAmount) {
        JsonObject detail = RefundContactsRoutes.tradeDetail(store, t);
        JsonObject r = new JsonObject();
        r.addProperty("order_id", str(t, "tradeNo"));
        r.addProperty("trade_type", str(t, "payType"));
        r.addProperty("trade_type_name", str(detail, "trade_type_name"));
        r.addProperty("order_amount", str(detail, "order_amount"));
        r.addProperty("order_status", orderStatus(t));
        r.addProperty("shop_name", str(detail, "shop_name"));
        r.addProperty("device_name", str(detail, "device_name"));
        r.addProperty("mini_url", "");
        r.addProperty("trade_time", str(t, "time"));
        r.addProperty("pay_type", "1");
        r.addProperty("settle_type", "T1");
        r.addProperty("df_status_desc", "");
        r.addProperty("total_trade_count", dayCount);
        r.addProperty("order_total_actual_amount", dayAmount.setScale(2).toPlainString());
        return r;
    }

    private static String categoryName(String deviceType) {
        switch (deviceType) {
            case "POS": return "POS机";
            case "QRCODE": return "收款码牌";
            case "SPEAKER": return "云音箱";
            default: return deviceType;
        }
    }

    private static JsonObject entry(String amount, String desc, String uuid, String time) {
        JsonObject e = new JsonObject();
        e.addProperty("amount", new BigDecimal(amount).setScale(2).toPlainString());
        e.addProperty("translogTypeDesc", desc);
        e.addProperty("transLogNo", uuid);
        e.addProperty("translogDate", millis(time));
        return e;
    }
}
