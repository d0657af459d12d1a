// Stand-in for the merchant backend, which can't be had: QR-order goods, goods categories, specs and units.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists (seed: qr-goods-data.json), each item naming its store (a store of "qrOrderStores"):
 * "qrCategories" {categoryId, storeId, categoryName, categoryPriority} (-1: the store's group of
 * recommended goods, which holds the goods with recommendProduct 1 and can't be changed);
 * "qrGoods" {productId, storeId, categoryId, productName, productPrice (yuan), productStatus 1 on
 * shelf / 0 off, largeIcon, productStock, productDesc, unitId (0: none), minPurchaseCount,
 * maxPurchaseCount (0: no limit), mustProduct, recommendProduct, productPriority};
 * "qrSpecs" {specsId, productId, specsTypeName, specsChoiceType 1 single / 0 several, specsDesc,
 * specsPrice (yuan)}; "qrUnits" {unitId, storeId, unitName}. Each call is about a store of the
 * caller's merchant, named by storeId (the spec calls name the goods item instead).
 */
final class QrGoodsRoutes {
    private static final String CATEGORIES = "qrCategories";
    private static final String GOODS = "qrGoods";
    private static final String SPECS = "qrSpecs";
    private static final String UNITS = "qrUnits";

    private QrGoodsRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The store's goods grouped by category name, in category order (the recommended group
        // first): {name: [goods]}. productName, when given, keeps only the goods whose name holds
        // it, and the groups that have any.
        server.route("wop/product/query", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            String name = ctx.param("productName").trim();
            JsonObject data = new JsonObject();
            for (JsonObject c : categories(store, storeId)) {
                JsonArray goods = new JsonArray();
                for (JsonObject g : goodsOf(store, c)) {
                    if (str(g, "productName").contains(name)) goods.add(goods(store, g));
                }
                if (name.isEmpty() || goods.size() > 0) data.add(str(c, "categoryName"), goods);
            }
            return ok(data);
        });

        // A new goods item, with the specs of productSpecsList: {productId}.
        server.route("wop/product/create", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            JsonObject g = new JsonObject();
            g.addProperty("productId", nextId(store, GOODS, "productId"));
            g.addProperty("storeId", storeId);
            g.addProperty("productPriority", nextId(store, GOODS, "productPriority"));
            g.addProperty("productStock", ctx.intParam("productStock", 0));
            String error = setGoods(store, storeId, g, ctx.params);
            if (error != null) return fail("2201", error);
            JsonArray specs = new JsonArray();
            JsonElement given = ctx.params.get("productSpecsList");
            if (given != null && given.isJsonArray()) {
                for (JsonElement e : given.getAsJsonArray()) {
                    JsonObject s = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
                    s.addProperty("productId", g.get("productId").getAsInt());
                    if (!validSpec(s)) return fail("2301", "请设置规格值");
                    specs.add(s);
                }
            }
            store.list(GOODS).add(g);
            for (JsonElement s : specs) addSpec(store, s.getAsJsonObject());
            JsonObject data = new JsonObject();
            data.add("productId", g.get("productId"));
            return ok(data);
        });

        // Changes the goods item productId with the fields given (its specs stay).
        server.route("wop/product/modify", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            JsonObject g = item(store, GOODS, "productId", ctx.param("productId"), storeId);
            if (g == null) return fail("2202", "商品不存在");
            JsonObject changed = g.deepCopy();
            String error = setGoods(store, storeId, changed, ctx.params);
            if (error != null) return fail("2201", error);
            for (String f : changed.keySet()) g.add(f, changed.get(f));
            return ok(null);
        });

        // Changes several goods at once, productList [{productId, then any of productStatus,
        // recommendProduct, categoryId, productPriority}]; nothing changes if one is refused.
        server.route("wop/product/batch/modify", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            List<JsonObject[]> changes = new ArrayList<>();
            for (JsonObject c : objects(ctx.params.get("productList"))) {
                JsonObject g = item(store, GOODS, "productId", str(c, "productId"), storeId);
                if (g == null) return fail("2202", "商品不存在");
                if (c.has("categoryId") && category(store, str(c, "categoryId"), storeId) == null) {
                    return fail("2102", "分类不存在");
                }
                if (!flag(c, "productStatus") || !flag(c, "recommendProduct")) return fail("2203", "参数错误");
                changes.add(new JsonObject[]{g, c});
            }
            for (JsonObject[] change : changes) {
                for (String f : new String[]{"productStatus", "recommendProduct", "categoryId", "productPriority"}) {
                    if (change[1].has(f)) change[0].addProperty(f, number(change[1], f));
                }
            }
            return ok(null);
        });

        // Deletes the goods of productIdList, with their specs.
        server.route("wop/product/delete", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            List<JsonObject> goods = new ArrayList<>();
            for (String id : ids(ctx.params.get("productIdList"))) {
                JsonObject g = item(store, GOODS, "productId", id, storeId);
                if (g == null) return fail("2202", "商品不存在");
                goods.add(g);
            }
            for (JsonObject g : goods) {
                store.list(SPECS).removeAll(store.findAll(SPECS, "productId", str(g, "productId")));
                store.list(GOODS).remove(g);
            }
            return ok(null);
        });

        // The store's categories in order, paged by pageIndex (from 1) and pageSize:
        // {rows: [{categoryId, categoryName, categoryPriority, productNum}], total}.
        server.route("wop/product/category/page/query", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            JsonArray rows = new JsonArray();
            for (JsonObject c : categories(store, storeId)) {
                JsonObject row = c.deepCopy();
                row.remove("storeId");
                row.addProperty("productNum", goodsOf(store, c).size());
                rows.add(row);
            }
            return ok(page(rows, ctx));
        });

        // A new category, last in order: {categoryId}.
        server.route("wop/product/category/create", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            String name = ctx.param("categoryName").trim();
            String error = categoryNameError(store, storeId, name, null);
            if (error != null) return fail("2103", error);
            JsonObject c = new JsonObject();
            c.addProperty("categoryId", nextId(store, CATEGORIES, "categoryId"));
            c.addProperty("storeId", storeId);
            c.addProperty("categoryName", name);
            c.addProperty("categoryPriority", nextId(store, CATEGORIES, "categoryPriority"));
            store.list(CATEGORIES).add(c);
            JsonObject data = new JsonObject();
            data.add("categoryId", c.get("categoryId"));
            return ok(data);
        });

        // Renames or reorders categories, productCategoryList [{categoryId, categoryName and/or
        // categoryPriority}]; nothing changes if one is refused.
        server.route("wop/product/category/batch/modify", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            List<JsonObject[]> changes = new ArrayList<>();
            for (JsonObject c : objects(ctx.params.get("productCategoryList"))) {
                JsonObject category = category(store, str(c, "categoryId"), storeId);
                if (category == null) return fail("2102", "分类不存在");
                if (c.has("categoryName")) {
                    String error = categoryNameError(store, storeId, str(c, "categoryName").trim(), category);
                    if (error != null) return fail("2103", error);
                }
                changes.add(new JsonObject[]{category, c});
            }
            for (JsonObject[] change : changes) {
                if (change[1].has("categoryName")) change[0].addProperty("categoryName", str(change[1], "categoryName").trim());
                if (change[1].has("categoryPriority")) change[0].addProperty("categoryPriority", number(change[1], "categoryPriority"));
            }
            return ok(null);
        });

        // Deletes the categories of categoryIdList, which must hold no goods.
        server.route("wop/product/category/delete", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            List<JsonObject> gone = new ArrayList<>();
            for (String id : ids(ctx.params.get("categoryIdList"))) {
                JsonObject c = category(store, id, storeId);
                if (c == null) return fail("2102", "分类不存在");
                if (!goodsOf(store, c).isEmpty()) return fail("2104", "该分类下还有商品，请先移除商品");
                gone.add(c);
            }
            store.list(CATEGORIES).removeAll(gone);
            return ok(null);
        });

        // The specs of a goods item by type name, in the order they were added: {type: [specs]}.
        server.route("wop/product/specs/query", ctx -> {
            if (ownGoods(store, ctx, ctx.param("productId")) == null) return fail("2202", "商品不存在");
            JsonObject data = new JsonObject();
            for (JsonObject s : store.findAll(SPECS, "productId", ctx.param("productId"))) {
                if (!data.has(str(s, "specsTypeName"))) data.add(str(s, "specsTypeName"), new JsonArray());
                data.getAsJsonArray(str(s, "specsTypeName")).add(s.deepCopy());
            }
            return ok(data);
        });

        // New specs, productSpecsList [{productId, specsTypeName, specsChoiceType, specsDesc,
        // specsPrice}].
        server.route("wop/product/specs/create", ctx -> {
            List<JsonObject> specs = objects(ctx.params.get("productSpecsList"));
            for (JsonObject s : specs) {
                if (ownGoods(store, ctx, str(s, "productId")) == null) return fail("2202", "商品不存在");
                if (!validSpec(s)) return fail("2301", "请设置规格值");
            }
            for (JsonObject s : specs) addSpec(store, s);
            return ok(null);
        });

        // Saves a spec type's values, productSpecsVOList [{specsId (absent: a new one),
        // productId, specsTypeName, specsChoiceType, specsDesc, specsPrice}].
        server.route("wop/product/specs/batch/modify", ctx -> {
            List<JsonObject> specs = objects(ctx.params.get("productSpecsVOList"));
            for (JsonObject s : specs) {
                if (ownGoods(store, ctx, str(s, "productId")) == null) return fail("2202", "商品不存在");
                JsonObject old = s.has("specsId") ? store.find(SPECS, "specsId", str(s, "specsId")) : null;
                if (s.has("specsId") && (old == null || !str(old, "productId").equals(str(s, "productId")))) {
                    return fail("2302", "规格不存在");
                }
                if (!validSpec(s)) return fail("2301", "请设置规格值");
            }
            for (JsonObject s : specs) {
                JsonObject old = s.has("specsId") ? store.find(SPECS, "specsId", str(s, "specsId")) : null;
                if (old == null) {
                    addSpec(store, s);
                } else {
                    for (String f : new String[]{"specsTypeName", "specsChoiceType", "specsDesc", "specsPrice"}) old.add(f, spec(s).get(f));
                }
            }
            return ok(null);
        });

        // Deletes the specs of specsIdList (specs of the store's goods).
        server.route("wop/product/specs/delete", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            List<JsonObject> gone = new ArrayList<>();
            for (String id : ids(ctx.params.get("specsIdList"))) {
                JsonObject s = store.find(SPECS, "specsId", id);
                if (s == null || item(store, GOODS, "productId", str(s, "productId"), storeId) == null) {
                    return fail("2302", "规格不存在");
                }
                gone.add(s);
            }
            store.list(SPECS).removeAll(gone);
            return ok(null);
        });

        // The store's units, oldest first, paged by pageIndex and pageSize: {rows: [{unitId,
        // unitName}], total}.
        server.route("wop/product/unit/page/query", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            JsonArray rows = new JsonArray();
            for (JsonObject u : sorted(store.findAll(UNITS, "storeId", storeId), "unitId")) {
                JsonObject row = u.deepCopy();
                row.remove("storeId");
                rows.add(row);
            }
            return ok(page(rows, ctx));
        });

        // A new unit: {unitId}.
        server.route("wop/product/unit/create", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            String name = ctx.param("unitName").trim();
            if (name.isEmpty()) return fail("2401", "请输入商品单位");
            for (JsonObject u : store.findAll(UNITS, "storeId", storeId)) {
                if (str(u, "unitName").equals(name)) return fail("2402", "该单位已存在");
            }
            JsonObject u = new JsonObject();
            u.addProperty("unitId", nextId(store, UNITS, "unitId"));
            u.addProperty("storeId", storeId);
            u.addProperty("unitName", name);
            store.list(UNITS).add(u);
            JsonObject data = new JsonObject();
            data.add("unitId", u.get("unitId"));
            return ok(data);
        });

        // Deletes the units of unitIdList, which no goods item may use.
        server.route("wop/product/unit/delete", ctx -> {
            String storeId = ownStore(store, ctx);
            if (storeId == null) return fail("2101", "门店不存在");
            List<JsonObject> gone = new ArrayList<>();
            for (String id : ids(ctx.params.get("unitIdList"))) {
                JsonObject u = item(store, UNITS, "unitId", id, storeId);
                if (u == null) return fail("2403", "单位不存在");
                if (!store.findAll(GOODS, "unitId", id).isEmpty()) return fail("2404", "该单位已被商品使用");
                gone.add(u);
            }
            store.list(UNITS).removeAll(gone);
            return ok(null);
        });
    }

    /** The storeId named by the request if that store is one of the caller's merchant, else null. */
    private static String ownStore(Store store, RequestContext ctx) {
        JsonObject qrStore = store.find("qrOrderStores", "storeId", ctx.param("storeId"));
        return qrStore != null && str(qrStore, "merchantNo").equals(ctx.merchantNo()) ? str(qrStore, "storeId") : null;
    }

    /** The goods item productId if its store is one of the caller's merchant, else null. */
    private static JsonObject ownGoods(Store store, RequestContext ctx, String productId) {
        JsonObject g = store.find(GOODS, "productId", productId);
        JsonObject qrStore = g == null ? null : store.find("qrOrderStores", "storeId", str(g, "storeId"));
        return qrStore != null && str(qrStore, "merchantNo").equals(ctx.merchantNo()) ? g : null;
    }

    /** The item of a list with that id in that store, or null. */
    private static JsonObject item(Store store, String list, String idField, String id, String storeId) {
        for (JsonObject o : store.findAll(list, idField, id)) if (str(o, "storeId").equals(storeId)) return o;
        return null;
    }

    /** A category of the store that can be changed (not the recommended group), or null. */
    private static JsonObject category(Store store, String categoryId, String storeId) {
        JsonObject c = item(store, CATEGORIES, "categoryId", categoryId, storeId);
        return c != null && number(c, "categoryPriority") >= 0 ? c : null;
    }

    private static List<JsonObject> categories(Store store, String storeId) {
        List<JsonObject> out = sorted(store.findAll(CATEGORIES, "storeId", storeId), "categoryId");
        out.sort(Comparator.comparingInt(c -> number(c, "categoryPriority")));
        return out;
    }

    /** The goods of a category in order (of the recommended group: the recommended goods). */
    private static List<JsonObject> goodsOf(Store store, JsonObject category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : sorted(store.findAll(GOODS, "storeId", str(category, "storeId")), "productId")) {
            boolean in = number(category, "categoryPriority") < 0
                    ? number(g, "recommendProduct") == 1 : str(g, "categoryId").equals(str(category, "categoryId"));
            if (in) out.add(g);
        }
        out.sort(Comparator.comparingInt(g -> number(g, "productPriority")));
        return out;
    }

    /** A goods item as the app reads it: with its category and unit names, icons and specs. */
    private static JsonObject goods(Store store, JsonObject g) {
        JsonObject out = g.deepCopy();
        out.remove("storeId");
        JsonObject c = store.find(CATEGORIES, "categoryId", str(g, "categoryId"));
        out.addProperty("categoryName", str(c, "categoryName"));
        JsonObject u = store.find(UNITS, "unitId", str(g, "unitId"));
        out.addProperty("unitName", str(u, "unitName"));
        out.addProperty("smallIcon", str(g, "largeIcon"));
        JsonArray specs = new JsonArray();
        for (JsonObject s : store.findAll(SPECS, "productId", str(g, "productId"))) specs.add(s.deepCopy());
        out.add("specsList", specs);
        return out;
    }

    /** Copies the request's goods fields into g; the reason when one is refused, else null. */
    private static String setGoods(Store store, String storeId, JsonObject g, JsonObject p) {
        String name = str(p, "productName").trim();
        if (name.isEmpty()) return "请输入商品名称";
        if (category(store, str(p, "categoryId"), storeId) == null) return "分类不存在";
        BigDecimal price = decimal(str(p, "productPrice"));
        if (price == null) return "请输入正确的商品价格";
        int unitId = number(p, "unitId");
        if (unitId != 0 && item(store, UNITS, "unitId", String.valueOf(unitId), storeId) == null) return "单位不存在";
        int min = number(p, "minPurchaseCount");
        int max = number(p, "maxPurchaseCount");
        if (min < 0 || min > 999 || max < 0 || max > 999 || (max > 0 && min > max)) return "购买份数不正确";
        if (!flag(p, "productStatus") || !flag(p, "mustProduct") || !flag(p, "recommendProduct")) return "参数错误";
        g.addProperty("categoryId", number(p, "categoryId"));
        g.addProperty("productName", name);
        g.addProperty("productPrice", price.toPlainString());
        g.addProperty("productStatus", number(p, "productStatus"));
        g.addProperty("largeIcon", str(p, "largeIcon"));
        g.addProperty("productDesc", str(p, "productDesc"));
        g.addProperty("unitId", unitId);
        g.addProperty("minPurchaseCount", min);
        g.addProperty("maxPurchaseCount", max);
        g.addProperty("mustProduct", number(p, "mustProduct"));
        g.addProperty("recommendProduct", number(p, "recommendProduct"));
        return null;
    }

    private static boolean validSpec(JsonObject s) {
        return !str(s, "specsTypeName").trim().isEmpty() && !str(s, "specsDesc").trim().isEmpty()
                && decimal(str(s, "specsPrice")) != null;
    }

    private static JsonObject spec(JsonObject s) {
        JsonObject out = new JsonObject();
        out.addProperty("productId", number(s, "productId"));
        out.addProperty("specsTypeName", str(s, "specsTypeName").trim());
        out.addProperty("specsChoiceType", number(s, "specsChoiceType") == 0 ? 0 : 1);
        out.addProperty("specsDesc", str(s, "specsDesc").trim());
        out.addProperty("specsPrice", decimal(str(s, "specsPrice")).toPlainString());
        return out;
    }

    private static void addSpec(Store store, JsonObject s) {
        JsonObject spec = spec(s);
        spec.addProperty("specsId", nextId(store, SPECS, "specsId"));
        store.list(SPECS).add(spec);
    }

    /** The reason a category name is refused (empty, or another category's), else null. */
    private static String categoryNameError(Store store, String storeId, String name, JsonObject self) {
        if (name.isEmpty()) return "请输入分类名称";
        for (JsonObject c : store.findAll(CATEGORIES, "storeId", storeId)) {
            if (c != self && str(c, "categoryName").equals(name)) return "该分类已存在";
        }
        return null;
    }

    /** {rows: the page pageIndex (from 1) of pageSize rows, total}. */
    private static JsonObject page(JsonArray rows, RequestContext ctx) {
        int size = Math.max(1, ctx.intParam("pageSize", 20));
        int from = (Math.max(1, ctx.intParam("pageIndex", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, rows.size()); i++) page.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("rows", page);
        data.addProperty("total", rows.size());
        return data;
    }

    /** One more than the highest value of the field in the list (ids and priorities). */
    private static int nextId(Store store, String list, String field) {
        int max = 0;
        for (JsonObject o : store.list(list)) max = Math.max(max, number(o, field));
        return max + 1;
    }

    private static List<JsonObject> sorted(List<JsonObject> items, String field) {
        items.sort(Comparator.comparingInt(o -> number(o, field)));
        return items;
    }

    /** The objects of a JSON array (none when it is missing). */
    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) out.add(e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
        }
        return out;
    }

    /** The values of a JSON array of ids, as strings. */
    private static List<String> ids(JsonElement array) {
        List<String> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) out.add(e.isJsonPrimitive() ? e.getAsString() : "");
        }
        return out;
    }

    /** A whole-number field (0 when absent or not a number; "3.0" reads 3). */
    private static int number(JsonObject o, String field) {
        try {
            return new BigDecimal(str(o, field).trim()).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return 0;
        }
    }

    /** True when the field is absent, 0 or 1. */
    private static boolean flag(JsonObject o, String field) {
        return !o.has(field) || str(o, field).matches("[01](\\.0)?");
    }

    /** An amount of zero or more, or null. */
    private static BigDecimal decimal(String text) {
        try {
            BigDecimal value = new BigDecimal(text.trim());
            return value.signum() >= 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
