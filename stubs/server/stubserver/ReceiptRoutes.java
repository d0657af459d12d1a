// Stand-in for the merchant backend, which can't be had: e-receipts (risk rules, the shops and devices a receipt is paid to, creating, listing, closing and deleting receipts).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists (seed: receipt-data.json, receipt-order-data.json): "receiptRisks" {merchantNo,
 * riskMsgInfo, riskHoursLimit}; "merReceipts" {id, serialNo, merchantNo, receiptName,
 * receiptAmount, createType 0 fixed amount / 1 payer enters it, endTime, status 0 collecting / 1
 * closed, isShow 0 listed / 1 deleted (absent: 0), shopCode, shopName, createTime, ...};
 * "merReceiptOrders" {receiptSerialNo, orderStatus 1 paid, orderAmount}. Each answer is about the
 * merchant of the session.
 */
final class ReceiptRoutes {

    private ReceiptRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The notice a new receipt shows and the limit in hours: body.data {riskMsgInfo, riskHoursLimit}.
        server.route("merReceipt/getReceiptRiskInfo.do", ctx -> {
            JsonObject risk = store.find("receiptRisks", "merchantNo", ctx.merchantNo());
            if (risk == null) return fail("6101", "未开通收款单");
            JsonObject data = new JsonObject();
            data.addProperty("riskMsgInfo", str(risk, "riskMsgInfo"));
            data.addProperty("riskHoursLimit", str(risk, "riskHoursLimit"));
            return ok(data);
        });

        // The shops the account sees, each with its devices: [{shop_id, shop_code, shop_name,
        // merchant_no, shop_addr, deviceList: [{sn, device_name, shop_id, shop_code, shop_name}]}].
        server.route("mer/mershop/selectShopDeviceList.do", ctx -> {
            JsonArray data = new JsonArray();
            for (JsonObject shop : shops(store, ctx)) {
                JsonObject row = new JsonObject();
                row.addProperty("shop_id", str(shop, "shopId"));
                row.addProperty("shop_code", str(shop, "shopCode"));
                row.addProperty("shop_name", str(shop, "shopName"));
                row.addProperty("merchant_no", ctx.merchantNo());
                row.addProperty("shop_addr", str(shop, "address"));
                JsonArray devices = new JsonArray();
                for (JsonObject d : store.findAll("devices", "shopCode", str(shop, "shopCode"))) {
                    JsonObject device = new JsonObject();
                    device.addProperty("sn", str(d, "deviceNo"));
                    device.addProperty("device_name", str(d, "deviceName"));
                    device.addProperty("shop_id", str(shop, "shopId"));
                    device.addProperty("shop_code", str(shop, "shopCode"));
                    device.addProperty("shop_name", str(shop, "shopName"));
                    devices.add(device);
                }
                row.add("deviceList", devices);
                data.add(row);
            }
            return ok(data);
        });

        // A new receipt, collecting, paid to device sn of shop shopId: the stored row.
        server.route("merReceipt/addMerReceipt.do", ctx -> {
            if (!ctx.param("merchantNo").equals(ctx.merchantNo())) return fail("6102", "商户不存在");
            String name = ctx.param("receiptName").trim();
            if (name.isEmpty()) return fail("6103", "请输入收款内容");
            int createType = number(ctx.param("createType"));
            BigDecimal amount = Store.amount(ctx.param("receiptAmount"));
            if (createType != 0 && createType != 1 || createType == 0 && amount == null) return fail("6104", "请输入正确的金额");
            try {
                if (!LocalDateTime.parse(ctx.param("endTime"), Store.TIME).isAfter(LocalDateTime.now())) return fail("6105", "截止时间须晚于当前时间");
            } catch (DateTimeParseException e) {
                return fail("6105", "请选择截止时间");
            }
            JsonObject shop = null;
            for (JsonObject s : shops(store, ctx)) if (str(s, "shopId").equals(ctx.param("shopId"))) shop = s;
            JsonObject device = store.find("devices", "deviceNo", ctx.param("sn"));
            if (shop == null || device == null || !str(device, "shopCode").equals(str(shop, "shopCode"))) return fail("6106", "请选择收款门店");
            JsonObject r = new JsonObject();
            synchronized (store.list("merReceipts")) {
                int id = 0;
                for (JsonObject o : store.list("merReceipts")) id = Math.max(id, number(str(o, "id")));
                r.addProperty("id", id + 1);
                r.addProperty("serialNo", store.nextId("RC"));
                r.addProperty("merchantNo", ctx.merchantNo());
                r.addProperty("receiptName", name);
                r.addProperty("receiptAmount", createType == 0 ? amount : BigDecimal.ZERO);
                r.addProperty("createType", createType);
                r.addProperty("endTime", ctx.param("endTime"));
                r.addProperty("status", 0);
                r.addProperty("isShow", 0);
                r.addProperty("shopCode", str(shop, "shopCode"));
                r.addProperty("shopName", str(shop, "shopName"));
                r.addProperty("sn", ctx.param("sn"));
                r.addProperty("payLimit", ctx.param("payLimit"));
                r.addProperty("receiptRemark", ctx.param("receiptRemark"));
                r.add("itemVoList", ctx.params.has("itemVoList") ? ctx.params.get("itemVoList") : new JsonArray());
                r.addProperty("createTime", LocalDateTime.now().format(Store.TIME));
                store.list("merReceipts").add(r);
            }
            return ok(row(store, r));
        });

        // The merchant's receipts with isShow as asked, newest first; filtered by statusList,
        // receiptName (part of the name) and startTime..endTime (creation); paged by pageNum
        // (from 1) and pageSize: {total, rows}.
        server.route("merReceipt/queryMerReceiptPage.do", ctx -> {
            Set<Integer> statuses = null;
            JsonElement list = ctx.params.get("statusList");
            if (list != null && list.isJsonArray()) {
                statuses = new HashSet<>();
                for (JsonElement s : list.getAsJsonArray()) statuses.add(number(s.getAsString()));
            }
            int isShow = number(ctx.param("isShow"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : store.findAll("merReceipts", "merchantNo", ctx.merchantNo())) {
                String created = str(r, "createTime");
                if (number(str(r, "isShow")) != isShow
                        || statuses != null && !statuses.contains(number(str(r, "status")))
                        || !str(r, "receiptName").contains(ctx.param("receiptName"))
                        || !ctx.param("startTime").isEmpty() && created.compareTo(ctx.param("startTime")) < 0
                        || !ctx.param("endTime").isEmpty() && created.compareTo(ctx.param("endTime")) > 0) continue;
                mine.add(r);
            }
            mine.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")) != 0
                    ? str(b, "createTime").compareTo(str(a, "createTime")) : number(str(b, "id")) - number(str(a, "id")));
            JsonArray rows = new JsonArray();
            for (JsonObject r : ctx.page(mine, "pageNum", 10)) rows.add(row(store, r));
            JsonObject data = new JsonObject();
            data.addProperty("total", mine.size());
            data.add("rows", rows);
            return ok(data);
        });

        // Changes the status (0 collecting, 1 closed) and/or isShow (1 deletes it from the list)
        // of receipt id of the merchant.
        server.route("merReceipt/updateMerReceipt.do", ctx -> {
            JsonObject r = store.find("merReceipts", "id", String.valueOf(number(ctx.param("id"))));
            if (r == null || !str(r, "merchantNo").equals(ctx.merchantNo())) return fail("6107", "收款单不存在");
            int status = ctx.params.has("status") ? number(ctx.param("status")) : -1;
            int isShow = ctx.params.has("isShow") ? number(ctx.param("isShow")) : -1;
            if (status > 1 || isShow > 1 || status < 0 && isShow < 0) return fail("6108", "参数错误");
            if (status >= 0) r.addProperty("status", status);
            if (isShow >= 0) r.addProperty("isShow", isShow);
            return ok(null);
        });
    }

    /** A receipt as the app reads it, with the count and sum of its paid orders. */
    private static JsonObject row(Store store, JsonObject r) {
        JsonObject out = r.deepCopy();
        int count = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : store.findAll("merReceiptOrders", "receiptSerialNo", str(r, "serialNo"))) {
            if (number(str(o, "orderStatus")) != 1) continue;
            count++;
            sum = sum.add(Store.decimal(o, "orderAmount"));
        }
        out.addProperty("receiptOrderTotal", count);
        out.addProperty("receiptAmountTotal", sum);
        return out;
    }

    /** The shops the account sees: a shop account (userType "5") its own, else the merchant's. */
    private static List<JsonObject> shops(Store store, RequestContext ctx) {
        Set<String> own = new HashSet<>();
        if ("5".equals(str(ctx.user(), "userType"))) {
            for (String c : str(ctx.user(), "shopCodes").split(",")) if (!c.isEmpty()) own.add(c);
        }
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.shops()) {
            for (JsonObject shop : store.shops()) {
                boolean ofMerchant = !shop.has("merchantNo") || str(shop, "merchantNo").equals(ctx.merchantNo());
                if (ofMerchant && (own.isEmpty() || own.contains(str(shop, "shopCode")))) out.add(shop);
            }
        }
        return out;
    }

    /** A whole number sent as "1", 1 or 1.0; "" (absent) is 0, anything else -1. */
    private static int number(String text) {
        if (text.isEmpty()) return 0;
        try {
            return new BigDecimal(text.trim()).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return -1;
        }
    }
}
