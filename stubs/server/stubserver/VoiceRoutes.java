// Stand-in for the merchant backend, which can't be had: the push switches of the voice broadcast,
// per account and per shop.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists (seed: voice-data.json, besides merchant-data.json's "shops"): "pushSettings" {merchantNo,
 * shopCode, adminId, pushStatus, escapePushStatus, regId}, one per account: the session's merchant
 * with the shopCode and adminId the app sends ("" when it sends none), made on first use with
 * pushes on and the offline push off; "shopPushStatus" {merchantNo, shopCode, pushStatus}, a shop
 * without one counts as on. Statuses are "1" on and "0" off.
 */
final class VoiceRoutes {
    private VoiceRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The account's offline push switch: data "1" or "0".
        server.route("mer/common/push/getEscapePushStatus", ctx -> {
            JsonObject setting = setting(store, ctx);
            return ok(str(setting, "escapePushStatus"));
        });

        // Turns the account's pushes (and so the announcements on its device regId) off when on,
        // on when off: data is the new status.
        server.route("mer/common/push/switchStatus", ctx -> {
            JsonObject setting = setting(store, ctx);
            setting.addProperty("pushStatus", flip(str(setting, "pushStatus")));
            setting.addProperty("regId", ctx.param("regId"));
            return ok(str(setting, "pushStatus"));
        });

        // Turns the account's offline push off when on, on when off: data is the new status.
        server.route("mer/common/push/switchPushStatus", ctx -> {
            JsonObject setting = setting(store, ctx);
            setting.addProperty("escapePushStatus", flip(str(setting, "escapePushStatus")));
            setting.addProperty("regId", ctx.param("regId"));
            return ok(str(setting, "escapePushStatus"));
        });

        // The merchant's shops with their announcement switch, in store order, paged by pageNum
        // (from 1) and pageSize: {total, rows [{merchantNo, shopCode, shopName, pushStatus}]}.
        server.route("mer/push/getShopPushList", ctx -> {
            String merchantNo = ctx.merchantNo();
            List<JsonObject> shops = shops(store, merchantNo);
            JsonArray rows = new JsonArray();
            for (JsonObject shop : ctx.page(shops, "pageNum", 10)) {
                JsonObject row = new JsonObject();
                row.addProperty("merchantNo", merchantNo);
                row.addProperty("shopCode", str(shop, "shopCode"));
                row.addProperty("shopName", str(shop, "shopName"));
                JsonObject status = shopStatus(store, merchantNo, str(shop, "shopCode"));
                row.addProperty("pushStatus", status == null ? "1" : str(status, "pushStatus"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", shops.size());
            data.add("rows", rows);
            return ok(data);
        });

        // Sets the announcement switch of the merchant's shop shopCode to pushStatus ("1" or "0").
        server.route("mer/push/modifyShopPushStatus", ctx -> {
            String merchantNo = ctx.merchantNo();
            if (!ctx.param("merchantNo").equals(merchantNo)) return fail("5102", "商户信息不符");
            String shopCode = ctx.param("shopCode");
            boolean known = false;
            for (JsonObject shop : shops(store, merchantNo)) known |= str(shop, "shopCode").equals(shopCode);
            if (!known) return fail("5103", "门店不存在");
            String pushStatus = ctx.param("pushStatus");
            if (!pushStatus.equals("1") && !pushStatus.equals("0")) return fail("5104", "播报状态有误");
            JsonObject status = shopStatus(store, merchantNo, shopCode);
            if (status == null) {
                status = new JsonObject();
                status.addProperty("merchantNo", merchantNo);
                status.addProperty("shopCode", shopCode);
                store.list("shopPushStatus").add(status);
            }
            status.addProperty("pushStatus", pushStatus);
            return ok(null);
        });
    }

    private static String flip(String status) {
        return "1".equals(status) ? "0" : "1";
    }

    /** The push settings of the account the request names, made on first use. */
    private static JsonObject setting(Store store, RequestContext ctx) {
        String merchantNo = ctx.merchantNo();
        String shopCode = ctx.param("shopCode");
        String adminId = ctx.param("adminId");
        for (JsonObject s : store.findAll("pushSettings", "merchantNo", merchantNo)) {
            if (str(s, "shopCode").equals(shopCode) && str(s, "adminId").equals(adminId)) return s;
        }
        JsonObject s = new JsonObject();
        s.addProperty("merchantNo", merchantNo);
        s.addProperty("shopCode", shopCode);
        s.addProperty("adminId", adminId);
        s.addProperty("pushStatus", "1");
        s.addProperty("escapePushStatus", "0");
        s.addProperty("regId", "");
        store.list("pushSettings").add(s);
        return s;
    }

    /** The merchant's shops: those naming it, and those naming no merchant (the seed's one). */
    private static List<JsonObject> shops(Store store, String merchantNo) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.shops()) {
            for (JsonObject shop : store.shops()) {
                if (!shop.has("merchantNo") || str(shop, "merchantNo").equals(merchantNo)) out.add(shop);
            }
        }
        return out;
    }

    private static JsonObject shopStatus(Store store, String merchantNo, String shopCode) {
        for (JsonObject s : store.findAll("shopPushStatus", "merchantNo", merchantNo)) {
            if (str(s, "shopCode").equals(shopCode)) return s;
        }
        return null;
    }
}
