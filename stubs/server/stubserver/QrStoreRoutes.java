// Stand-in for the merchant backend, which can't be had: QR-order store settings and opening hours.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * The stores of "qrOrderStores" (seed: h5-data.json) also keep their settings: storeMobile,
 * storeFixed, storeBusinessAddress, storeImage, storeNotice, storeBusinessStatus 1 open / 0 resting,
 * orderType 1 several people order together / 0 not, checkType 1 order first / 0 pay first, and
 * "openTimes" [{hourStart, minStart, hourEnd, minEnd}] (none: open all day). Each call names the
 * store by storeId and must be about a store of the caller's merchant.
 */
final class QrStoreRoutes {
    private static final String[] TEXTS = {"storeMobile", "storeFixed", "storeBusinessAddress", "storeImage", "storeNotice"};
    private static final String[] SWITCHES = {"storeBusinessStatus", "orderType", "checkType"};
    private static final int MAX_TIMES = 4;

    private QrStoreRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The store's settings: {storeId, storeName, the texts, the switches}.
        server.route("wop/store/query", ctx -> {
            JsonObject qrStore = own(store, ctx);
            if (qrStore == null) return fail("2101", "门店不存在");
            JsonObject data = new JsonObject();
            data.add("storeId", qrStore.get("storeId"));
            data.addProperty("storeName", str(qrStore, "storeName"));
            for (String f : TEXTS) data.addProperty(f, str(qrStore, f));
            for (String f : SWITCHES) data.addProperty(f, str(qrStore, f).isEmpty() ? 0 : qrStore.get(f).getAsInt());
            // Delivery 1 on / 0 off and pick-up 1 on / 0 off, as wop/delivery/create (QrOrdersRoutes) keeps them.
            for (String f : new String[]{"deliveryModel", "offline"}) data.addProperty(f, str(qrStore, f).isEmpty() ? 0 : qrStore.get(f).getAsInt());
            return ok(data);
        });

        // Changes the settings the request names (the others stay); a switch takes 0 or 1.
        server.route("wop/store/modify", ctx -> {
            JsonObject qrStore = own(store, ctx);
            if (qrStore == null) return fail("2101", "门店不存在");
            for (String f : SWITCHES) {
                if (ctx.params.has(f) && !ctx.param(f).equals("0") && !ctx.param(f).equals("1")) {
                    return fail("2105", "参数错误");
                }
            }
            for (String f : TEXTS) if (ctx.params.has(f)) qrStore.addProperty(f, ctx.param(f));
            for (String f : SWITCHES) if (ctx.params.has(f)) qrStore.addProperty(f, ctx.intParam(f, 0));
            return ok(null);
        });

        // The store's opening-hour ranges, in the order they were saved.
        server.route("wop/store/selAllTimeByMerchantNo", ctx -> {
            JsonObject qrStore = own(store, ctx);
            if (qrStore == null) return fail("2101", "门店不存在");
            return ok(qrStore.has("openTimes") ? qrStore.get("openTimes") : new JsonArray());
        });

        // Replaces the store's ranges with merchantExtVOList: at most four, each a whole start and
        // end time ("HH", "mm").
        server.route("wop/store/addOrModpenTime", ctx -> {
            JsonObject qrStore = own(store, ctx);
            if (qrStore == null) return fail("2101", "门店不存在");
            JsonElement list = ctx.params.get("merchantExtVOList");
            if (list == null || !list.isJsonArray()) return fail("2106", "请设置营业时间段");
            if (list.getAsJsonArray().size() > MAX_TIMES) return fail("2107", "最多只能添加4个营业时间");
            JsonArray times = new JsonArray();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject t = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                if (!number(t, "hourStart", 23) || !number(t, "minStart", 59)
                        || !number(t, "hourEnd", 23) || !number(t, "minEnd", 59)) {
                    return fail("2106", "请设置营业时间段");
                }
                JsonObject time = new JsonObject();
                for (String f : new String[]{"hourStart", "minStart", "hourEnd", "minEnd"}) time.addProperty(f, str(t, f));
                times.add(time);
            }
            qrStore.add("openTimes", times);
            return ok(null);
        });
    }

    /** The store named by storeId if it is one of the caller's merchant, else null. */
    private static JsonObject own(Store store, RequestContext ctx) {
        JsonObject qrStore = store.find("qrOrderStores", "storeId", ctx.param("storeId"));
        return qrStore != null && str(qrStore, "merchantNo").equals(ctx.merchantNo()) ? qrStore : null;
    }

    /** True when the field is two digits from 00 to max. */
    private static boolean number(JsonObject o, String field, int max) {
        String v = str(o, field);
        return v.matches("\\d\\d") && Integer.parseInt(v) <= max;
    }
}
