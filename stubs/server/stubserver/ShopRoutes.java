// Stand-in for the merchant backend, which can't be had: the merchant's shops, the devices and fittings bound to them, and the shop staff.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Shops are the list "shops" (shopId, shopCode, shopName, address, shop_status: 1 open, 0 closed),
 * devices the list "devices" and fittings the list "fittings" (bound to a shop by shopId and
 * shopCode; both "" when unbound), and staff the users of userType "5" (adminId, username,
 * adminName, phone, shopAdminType: 0 manager, 1 clerk, shopCodes, refundPermission).
 */
final class ShopRoutes {
    private ShopRoutes() {}

    private static final Map<String, String> CATEGORY_NAMES = new LinkedHashMap<>();

    static {
        CATEGORY_NAMES.put("POS", "收银POS");
        CATEGORY_NAMES.put("QRCODE", "收款码牌");
        CATEGORY_NAMES.put("SPEAKER", "云音箱");
    }

    static void register(MerchantServer server) {
        Store store = server.store;

        // One page of the merchant's shops (only shopCodes, when given), each with the counts of
        // its devices and staff. data {totalCount, dataList: [{shop_id, shop_code, shop_name,
        // shop_addr, shop_status, total_device, total_admin}]}.
        server.route("mer/mershop/myShopListNew.do", ctx -> {
            List<String> codes = codes(ctx.param("shopCodes"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject shop : snapshot(store.shops())) {
                if (!codes.isEmpty() && !codes.contains(str(shop, "shopCode"))) continue;
                rows.add(shopRow(store, shop));
            }
            return ok(page(ctx, rows, false));
        });

        // Closes a shop by shop_id; refused while devices are still bound to it.
        server.route("mer/mershop/closeShop.do", ctx -> {
            JsonObject shop = store.find("shops", "shopId", ctx.param("shop_id"));
            if (shop == null) return fail("3001", "门店不存在");
            if (!store.findAll("devices", "shopCode", str(shop, "shopCode")).isEmpty()) {
                return fail("3002", "请取消该门店所有已关联的设备");
            }
            shop.addProperty("shop_status", 0);
            return ok(null);
        });

        // Opens a shop named shop_name at shop_addr and binds the devices of sn_arr and the fittings of
        // fittingsSnArr (comma separated SNs) to it. data {shop_id, shop_code}.
        server.route("mer/mershop/openSubShop.do", ctx -> {
            String name = ctx.param("shop_name").trim();
            if (name.isEmpty()) return fail("3003", "请输入门店名称");
            if (store.find("shops", "shopName", name) != null) return fail("3004", "门店名称已存在");
            int id = 0;
            for (JsonObject shop : snapshot(store.shops())) id = Math.max(id, toInt(str(shop, "shopId")));
            JsonObject shop = new JsonObject();
            shop.addProperty("shopId", String.valueOf(id + 1));
            shop.addProperty("shopCode", store.nextId("S"));
            shop.addProperty("shopName", name);
            shop.addProperty("address", ctx.param("shop_addr").trim());
            shop.addProperty("phone", "");
            shop.addProperty("shop_status", 1);
            store.shops().add(shop);
            bind(store, "devices", shop, codes(ctx.param("sn_arr")));
            bind(store, "fittings", shop, codes(ctx.param("fittingsSnArr")));
            JsonObject data = new JsonObject();
            data.addProperty("shop_id", id + 1);
            data.addProperty("shop_code", str(shop, "shopCode"));
            return ok(data);
        });

        // A shop by shop_code with its devices grouped by product category. data {shop_id,
        // shop_code, shop_name, shop_addr, shop_devices: [{product_category_name, snList: [{sn,
        // device_name}]}]}.
        server.route("mer/mershop/toShopEdit.do", ctx -> {
            JsonObject shop = store.find("shops", "shopCode", ctx.param("shop_code"));
            if (shop == null) return fail("3001", "门店不存在");
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject device : store.findAll("devices", "shopCode", str(shop, "shopCode"))) {
                JsonObject sn = new JsonObject();
                sn.addProperty("sn", str(device, "deviceNo"));
                sn.addProperty("device_name", str(device, "deviceName"));
                groups.computeIfAbsent(categoryName(device), k -> new JsonArray()).add(sn);
            }
            JsonArray shopDevices = new JsonArray();
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("product_category_name", e.getKey());
                group.add("snList", e.getValue());
                shopDevices.add(group);
            }
            JsonObject data = shopRow(store, shop);
            data.add("shop_devices", shopDevices);
            return ok(data);
        });

        // A shop by shop_code and how many of its devices each product category has. data
        // {shop_info: {shop_code, shop_name, shop_addr}, productCategoryCount_list:
        // [{product_category_name, count}]}.
        server.route("mer/mershop/shopDetailInfo.do", ctx -> {
            JsonObject shop = store.find("shops", "shopCode", ctx.param("shop_code"));
            if (shop == null) return fail("3001", "门店不存在");
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject device : store.findAll("devices", "shopCode", str(shop, "shopCode"))) {
                counts.merge(categoryName(device), 1, Integer::sum);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("product_category_name", e.getKey());
                row.addProperty("count", e.getValue());
                list.add(row);
            }
            JsonObject info = shopRow(store, shop);
            JsonObject data = new JsonObject();
            data.add("shop_info", info);
            data.add("productCategoryCount_list", list);
            return ok(data);
        });

        // Edits a shop (shop_code): renames it to shop_name at shop_addr, binds the devices of
        // sn_arr to it and unbinds those of unbind_sn_arr that are bound to it (comma separated).
        server.route("mer/mershop/updateShopInfo.do", ctx -> {
            JsonObject shop = store.find("shops", "shopCode", ctx.param("shop_code"));
            if (shop == null) return fail("3001", "门店不存在");
            String name = ctx.param("shop_name").trim();
            if (name.isEmpty()) return fail("3003", "请输入门店名称");
            JsonObject sameName = store.find("shops", "shopName", name);
            if (sameName != null && sameName != shop) return fail("3004", "门店名称已存在");
            shop.addProperty("shopName", name);
            shop.addProperty("address", ctx.param("shop_addr").trim());
            List<String> unbind = codes(ctx.param("unbind_sn_arr"));
            for (JsonObject device : store.findAll("devices", "shopCode", str(shop, "shopCode"))) {
                if (unbind.contains(sn(device))) {
                    device.addProperty("shopId", "");
                    device.addProperty("shopCode", "");
                }
            }
            bind(store, "devices", shop, codes(ctx.param("sn_arr")));
            return ok(null);
        });

        // Edits a shop (shopCode): renames it to shopName and makes sns (comma separated) the
        // devices, or the fittings, bound to it; those left out are unbound.
        server.route("mer/device/deviceBindShop.do", ctx -> editShop(store, ctx, "devices"));
        server.route("mer/device/fittingsBindShop.do", ctx -> editShop(store, ctx, "fittings"));

        // One page of the devices, or fittings, a shop may bind: queryType 1 the unbound ones,
        // queryType 3 those and the ones bound to shop_code; sn filters by part of the SN.
        // data {totalCount, dataList: [{sn, device_name, device_type (the deviceScope, 0 or 1), product_category,
        // product_category_name, shop_id, shop_code, shop_name}]}.
        server.route("mer/device/searchBindDevice.do", ctx -> searchBind(store, ctx, "devices"));
        server.route("mer/device/searchBindFittings.do", ctx -> searchBind(store, ctx, "fittings"));

        // The merchant's staff: all, or those of shopCode, or whose login name or name holds
        // loginName; paged when pageNum is sent. data {totalCount (text), dataList: [{id, shopNo,
        // shopName, shopAdminType, loginName, shopAdminName, shopAdminPhone, refundPermission}]}.
        server.route("mer/shopManager/getShopAdminList.do", ctx -> {
            String shopCode = ctx.param("shopCode");
            String search = ctx.param("loginName").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject admin : staff(store)) {
                if (!ctx.merchantNo().equals(str(admin, "merchantNo"))) continue;
                if (!shopCode.isEmpty() && !codes(str(admin, "shopCodes")).contains(shopCode)) continue;
                if (!search.isEmpty() && !str(admin, "username").contains(search) && !str(admin, "adminName").contains(search)) continue;
                rows.add(adminRow(store, admin));
            }
            return ok(page(ctx, rows, true));
        });

        // The other staff of the shops of the account adminId.
        server.route("mer/shopManager/getShopMemberList.do", ctx -> {
            JsonObject me = store.find("users", "adminId", ctx.param("adminId"));
            if (me == null) return fail("3005", "店员不存在");
            List<String> myCodes = codes(str(me, "shopCodes"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject admin : staff(store)) {
                if (admin == me) continue;
                for (String code : codes(str(admin, "shopCodes"))) {
                    if (myCodes.contains(code)) {
                        rows.add(adminRow(store, admin));
                        break;
                    }
                }
            }
            return ok(page(ctx, rows, true));
        });

        // Deletes the staff account adminId (of shop_no).
        server.route("mer/shopManager/deleteShopAdmin.do", ctx -> {
            JsonObject admin = staffById(store, ctx.param("adminId"));
            if (admin == null) return fail("3005", "店员不存在");
            store.users().remove(admin);
            return ok(null);
        });

        // Adds a staff account: loginName, shopAdminName, shopAdminPhone, shopAdminType,
        // refundPermission, for the shops shopIds (an array of shop ids).
        server.route("mer/shopManager/addShopAdmin.do", ctx -> {
            String loginName = ctx.param("loginName").trim();
            if (loginName.isEmpty()) return fail("3006", "请输入登录账号");
            if (store.find("users", "username", loginName) != null) return fail("3007", "登录账号已存在");
            List<JsonObject> shops = new ArrayList<>();
            JsonElement ids = ctx.params.get("shopIds");
            if (ids != null && ids.isJsonPrimitive()) ids = JsonParser.parseString(ids.getAsString());
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject shop = store.find("shops", "shopId", id.getAsString());
                    if (shop == null) return fail("3001", "门店不存在");
                    shops.add(shop);
                }
            }
            if (shops.isEmpty()) return fail("3008", "请选择门店");
            int adminId = 0;
            for (JsonObject user : snapshot(store.users())) adminId = Math.max(adminId, toInt(str(user, "adminId")));
            StringBuilder shopCodes = new StringBuilder();
            for (JsonObject shop : shops) {
                if (shopCodes.length() > 0) shopCodes.append(",");
                shopCodes.append(str(shop, "shopCode"));
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", store.nextId("U"));
            user.addProperty("username", loginName);
            user.addProperty("phone", ctx.param("shopAdminPhone"));
            user.addProperty("userType", "5");
            user.addProperty("merchantNo", ctx.merchantNo());
            user.addProperty("merchantName", str(store.merchant, "merchantName"));
            user.addProperty("shopCode", str(shops.get(0), "shopCode"));
            user.addProperty("shopCodes", shopCodes.toString());
            user.addProperty("shopName", str(shops.get(0), "shopName"));
            user.addProperty("adminId", adminId + 1);
            user.addProperty("adminName", ctx.param("shopAdminName"));
            user.addProperty("shopAdminType", toInt(ctx.param("shopAdminType")));
            user.addProperty("refundPermission", toInt(ctx.param("refundPermission")));
            user.addProperty("content", "");
            store.users().add(user);
            JsonObject data = new JsonObject();
            data.addProperty("adminId", adminId + 1);
            return ok(data);
        });

        // Changes the refund permission (refundPermission 1 or 0) of the staff account adminId.
        server.route("mer/shopManager/updateShopAdminInfo.do", ctx -> {
            JsonObject admin = staffById(store, ctx.param("adminId"));
            if (admin == null) return fail("3005", "店员不存在");
            admin.addProperty("refundPermission", toInt(ctx.param("refundPermission")));
            return ok(null);
        });
    }

    private static Reply editShop(Store store, RequestContext ctx, String listName) {
        JsonObject shop = store.find("shops", "shopCode", ctx.param("shopCode"));
        if (shop == null) return fail("3001", "门店不存在");
        String name = ctx.param("shopName").trim();
        if (name.isEmpty()) return fail("3003", "请输入门店名称");
        JsonObject sameName = store.find("shops", "shopName", name);
        if (sameName != null && sameName != shop) return fail("3004", "门店名称已存在");
        shop.addProperty("shopName", name);
        List<String> sns = codes(ctx.param("sns"));
        for (JsonObject item : store.findAll(listName, "shopCode", str(shop, "shopCode"))) {
            if (!sns.contains(sn(item))) {
                item.addProperty("shopId", "");
                item.addProperty("shopCode", "");
            }
        }
        bind(store, listName, shop, sns);
        return ok(null);
    }

    private static Reply searchBind(Store store, RequestContext ctx, String listName) {
        String shopCode = ctx.param("shop_code");
        boolean withShop = "3".equals(ctx.param("queryType")) && !shopCode.isEmpty();
        String search = ctx.param("sn").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : snapshot(store.list(listName))) {
            String bound = str(item, "shopCode");
            if (!bound.isEmpty() && !(withShop && bound.equals(shopCode))) continue;
            if (!search.isEmpty() && !sn(item).contains(search)) continue;
            JsonObject shop = bound.isEmpty() ? null : store.find("shops", "shopCode", bound);
            JsonObject row = new JsonObject();
            row.addProperty("sn", sn(item));
            row.addProperty("device_name", name(item));
            row.addProperty("device_type", toInt(str(item, "deviceScope")));
            row.addProperty("product_category", str(item, "deviceType"));
            row.addProperty("product_category_name", categoryName(item));
            row.addProperty("shop_id", str(item, "shopId"));
            row.addProperty("shop_code", bound);
            row.addProperty("shop_name", str(shop, "shopName"));
            rows.add(row);
        }
        return ok(page(ctx, rows, false));
    }

    /** Binds the items of the list whose SN is in sns to the shop. */
    private static void bind(Store store, String listName, JsonObject shop, List<String> sns) {
        for (JsonObject item : snapshot(store.list(listName))) {
            if (sns.contains(sn(item))) {
                item.addProperty("shopId", str(shop, "shopId"));
                item.addProperty("shopCode", str(shop, "shopCode"));
            }
        }
    }

    private static JsonObject shopRow(Store store, JsonObject shop) {
        String code = str(shop, "shopCode");
        int admins = 0;
        for (JsonObject admin : staff(store)) if (codes(str(admin, "shopCodes")).contains(code)) admins++;
        JsonObject row = new JsonObject();
        row.addProperty("shop_id", toInt(str(shop, "shopId")));
        row.addProperty("shop_code", code);
        row.addProperty("shop_name", str(shop, "shopName"));
        row.addProperty("shop_addr", str(shop, "address"));
        row.addProperty("shop_status", shop.has("shop_status") ? toInt(str(shop, "shop_status")) : 1);
        row.addProperty("total_device", store.findAll("devices", "shopCode", code).size());
        row.addProperty("total_admin", admins);
        return row;
    }

    private static JsonObject adminRow(Store store, JsonObject admin) {
        StringBuilder names = new StringBuilder();
        for (String code : codes(str(admin, "shopCodes"))) {
            JsonObject shop = store.find("shops", "shopCode", code);
            if (shop == null) continue;
            if (names.length() > 0) names.append("、");
            names.append(str(shop, "shopName"));
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", toInt(str(admin, "adminId")));
        row.addProperty("shopNo", str(admin, "shopCodes"));
        row.addProperty("shopName", names.toString());
        row.addProperty("shopAdminType", toInt(str(admin, "shopAdminType")));
        row.addProperty("loginName", str(admin, "username"));
        row.addProperty("shopAdminName", str(admin, "adminName"));
        row.addProperty("shopAdminPhone", str(admin, "phone"));
        row.addProperty("refundPermission", toInt(str(admin, "refundPermission")));
        return row;
    }

    /** The staff accounts (userType "5"). */
    private static List<JsonObject> staff(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : snapshot(store.users())) if ("5".equals(str(user, "userType"))) out.add(user);
        return out;
    }

    private static JsonObject staffById(Store store, String adminId) {
        for (JsonObject admin : staff(store)) if (str(admin, "adminId").equals(adminId)) return admin;
        return null;
    }

    /** {totalCount, dataList}: the page pageNum of pageSize rows when pageNum is sent, else all. */
    private static JsonObject page(RequestContext ctx, List<JsonObject> rows, boolean totalAsText) {
        List<JsonObject> shown = rows;
        int pageNum = toInt(ctx.param("pageNum"));
        if (pageNum > 0) {
            int size = toInt(ctx.param("pageSize"));
            if (size <= 0) size = 10;
            int from = Math.min(rows.size(), (pageNum - 1) * size);
            shown = rows.subList(from, Math.min(rows.size(), from + size));
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : shown) list.add(row);
        JsonObject data = new JsonObject();
        if (totalAsText) data.addProperty("totalCount", String.valueOf(rows.size()));
        else data.addProperty("totalCount", rows.size());
        data.add("dataList", list);
        return data;
    }

    private static String sn(JsonObject item) {
        return item.has("deviceNo") ? str(item, "deviceNo") : str(item, "sn");
    }

    private static String name(JsonObject item) {
        return item.has("deviceName") ? str(item, "deviceName") : str(item, "fittingsName");
    }

    private static String categoryName(JsonObject item) {
        String type = str(item, "deviceType");
        return CATEGORY_NAMES.containsKey(type) ? CATEGORY_NAMES.get(type) : name(item);
    }

    /** The non-empty parts of a comma separated list. */
    private static List<String> codes(String csv) {
        List<String> out = new ArrayList<>();
        for (String part : Arrays.asList(csv.split(","))) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    private static List<JsonObject> snapshot(List<JsonObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
