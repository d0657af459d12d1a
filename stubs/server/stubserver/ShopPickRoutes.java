// Stand-in for the merchant backend, which can't be had: the shop lists the shop picker (AllShopActivity) loads, and linking a device to the picked shop.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Answers from the lists "shops" (shopId, shopCode, shopName, shop_status: 1 open, 0 closed),
 * "users" (a shop admin's shops are its shopCodes), "devices" (deviceNo, shopId, shopCode) and
 * "trades" (shopCode, amount, status). Every call names the merchant (merchant_no or
 * merchantNo); another merchant than the caller's is refused.
 */
final class ShopPickRoutes {
    private ShopPickRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The merchant's shops, only those of shopStatus when it is sent. data [{shopId, shopCode,
        // shopName}].
        server.route("mer/shop/getShopList", ctx -> {
            Reply refused = checkMerchant(ctx);
            if (refused != null) return refused;
            String status = ctx.param("shopStatus");
            JsonArray rows = new JsonArray();
            for (JsonObject shop : shops(store)) {
                if (!status.isEmpty() && !status.equals(status(shop))) continue;
                rows.add(row(shop));
            }
            return ok(rows);
        });

        // The shops of the shop admin shopAdminId (its shopCodes). data [{shopId, shopCode,
        // shopName}]; an unknown admin is refused.
        server.route("mer/shopManager/getAdminShopInfo", ctx -> {
            Reply refused = checkMerchant(ctx);
            if (refused != null) return refused;
            JsonObject admin = null;
            for (JsonObject user : store.findAll("users", "adminId", ctx.param("shopAdminId"))) {
                if ("5".equals(str(user, "userType"))) admin = user;
            }
            if (admin == null) return fail("3101", "管理员不存在");
            List<String> codes = codes(str(admin, "shopCodes"));
            JsonArray rows = new JsonArray();
            for (JsonObject shop : shops(store)) {
                if (codes.contains(str(shop, "shopCode"))) rows.add(row(shop));
            }
            return ok(rows);
        });

        // The merchant's shops with their takings: the count and the sum of their successful
        // trades. data [{shopId, shopCode, shopName, shop_status, total_device (bound devices),
        // tradeCount, tradeAmount}].
        server.route("mer/shopManagement/getMyShopAndTradeList.do", ctx -> {
            Reply refused = checkMerchant(ctx);
            if (refused != null) return refused;
            JsonArray rows = new JsonArray();
            for (JsonObject shop : shops(store)) {
                int count = 0;
                BigDecimal amount = BigDecimal.ZERO;
                for (JsonObject trade : store.findAll("trades", "shopCode", str(shop, "shopCode"))) {
                    if (!"SUCCESS".equals(str(trade, "status"))) continue;
                    count++;
                    amount = amount.add(Store.decimal(trade, "amount"));
                }
                JsonObject row = row(shop);
                row.addProperty("shop_status", toInt(status(shop)));
                row.addProperty("total_device", store.findAll("devices", "shopCode", str(shop, "shopCode")).size());
                row.addProperty("tradeCount", count);
                row.addProperty("tradeAmount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                rows.add(row);
            }
            return ok(rows);
        });

        // The merchant's open shops, those a device can be linked to. data [{shopId, shopCode,
        // shopName}].
        server.route("mer/mershop/displaySubShop.do", ctx -> {
            Reply refused = checkMerchant(ctx);
            if (refused != null) return refused;
            JsonArray rows = new JsonArray();
            for (JsonObject shop : shops(store)) {
                if ("1".equals(status(shop))) rows.add(row(shop));
            }
            return ok(rows);
        });

        // Links the device sn to the open shop shop_code (replacing its shop); an unknown device
        // or shop is refused.
        server.route("mer/device/deviceRelateShop.do", ctx -> {
            Reply refused = checkMerchant(ctx);
            if (refused != null) return refused;
            JsonObject device = store.find("devices", "deviceNo", ctx.param("sn"));
            if (device == null) return fail("3201", "设备不存在");
            JsonObject shop = store.find("shops", "shopCode", ctx.param("shop_code"));
            if (shop == null || !"1".equals(status(shop))) return fail("3001", "门店不存在");
            device.addProperty("shopId", str(shop, "shopId"));
            device.addProperty("shopCode", str(shop, "shopCode"));
            return ok(null);
        });

        // The open shops staff can be given. data {dataList: [{shop_id, shop_code, shop_name}]}.
        server.route("mer/shopManager/getEnableShopList.do", ctx -> {
            Reply refused = checkMerchant(ctx);
            if (refused != null) return refused;
            JsonArray rows = new JsonArray();
            for (JsonObject shop : shops(store)) {
                if (!"1".equals(status(shop))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("shop_id", toInt(str(shop, "shopId")));
                row.addProperty("shop_code", str(shop, "shopCode"));
                row.addProperty("shop_name", str(shop, "shopName"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", rows);
            return ok(data);
        });
    }

    /** Refuses a request that names a merchant other than the caller's; null when it may go on. */
    private static Reply checkMerchant(RequestContext ctx) {
        String named = ctx.param("merchant_no").isEmpty() ? ctx.param("merchantNo") : ctx.param("merchant_no");
        if (!named.equals(str(ctx.user(), "merchantNo"))) return fail("3100", "商户不存在");
        return null;
    }

    private static List<JsonObject> shops(Store store) {
        synchronized (store.shops()) {
            return new ArrayList<>(store.shops());
        }
    }

    /** A shop's status as text, "1" (open) when it has none. */
    private static String status(JsonObject shop) {
        return shop.has("shop_status") ? str(shop, "shop_status") : "1";
    }

    private static JsonObject row(JsonObject shop) {
        JsonObject row = new JsonObject();
        row.addProperty("shopId", toInt(str(shop, "shopId")));
        row.addProperty("shopCode", str(shop, "shopCode"));
        row.addProperty("shopName", str(shop, "shopName"));
        return row;
    }

    private static List<String> codes(String commaSeparated) {
        List<String> out = new ArrayList<>();
        for (String code : commaSeparated.split(",")) {
            if (!code.trim().isEmpty()) out.add(code.trim());
        }
        return out;
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
