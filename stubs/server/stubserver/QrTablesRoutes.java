// Stand-in for the merchant backend, which can't be had: QR-order stalls, table areas and tables, and the stores' order figures.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.decimal;
import static stubserver.Store.str;

/**
 * The stores of "qrOrderStores" that have a level are the merchant's head store (level 1) and its
 * stalls (level 2: parentStoreId, the shopCode of the shop they sell at, stall 1 open / 0 closed,
 * wopStallRelated 1 sells the head store's goods / 0 its own). Lists (seed: qr-tables-data.json):
 * "qrBoardAreas" {boardAreaId, storeId, boardAreaName}; "qrBoards" {boardId, storeId, boardAreaId,
 * boardNo, seats, sn (number of the table's code, "" none), priority (order within its area)}.
 * Each call is about a store of the caller's merchant.
 */
final class QrTablesRoutes {
    private QrTablesRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The head store and the stalls, paged by pageIndex (from 1) and pageSize; a shop admin
        // (shopCodes) sees only the stalls at those shops.
        server.route("wop/store/stall/manage", ctx -> {
            List<String> shops = ctx.params.has("shopCodes") ? Arrays.asList(ctx.param("shopCodes").split(",")) : null;
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject s : store.findAll("qrOrderStores", "merchantNo", ctx.merchantNo())) {
                if (s.has("level") && (shops == null || shops.contains(str(s, "shopCode")))) mine.add(s);
            }
            JsonArray page = new JsonArray();
            for (JsonObject s : ctx.page(mine, "pageIndex", 10)) {
                JsonObject shop = store.find("shops", "shopCode", str(s, "shopCode"));
                JsonObject row = new JsonObject();
                row.addProperty("wopShopId", number(s, "storeId"));
                row.addProperty("storeName", str(s, "storeName"));
                row.addProperty("shopName", shop == null ? str(s, "storeName") : str(shop, "shopName"));
                row.addProperty("level", number(s, "level"));
                row.addProperty("stall", number(s, "stall"));
                row.addProperty("merStoreId", shop == null ? 0 : number(shop, "shopId"));
                row.addProperty("wopStallRelated", number(s, "wopStallRelated"));
                page.add(row);
            }
            return ok(page);
        });

        // Opens (stall 1) or closes (stall 0) the store storeId, or renames it (storeName).
        server.route("wop/store/open/stall", ctx -> {
            JsonObject s = own(store, ctx, ctx.param("storeId"));
            if (s == null || !s.has("level")) return fail("2101", "门店不存在");
            if (ctx.params.has("stall") && !ctx.param("stall").matches("[01]")) return fail("2105", "参数错误");
            if (ctx.params.has("storeName") && ctx.param("storeName").trim().isEmpty()) return fail("2201", "请填写档口名称");
            if (ctx.params.has("stall")) s.addProperty("stall", ctx.intParam("stall", 0));
            if (ctx.params.has("storeName")) s.addProperty("storeName", ctx.param("storeName").trim());
            return ok(null);
        });

        // A new open stall of the head store storeId, named storeName, at the shop merShopId.
        server.route("wop/store/stall/create", ctx -> {
            JsonObject head = own(store, ctx, ctx.param("storeId"));
            if (head == null || number(head, "level") != 1) return fail("2202", "没有总店信息");
            String name = ctx.param("storeName").trim();
            if (name.isEmpty()) return fail("2201", "请填写档口名称");
            if (!ctx.param("wopStallRelated").matches("[01]")) return fail("2105", "参数错误");
            JsonObject shop = store.find("shops", "shopId", ctx.param("merShopId"));
            if (shop == null) return fail("2203", "请选择关联的分店");
            JsonObject s = new JsonObject();
            s.addProperty("storeId", store.nextId(""));
            s.addProperty("merchantNo", ctx.merchantNo());
            s.addProperty("storeName", name);
            s.addProperty("level", 2);
            s.addProperty("stall", 1);
            s.addProperty("shopCode", str(shop, "shopCode"));
            s.addProperty("wopStallRelated", ctx.intParam("wopStallRelated", 0));
            s.addProperty("parentStoreId", str(head, "storeId"));
            store.list("qrOrderStores").add(s);
            return ok(null);
        });

        // The store's areas, each with its tables in their order (boardList).
        server.route("wop/board/area/query", ctx -> {
            String storeId = str(object(ctx.params, "boardArea"), "storeId");
            if (own(store, ctx, storeId) == null) return fail("2101", "门店不存在");
            JsonArray out = new JsonArray();
            for (JsonObject a : store.findAll("qrBoardAreas", "storeId", storeId)) out.add(area(store, a));
            return ok(out);
        });

        // The same, paged by pageIndex (from 1) and pageSize: {rows, total}.
        server.route("wop/board/area/page/query", ctx -> {
            String storeId = str(object(ctx.params, "boardArea"), "storeId");
            if (own(store, ctx, storeId) == null) return fail("2101", "门店不存在");
            List<JsonObject> areas = store.findAll("qrBoardAreas", "storeId", storeId);
            JsonArray rows = new JsonArray();
            for (JsonObject a : ctx.page(areas, "pageIndex", 20)) {
                rows.add(area(store, a));
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("total", areas.size());
            return ok(data);
        });

        // Each item of the body [{storeId, boardAreaName}] is a new area; a store's area names differ.
        server.route("wop/board/area/create", ctx -> {
            for (JsonObject item : items(ctx)) {
                Reply refused = checkArea(store, ctx, item, null);
                if (refused != null) return refused;
            }
            for (JsonObject item : items(ctx)) {
                JsonObject a = new JsonObject();
                a.addProperty("boardAreaId", store.nextId(""));
                a.addProperty("storeId", str(item, "storeId"));
                a.addProperty("boardAreaName", str(item, "boardAreaName").trim());
                store.list("qrBoardAreas").add(a);
            }
            return ok(null);
        });

        // Renames the areas of the body [{boardAreaId, boardAreaName, storeId}].
        server.route("wop/board/area/modify", ctx -> {
            for (JsonObject item : items(ctx)) {
                JsonObject a = store.find("qrBoardAreas", "boardAreaId", str(item, "boardAreaId"));
                if (a == null || !str(a, "storeId").equals(str(item, "storeId"))) return fail("2301", "区域不存在");
                Reply refused = checkArea(store, ctx, item, a);
                if (refused != null) return refused;
            }
            for (JsonObject item : items(ctx)) {
                store.find("qrBoardAreas", "boardAreaId", str(item, "boardAreaId"))
                        .addProperty("boardAreaName", str(item, "boardAreaName").trim());
            }
            return ok(null);
        });

        // Deletes the areas of the body [{storeId, boardAreaId}] with their tables.
        server.route("wop/board/area/delete", ctx -> {
            for (JsonObject item : items(ctx)) {
                JsonObject a = store.find("qrBoardAreas", "boardAreaId", str(item, "boardAreaId"));
                if (a == null || !str(a, "storeId").equals(str(item, "storeId")) || own(store, ctx, str(a, "storeId")) == null) {
                    return fail("2301", "区域不存在");
                }
            }
            for (JsonObject item : items(ctx)) {
                String id = str(item, "boardAreaId");
                store.list("qrBoardAreas").removeIf(a -> str(a, "boardAreaId").equals(id));
                store.list("qrBoards").removeIf(b -> str(b, "boardAreaId").equals(id));
            }
            return ok(null);
        });

        // A new table {storeId, boardAreaId, boardNo, seats, sn (optional)} at the end of its area.
        server.route("wop/board/create", ctx -> {
            Reply refused = checkBoard(store, ctx, ctx.params, null);
            if (refused != null) return refused;
            JsonObject b = new JsonObject();
            b.addProperty("boardId", store.nextId(""));
            b.addProperty("storeId", ctx.param("storeId"));
            b.addProperty("sn", "");
            place(store, b, ctx.params);
            store.list("qrBoards").add(b);
            return ok(null);
        });

        // Changes the table boardId: its area, number, seats and (when sent) its code.
        server.route("wop/board/modify", ctx -> {
            JsonObject b = store.find("qrBoards", "boardId", ctx.param("boardId"));
            if (b == null || !str(b, "storeId").equals(ctx.param("storeId"))) return fail("2302", "桌台不存在");
            Reply refused = checkBoard(store, ctx, ctx.params, b);
            if (refused != null) return refused;
            place(store, b, ctx.params);
            return ok(null);
        });

        // Deletes the tables of the body [{boardId}].
        server.route("wop/board/delete", ctx -> {
            for (JsonObject item : items(ctx)) {
                if (board(store, ctx, str(item, "boardId")) == null) return fail("2302", "桌台不存在");
            }
            for (JsonObject item : items(ctx)) {
                store.list("qrBoards").removeIf(b -> str(b, "boardId").equals(str(item, "boardId")));
            }
            return ok(null);
        });

        // Unbinds the code of the table boardId.
        server.route("wop/board/device/unbind", ctx -> {
            JsonObject b = board(store, ctx, ctx.param("boardId"));
            if (b == null) return fail("2302", "桌台不存在");
            b.addProperty("sn", "");
            return ok(null);
        });

        // num new tables prefix+no, prefix+(no+1), ... with seats each, at the end of boardAreaId.
        server.route("wop/board/batch/create", ctx -> {
            int num = ctx.intParam("num", 0);
            int no = ctx.intParam("no", -1);
            if (num < 1 || num > 100 || no < 0) return fail("2305", "请填写正确的桌台数量和起始编号");
            List<JsonObject> made = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                JsonObject item = new JsonObject();
                for (String f : new String[]{"storeId", "boardAreaId", "seats"}) item.addProperty(f, ctx.param(f));
                item.addProperty("boardNo", ctx.param("prefix") + (no + i));
                Reply refused = checkBoard(store, ctx, item, null);
                if (refused != null) return refused;
                made.add(item);
            }
            for (JsonObject item : made) {
                JsonObject b = new JsonObject();
                b.addProperty("boardId", store.nextId(""));
                b.addProperty("storeId", str(item, "storeId"));
                b.addProperty("sn", "");
                place(store, b, item);
                store.list("qrBoards").add(b);
            }
            return ok(null);
        });

        // Sets the order of the tables of the body [{boardId, priority}].
        server.route("wop/board/sort", ctx -> {
            for (JsonObject item : items(ctx)) {
                if (board(store, ctx, str(item, "boardId")) == null) return fail("2302", "桌台不存在");
                if (!str(item, "priority").matches("\\d+")) return fail("2105", "参数错误");
            }
            for (JsonObject item : items(ctx)) {
                store.find("qrBoards", "boardId", str(item, "boardId")).addProperty("priority", number(item, "priority"));
            }
            return ok(null);
        });

        // The paid and refunded orders (QrOrdersRoutes' "qrOrders") of the store storeId, or with
        // totalType 2 of all the merchant's stores, in the period of date and unit (today when none
        // is sent), and the dishes of the paid ones by the number sold:
        // {sucAmount, sucNum, refundAmount, refundNum, hotSaleList [{productName, productNum}]}.
        server.route("wop/stats/orderStat", ctx -> {
            List<String> stores = new ArrayList<>();
            if (ctx.param("totalType").equals("2")) {
                for (JsonObject s : store.findAll("qrOrderStores", "merchantNo", ctx.merchantNo())) stores.add(str(s, "storeId"));
            } else if (own(store, ctx, ctx.param("storeId")) != null) {
                stores.add(ctx.param("storeId"));
            } else {
                return fail("2101", "门店不存在");
            }
            BigDecimal sucAmount = BigDecimal.ZERO;
            BigDecimal refundAmount = BigDecimal.ZERO;
            int sucNum = 0;
            int refundNum = 0;
            Map<String, Integer> sold = new LinkedHashMap<>();
            for (String storeId : stores) {
                for (JsonObject o : QrOrdersRoutes.ordersOf(store, storeId, ctx)) {
                    if (QrOrdersRoutes.refunded(o)) {
                        refundNum++;
                        refundAmount = refundAmount.add(decimal(o, "orderAmountBase"));
                    }
                    if (!QrOrdersRoutes.paid(o)) continue;
                    sucNum++;
                    sucAmount = sucAmount.add(decimal(o, "orderAmountBase"));
                    JsonElement items = o.get("orderItemList");
                    for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
                        sold.merge(str(e.getAsJsonObject(), "productName"), number(e.getAsJsonObject(), "productNum"), Integer::sum);
                    }
                }
            }
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sold.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray hot = new JsonArray();
            for (Map.Entry<String, Integer> e : ranked) {
                JsonObject row = new JsonObject();
                row.addProperty("productName", e.getKey());
                row.addProperty("productNum", e.getValue());
                hot.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("sucAmount", sucAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            data.addProperty("sucNum", sucNum);
            data.addProperty("refundAmount", refundAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            data.addProperty("refundNum", refundNum);
            data.add("hotSaleList", hot);
            return ok(data);
        });
    }

    /** Refuses an area whose store isn't the caller's, whose name is empty or taken in its store. */
    private static Reply checkArea(Store store, RequestContext ctx, JsonObject item, JsonObject self) {
        String storeId = str(item, "storeId");
        if (own(store, ctx, storeId) == null) return fail("2101", "门店不存在");
        String name = str(item, "boardAreaName").trim();
        if (name.isEmpty()) return fail("2303", "请填写区域名称");
        for (JsonObject a : store.findAll("qrBoardAreas", "storeId", storeId)) {
            if (a != self && str(a, "boardAreaName").equals(name)) return fail("2304", "区域名称已存在");
        }
        return null;
    }

    /**
     * Refuses a table whose store or area isn't the caller's, whose number is empty or taken in its
     * store, whose seats aren't a whole number above 0, or whose code is bound to another table.
     */
    private static Reply checkBoard(Store store, RequestContext ctx, JsonObject item, JsonObject self) {
        String storeId = str(item, "storeId");
        if (own(store, ctx, storeId) == null) return fail("2101", "门店不存在");
        JsonObject area = store.find("qrBoardAreas", "boardAreaId", str(item, "boardAreaId"));
        if (area == null || !str(area, "storeId").equals(storeId)) return fail("2301", "区域不存在");
        String no = str(item, "boardNo").trim();
        if (no.isEmpty()) return fail("2306", "请填写桌台编号");
        if (!str(item, "seats").matches("0*[1-9]\\d{0,2}")) return fail("2307", "请填写正确的座位数");
        String sn = str(item, "sn");
        synchronized (store.list("qrBoards")) {
            for (JsonObject b : store.list("qrBoards")) {
                if (b == self) continue;
                if (str(b, "storeId").equals(storeId) && str(b, "boardNo").equals(no)) return fail("2308", "桌台编号已存在");
                if (!sn.isEmpty() && str(b, "sn").equals(sn)) return fail("2309", "该点单码已绑定其他桌台");
            }
        }
        return null;
    }

    /** Writes the checked fields of item into the table; a table new to an area goes to its end. */
    private static void place(Store store, JsonObject b, JsonObject item) {
        String areaId = str(item, "boardAreaId");
        if (!areaId.equals(str(b, "boardAreaId"))) {
            int last = 0;
            for (JsonObject other : store.findAll("qrBoards", "boardAreaId", areaId)) last = Math.max(last, number(other, "priority"));
            b.addProperty("boardAreaId", areaId);
            b.addProperty("priority", last + 1);
        }
        b.addProperty("boardNo", str(item, "boardNo").trim());
        b.addProperty("seats", String.valueOf(Integer.parseInt(str(item, "seats"))));
        if (!str(item, "sn").isEmpty()) b.addProperty("sn", str(item, "sn"));
    }

    /** An area as the app reads it, with its tables in their order. */
    private static JsonObject area(Store store, JsonObject a) {
        List<JsonObject> boards = store.findAll("qrBoards", "boardAreaId", str(a, "boardAreaId"));
        boards.sort(Comparator.comparingInt((JsonObject b) -> number(b, "priority")).thenComparingInt(b -> number(b, "boardId")));
        JsonArray list = new JsonArray();
        for (JsonObject b : boards) {
            JsonObject row = new JsonObject();
            row.addProperty("boardId", number(b, "boardId"));
            row.addProperty("boardNo", str(b, "boardNo"));
            row.addProperty("seats", str(b, "seats"));
            row.addProperty("sn", str(b, "sn"));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("boardAreaId", number(a, "boardAreaId"));
        out.addProperty("boardAreaName", str(a, "boardAreaName"));
        out.add("boardList", list);
        return out;
    }

    /** The store storeId if it is one of the caller's merchant, else null. */
    private static JsonObject own(Store store, RequestContext ctx, String storeId) {
        JsonObject s = store.find("qrOrderStores", "storeId", storeId);
        return s != null && str(s, "merchantNo").equals(ctx.merchantNo()) ? s : null;
    }

    /** The table boardId if its store is the caller's, else null. */
    private static JsonObject board(Store store, RequestContext ctx, String boardId) {
        JsonObject b = store.find("qrBoards", "boardId", boardId);
        return b != null && own(store, ctx, str(b, "storeId")) != null ? b : null;
    }

    /** The objects of a raw JSON array body (none when the body is no array). */
    private static List<JsonObject> items(RequestContext ctx) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement body = ctx.params.get("body");
        if (body != null && body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) out.add(e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
        }
        return out;
    }

    /** A nested object parameter (an empty one when absent). */
    private static JsonObject object(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A whole-number field (0 when absent or not a number). */
    private static int number(JsonObject o, String field) {
        try {
            return (int) Double.parseDouble(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
