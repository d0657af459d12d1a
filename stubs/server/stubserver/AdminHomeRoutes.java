// Stand-in for the merchant backend, which can't be had: the home tab of the shop administrator's
// main screen (today's takings of the administrator's shops, the banners) and the devices of a
// shop manager's shops that the collection records filter by.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * adminhome-data.json's "lunbos" are the banners: {luobo_image_url and jump_path (paths on this
 * server; jump_path may be empty), is_native (0 a web page, 1 the event page)}; its "menus" are the
 * home's menu grid: {merchantNo, menuId, name, skipUrl (a page on this server)}.
 */
final class AdminHomeRoutes {
    private AdminHomeRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // Today's takings (yuan) and paid trade count of the account's shops: data {orderAmt, orderCount}.
        server.route("mer/shopManager/currentOverview.do", ctx -> {
            List<JsonObject> paid = HomeRoutes.todayPaid(store, ctx);
            JsonObject data = new JsonObject();
            data.addProperty("orderAmt", HomeRoutes.money(HomeRoutes.sum(paid)));
            data.addProperty("orderCount", paid.size());
            return ok(data);
        });

        // The home banners, their images on this server.
        server.route("mer/index/lunbo.do", ctx -> {
            String base = "http://" + ctx.header("Host") + "/";
            JsonArray out = new JsonArray();
            for (JsonObject b : store.list("lunbos")) {
                JsonObject banner = b.deepCopy();
                banner.addProperty("luobo_image_url", base + str(b, "luobo_image_url"));
                if (!str(b, "jump_path").isEmpty()) banner.addProperty("jump_path", base + str(b, "jump_path"));
                out.add(banner);
            }
            return ok(out);
        });
        // The devices of the shops shopCodes ("a,b") by product category: [{productCategoryName,
        // deviceList [{sn, deviceName}]}].
        server.route("mer/trade/getShopAdminCateDevices.do", ctx -> {
            List<String> shops = Arrays.asList(ctx.param("shopCodes").split(","));
            Map<String, JsonArray> byCategory = new LinkedHashMap<>();
            synchronized (store.devices()) {
                for (JsonObject d : store.devices()) {
                    if (!shops.contains(str(d, "shopCode"))) continue;
                    JsonObject device = new JsonObject();
                    device.addProperty("sn", str(d, "deviceNo"));
                    device.addProperty("deviceName", str(d, "deviceName"));
                    byCategory.computeIfAbsent(DeviceRoutes.categoryName(d), k -> new JsonArray()).add(device);
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
                JsonObject category = new JsonObject();
                category.addProperty("productCategoryName", e.getKey());
                category.add("deviceList", e.getValue());
                out.add(category);
            }
            return ok(out);
        });

        // The merchant's menu grid (menuId, "99"): data {status "0", content [{name, skipUrl}]}, the
        // pages on this server.
        server.route("caipu/menu/menuInfo", ctx -> {
            String base = "http://" + ctx.header("Host") + "/";
            JsonArray content = new JsonArray();
            for (JsonObject m : store.findAll("menus", "merchantNo", ctx.merchantNo())) {
                if (!str(m, "menuId").equals(ctx.param("menuId"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("name", str(m, "name"));
                item.addProperty("skipUrl", base + str(m, "skipUrl"));
                content.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", "0");
            data.addProperty("msg", "");
            data.add("content", content);
            return ok(data);
        });

        byte[] event = "<html><head><title>春季活动</title></head><body><h1>春季活动</h1><p>adminhome/event</p></body></html>"
                .getBytes(StandardCharsets.UTF_8);
        server.publicRoute("adminhome/event", ctx -> Reply.bytes("text/html; charset=utf-8", event));
    }
}
