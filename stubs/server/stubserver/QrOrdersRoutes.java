// Stand-in for the merchant backend, which can't be had: QR-order receipt printers, delivery and pick-up settings, orders and the stores' order ranking.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.decimal;
import static stubserver.Store.str;

/**
 * Lists (seed: qr-orders-data.json): "printFirms" {firmId, firmName, firmShowName, deviceType};
 * "printDevices" {deviceId, sn, key, firmId, and once bound to a store: storeId, merchantNo,
 * shopName, deviceName, the settings of wop/device/sprt/create}, the printers the makers sold,
 * bound or not; "printItems" {type 1 kitchen / 2 counter receipt, position H/B/F, name, desc, val,
 * enable, isMust}, the lines a receipt may print, offered for each order category 0, 1, 2;
 * "qrOrders" {orderId, storeId, merchantNo, bizNo, oid (the payment's trade), takeNo, boardNo,
 * seats, orderStatus, orderCategory, orderCheckType, notifyStatus, orderAmountBase (yuan),
 * createTime, orderItemList [{orderItemId, productName, productNum, productPrice (line total),
 * minPurchaseCount}], orderDelivery; remindCategory once a take-meal notice went out}. Written
 * here: "qrPrintJobs" {orderId, type, sn, time}, and the delivery settings on the "qrOrderStores"
 * store: deliveryModel, deliveryArea, packingFee, deliveryFee, deliveryAmount, offline, targetDate,
 * selfPackingFee.
 * <p>
 * An order counts as paid with orderStatus 1, 5, 7 or 8 and as refunded with 4 (paid() /
 * refunded()); ordersOf() gives a store's orders of the period that date, endDate and unit name.
 */
final class QrOrdersRoutes {
    private static final List<Integer> PAID = Arrays.asList(1, 5, 7, 8);
    /** The statuses of each tab of the order list (its orderType filter). */
    private static final Map<String, List<Integer>> TABS = new HashMap<>();

    static {
        TABS.put("4", Arrays.asList(0));               // not paid
        TABS.put("5", PAID);                           // paid
        TABS.put("1", Arrays.asList(1, 5, 7));         // pick-up and delivery orders under way
        TABS.put("2", Arrays.asList(8));               // pick-up and delivery orders done
        TABS.put("3", Arrays.asList(-1, 2, 3, 4, 6));  // closed and refunded
    }

    private QrOrdersRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // ---- printers ----

        // The store's printers of deviceType, paged by pageIndex (from 1) and pageSize: {rows, total}.
        server.route("wop/device/page/query", ctx -> {
            if (own(store, ctx, ctx.param("storeId")) == null) return fail("2101", "门店不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : store.findAll("printDevices", "storeId", ctx.param("storeId"))) {
                if (!ctx.params.has("deviceType") || ctx.param("deviceType").equals(str(d, "deviceType"))) rows.add(d);
            }
            return ok(page(ctx, rows));
        });

        server.route("wop/device/getFirmInfo", ctx -> ok(array(store.list("printFirms"))));

        // The maker of the printer sn, if it is not bound to a store yet.
        server.route("wop/device/queryDeviceBySn", ctx -> {
            JsonObject d = store.find("printDevices", "sn", ctx.param("sn").trim());
            if (d == null) return fail("2301", "未查询到该设备");
            if (!str(d, "storeId").isEmpty()) return fail("2302", "该设备已被绑定");
            JsonObject firm = store.find("printFirms", "firmId", str(d, "firmId"));
            return firm == null ? fail("2301", "未查询到该设备") : ok(firm);
        });

        // Binds the unbound printer device.sn of the maker device.firmId to the store device.storeId,
        // with its name and settings.
        server.route("wop/device/sprt/create", ctx -> {
            JsonObject in = device(ctx);
            if (own(store, ctx, str(in, "storeId")) == null) return fail("2101", "门店不存在");
            JsonObject d = store.find("printDevices", "sn", str(in, "sn"));
            if (d == null) return fail("2301", "未查询到该设备");
            if (!str(d, "storeId").isEmpty()) return fail("2302", "该设备已被绑定");
            if (!str(d, "firmId").equals(str(in, "firmId"))) return fail("2303", "设备品牌不符");
            String error = settings(d, in);
            if (error != null) return fail("2304", error);
            d.addProperty("storeId", str(in, "storeId"));
            d.addProperty("merchantNo", ctx.merchantNo());
            d.addProperty("shopName", str(in, "shopName"));
            d.addProperty("deviceType", "SPRT");
            return ok(null);
        });

        // Changes the settings of the store's printer device.deviceId.
        server.route("wop/device/modify", ctx -> {
            JsonObject in = device(ctx);
            JsonObject d = store.find("printDevices", "deviceId", str(in, "deviceId"));
            if (d == null || own(store, ctx, str(d, "storeId")) == null) return fail("2301", "未查询到该设备");
            String error = settings(d, in);
            return error != null ? fail("2304", error) : ok(null);
        });

        // Unbinds the printer sn from its store, dropping its name and settings.
        server.route("wop/device/unbind", ctx -> {
            JsonObject d = store.find("printDevices", "sn", ctx.param("sn"));
            if (d == null || own(store, ctx, str(d, "storeId")) == null) return fail("2301", "未查询到该设备");
            for (String f : new ArrayList<>(d.keySet())) {
                if (!Arrays.asList("deviceId", "sn", "key", "firmId", "firmShowName").contains(f)) d.remove(f);
            }
            return ok(null);
        });

        // The lines a receipt of type can print, by position: {H, B, F}; those the printer
        // deviceId keeps for that receipt when it has its own.
        server.route("wop/device/printItem/query", ctx -> {
            String list = "2".equals(ctx.param("type")) ? "checkPrintItemList" : "makePrintItemList";
            JsonObject d = store.find("printDevices", "deviceId", ctx.param("deviceId"));
            List<JsonObject> items = new ArrayList<>();
            if (d != null && own(store, ctx, str(d, "storeId")) != null && d.has(list)) {
                for (JsonElement e : d.getAsJsonArray(list)) items.add(e.getAsJsonObject());
            } else {
                int id = 0;
                for (JsonObject item : store.findAll("printItems", "type", ctx.param("type").isEmpty() ? "1" : ctx.param("type"))) {
                    for (int category = 0; category < 3; category++) {
                        JsonObject copy = item.deepCopy();
                        copy.addProperty("itemId", ++id);
                        copy.addProperty("orderCategory", category);
                        items.add(copy);
                    }
                }
            }
            JsonObject data = new JsonObject();
            for (String position : new String[]{"H", "B", "F"}) {
                JsonArray part = new JsonArray();
                for (JsonObject item : items) if (position.equals(str(item, "position"))) part.add(item);
                data.add(position, part);
            }
            return ok(data);
        });

        // ---- delivery and pick-up ----

        // The store's name and address, and the content of its take-out QR code.
        server.route("wop/store/query/wl", ctx -> {
            JsonObject s = own(store, ctx, ctx.param("storeId"));
            if (s == null) return fail("2101", "门店不存在");
            JsonObject data = new JsonObject();
            data.addProperty("storeName", str(s, "storeName"));
            data.addProperty("storeBusinessAddress", str(s, "storeBusinessAddress"));
            data.addProperty("sn", server.baseUrl() + "wop/takeout?storeId=" + str(s, "storeId"));
            return ok(data);
        });

        // A plain page for the take-out QR code's address.
        server.route("wop/takeout", ctx -> Reply.bytes("text/html; charset=utf-8",
                "<html><head><title>外卖点餐</title></head><body>wop/takeout</body></html>".getBytes(StandardCharsets.UTF_8)));

        // The store's delivery and pick-up settings.
        server.route("wop/delivery/query", ctx -> {
            JsonObject s = own(store, ctx, ctx.param("storeId"));
            if (s == null) return fail("2101", "门店不存在");
            JsonObject data = new JsonObject();
            data.addProperty("deliveryArea", str(s, "deliveryArea"));
            for (String f : new String[]{"packingFee", "deliveryFee", "deliveryAmount", "selfPackingFee"}) {
                data.addProperty(f, decimal(s, f));
            }
            data.addProperty("targetDate", str(s, "targetDate"));
            return ok(data);
        });

        // Delivery (deliveryModel 1 by the store, with deliveryArea, packingFee, deliveryFee and the
        // least amount deliveryAmount; 0 none) or pick-up (offline 1 on, with selfPackingFee and
        // targetDate "first,last" days from today, 0 to 7; 0 off). Fees are amounts of 0 or more.
        server.route("wop/delivery/create", ctx -> {
            JsonObject s = own(store, ctx, ctx.param("storeId"));
            if (s == null) return fail("2101", "门店不存在");
            boolean delivery = ctx.params.has("deliveryModel");
            String on = ctx.param(delivery ? "deliveryModel" : "offline");
            if (!on.matches("[01]")) return fail("2105", "参数错误");
            String[] fees = delivery ? new String[]{"packingFee", "deliveryFee", "deliveryAmount"} : new String[]{"selfPackingFee"};
            if (on.equals("1")) {
                for (String f : fees) if (fee(ctx.param(f)) == null) return fail("2401", "请输入正确的金额");
                if (delivery && ctx.param("deliveryArea").trim().isEmpty()) return fail("2402", "请设置配送范围");
                if (!delivery && !days(ctx.param("targetDate"))) return fail("2403", "请选择正确的预订日期");
                for (String f : fees) s.addProperty(f, fee(ctx.param(f)).toPlainString());
                if (delivery) s.addProperty("deliveryArea", ctx.param("deliveryArea").trim());
                else s.addProperty("targetDate", ctx.param("targetDate"));
            }
            s.addProperty(delivery ? "deliveryModel" : "offline", Integer.parseInt(on));
            return ok(null);
        });

        // ---- orders ----

        // The store's orders created from startDateTime to endDateTime, of the tab orderType, the
        // orderCategory and the table boardNo when given; newest first, paged by pageIndex and
        // pageSize: {rows, total}.
        server.route("wop/order/store/page/query", ctx -> {
            if (own(store, ctx, ctx.param("storeId")) == null) return fail("2101", "门店不存在");
            List<Integer> tab = TABS.get(ctx.param("orderType"));
            String from = ctx.param("startDateTime"), to = ctx.param("endDateTime");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : store.findAll("qrOrders", "storeId", ctx.param("storeId"))) {
                String time = str(o, "createTime");
                if (!from.isEmpty() && time.compareTo(from) < 0 || !to.isEmpty() && time.compareTo(to) > 0) continue;
                if (tab != null && !tab.contains(o.get("orderStatus").getAsInt())) continue;
                if (ctx.params.has("orderCategory") && !ctx.param("orderCategory").equals(str(o, "orderCategory"))) continue;
                if (ctx.params.has("boardNo") && !str(o, "boardNo").contains(ctx.param("boardNo"))) continue;
                rows.add(o);
            }
            rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            return ok(page(ctx, rows));
        });

        // Closes the store's unpaid order orderId: orderStatus 3 cancelled, or 1 paid elsewhere.
        server.route("wop/order/updateOrderStatus", ctx -> {
            JsonObject o = order(store, ctx, ctx.param("orderId"));
            if (o == null) return fail("2501", "订单不存在");
            if (!ctx.param("orderStatus").matches("1|3")) return fail("2105", "参数错误");
            if (o.get("orderStatus").getAsInt() != 0) return fail("2502", "订单状态已变更");
            o.addProperty("orderStatus", ctx.intParam("orderStatus", 0));
            return ok(null);
        });

        // Tells the customer of the order bizNo to take the meal: a delivery notice for orderCategory 2,
        // else a pick-up notice (kept as remindCategory); a category not the order's is refused.
        server.route("wop/order/push/takeMealRemind", ctx -> {
            JsonObject o = find(store, ctx, "bizNo", ctx.param("bizNo"));
            if (o == null) return fail("2501", "订单不存在");
            if (ctx.params.has("orderCategory") && !ctx.param("orderCategory").equals(str(o, "orderCategory"))) {
                return fail("2503", "订单类型不符");
            }
            o.addProperty("notifyStatus", 1);
            o.addProperty("remindCategory", ctx.params.has("orderCategory") ? ctx.param("orderCategory") : "0");
            return ok(null);
        });

        // Prints the kitchen (type "M") or counter ("C") receipt of the order on each printer of
        // the store that prints it.
        server.route("wop/order/print", ctx -> {
            JsonObject o = find(store, ctx, "orderId", ctx.param("orderId"));
            if (o == null) return fail("2501", "订单不存在");
            if (!ctx.param("type").matches("[MC]")) return fail("2105", "参数错误");
            int printed = 0;
            for (JsonObject d : store.findAll("printDevices", "storeId", str(o, "storeId"))) {
                String route = str(d, "sprtRoute");
                if (!route.equals("A") && !route.equals(ctx.param("type"))) continue;
                JsonObject job = new JsonObject();
                job.addProperty("orderId", str(o, "orderId"));
                job.addProperty("type", ctx.param("type"));
                job.addProperty("sn", str(d, "sn"));
                job.addProperty("time", LocalDateTime.now().format(Store.TIME));
                store.list("qrPrintJobs").add(job);
                printed++;
            }
            return printed == 0 ? fail("2504", "门店暂无可用的打印机") : ok(null);
        });

        // Takes dishes back from the unpaid order orderId: orderItemList [{orderItemId, productNum}]
        // keeps those dishes with at most as many as before (the others go); each line's price
        // and the order's amount follow.
        server.route("wop/order/orderItemBack", ctx -> {
            JsonObject o = find(store, ctx, "orderId", ctx.param("orderId"));
            if (o == null) return fail("2501", "订单不存在");
            if (o.get("orderStatus").getAsInt() != 0) return fail("2502", "订单状态已变更");
            JsonElement list = ctx.params.get("orderItemList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return fail("2505", "不支持全部退菜");
            JsonArray kept = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject back = e.getAsJsonObject();
                JsonObject item = null;
                for (JsonElement i : o.getAsJsonArray("orderItemList")) {
                    if (str(i.getAsJsonObject(), "orderItemId").equals(str(back, "orderItemId"))) item = i.getAsJsonObject().deepCopy();
                }
                int had = item == null ? 0 : item.get("productNum").getAsInt();
                int now = back.has("productNum") ? back.get("productNum").getAsInt() : 0;
                if (item == null || now < 1 || now > had) return fail("2506", "退菜数量有误");
                BigDecimal price = decimal(item, "productPrice").multiply(BigDecimal.valueOf(now))
                        .divide(BigDecimal.valueOf(had), 2, RoundingMode.HALF_UP);
                item.addProperty("productNum", now);
                item.addProperty("productPrice", price.toPlainString());
                total = total.add(price);
                kept.add(item);
            }
            o.add("orderItemList", kept);
            o.addProperty("orderAmountBase", total.setScale(2).toPlainString());
            return ok(null);
        });

        // The merchant's stores ranked by their paid orders' amount in the period of date, endDate
        // and unit: [{storeName, totalCount, totalAmountBase}].
        server.route("wop/order/orderSummary", ctx -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : store.findAll("qrOrderStores", "merchantNo", ctx.merchantNo())) {
                int count = 0;
                BigDecimal amount = BigDecimal.ZERO;
                for (JsonObject o : ordersOf(store, str(s, "storeId"), ctx)) {
                    if (!paid(o)) continue;
                    count++;
                    amount = amount.add(decimal(o, "orderAmountBase"));
                }
                JsonObject row = new JsonObject();
                row.addProperty("storeName", str(s, "storeName"));
                row.addProperty("totalCount", count);
                row.addProperty("totalAmountBase", amount.setScale(2).toPlainString());
                rows.add(row);
            }
            rows.sort((a, b) -> decimal(b, "totalAmountBase").compareTo(decimal(a, "totalAmountBase")));
            return ok(array(rows));
        });
    }

    static boolean paid(JsonObject order) {
        return PAID.contains(order.get("orderStatus").getAsInt());
    }

    static boolean refunded(JsonObject order) {
        return order.get("orderStatus").getAsInt() == 4;
    }

    /**
     * The orders of the store created in the period of the request: unit "d" the day of date,
     * "w" date to endDate (the six days after date when none is sent), "m" the month of date
     * (dates as "yyyy-MM-dd ..." ).
     */
    static List<JsonObject> ordersOf(Store store, String storeId, RequestContext ctx) {
        LocalDate from = LocalDate.parse(day(ctx.param("date"), LocalDate.now().toString()));
        LocalDate to = from;
        if ("m".equals(ctx.param("unit"))) {
            from = from.withDayOfMonth(1);
            to = from.plusMonths(1).minusDays(1);
        } else if ("w".equals(ctx.param("unit"))) {
            to = LocalDate.parse(day(ctx.param("endDate"), from.plusDays(6).toString()));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.findAll("qrOrders", "storeId", storeId)) {
            LocalDate created = LocalDate.parse(str(o, "createTime").substring(0, 10));
            if (!created.isBefore(from) && !created.isAfter(to)) out.add(o);
        }
        return out;
    }

    private static String day(String time, String fallback) {
        return time.length() >= 10 ? time.substring(0, 10) : fallback;
    }

    /** The store storeId if it is one of the caller's merchant, else null. */
    private static JsonObject own(Store store, RequestContext ctx, String storeId) {
        JsonObject s = store.find("qrOrderStores", "storeId", storeId);
        return s != null && str(s, "merchantNo").equals(ctx.merchantNo()) ? s : null;
    }

    /** The order whose field has the value, in a store of the caller's merchant, else null. */
    private static JsonObject find(Store store, RequestContext ctx, String field, String value) {
        JsonObject o = store.find("qrOrders", field, value);
        return o != null && own(store, ctx, str(o, "storeId")) != null ? o : null;
    }

    /** The order orderId of the store the request names, else null. */
    private static JsonObject order(Store store, RequestContext ctx, String orderId) {
        JsonObject o = find(store, ctx, "orderId", orderId);
        return o != null && str(o, "storeId").equals(ctx.param("storeId")) ? o : null;
    }

    /** The printer the request sends under "device". */
    private static JsonObject device(RequestContext ctx) {
        JsonElement d = ctx.params.get("device");
        return d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
    }

    /** Copies the name and settings of in to the printer d; the error, or null. */
    private static String settings(JsonObject d, JsonObject in) {
        if (in.has("deviceName") && str(in, "deviceName").trim().isEmpty()) return "请填写打印机名称";
        if (!str(in, "sprtRoute").matches("[AMC]")) return "请选择单据类型";
        for (String f : new String[]{"sprtMakePrintTimes", "sprtCheckPrintTimes"}) {
            if (!str(in, f).matches("[123]")) return "打印联数有误";
        }
        for (String f : new String[]{"deviceName", "key", "sprtRoute", "sprtCup", "sprtMakePrintTimes",
                "sprtCheckPrintTimes", "sprtMakeStyle", "sprtCheckStyle", "firmShowName"}) {
            if (in.has(f)) d.add(f, in.get(f));
        }
        for (String f : new String[]{"makePrintItemList", "checkPrintItemList"}) {
            if (in.has(f)) d.add(f, in.get(f)); else d.remove(f);
        }
        return null;
    }

    /** A fee of 0 or more, or null. */
    private static BigDecimal fee(String text) {
        try {
            BigDecimal value = new BigDecimal(text.trim());
            return value.signum() >= 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True for "first,last" with 0 &lt;= first &lt;= last &lt;= 7. */
    private static boolean days(String text) {
        if (!text.matches("[0-7],[0-7]")) return false;
        return text.charAt(0) <= text.charAt(2);
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(o);
        return out;
    }

    /** One page (pageIndex from 1, pageSize) of the rows: {rows, total}. */
    private static JsonObject page(RequestContext ctx, List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        data.add("rows", array(ctx.page(rows, "pageIndex", 10)));
        data.addProperty("total", rows.size());
        return data;
    }
}
