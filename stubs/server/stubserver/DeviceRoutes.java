// Stand-in for the merchant backend, which can't be had: the merchant's POS devices (list, detail, name, shop unbinding, QR card code and its fixed amount).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Answers from the list "devices" (seed: merchant-data.json, shops-data.json, devices-data.json):
 * deviceNo, deviceName, deviceType (POS, QRCODE, SPEAKER) or productCategory (QR_CARD,
 * QR_VOICE_CARD, XPOS, ...), deviceScope (0 payment device, 1 Android cashier; 0 when absent),
 * shopId and shopCode ("" unbound), status (1 in use), isFreeze (1 frozen), deviceMode, iccNo,
 * activateTime, picUrl, cashierAmount / cashierTitle (a QR card's fixed amount in yuan, "" none,
 * and its title) and an optional activation campaign {version, name, startDate, endDate
 * (yyyyMMdd), qualified (0/1), amount, totalAmount, count, totalCount, rewardSettled (0/1)}. A
 * staff account (userType "5") sees and changes only the devices of its shopCodes.
 */
final class DeviceRoutes {
    private DeviceRoutes() {}

    private static final Map<String, String> CATEGORY_NAMES = new HashMap<>();

    static {
        CATEGORY_NAMES.put("POS", "收银POS");
        CATEGORY_NAMES.put("QRCODE", "收款码牌");
        CATEGORY_NAMES.put("SPEAKER", "云音箱");
        CATEGORY_NAMES.put("QR_CARD", "聚合收款码");
        CATEGORY_NAMES.put("QR_VOICE_CARD", "收款码音箱");
        CATEGORY_NAMES.put("XPOS", "安卓收银机");
    }

    static void register(MerchantServer server) {
        Store store = server.store;

        // One page (pageNum from 1, pageSize) of the caller's devices of deviceType (the
        // deviceScope, 0 or 1), only those of shop_code when it is sent. data {totalCount,
        // dataList: [{sn, device_name, device_type, product_category, product_category_name,
        // shop_id, shop_code, shop_name, wx_status, is_freeze, device_pic_url, cashierAmount,
        // cashierTitle}]}.
        server.route("mer/device/getDeviceListNew.do", ctx -> {
            String scope = ctx.param("deviceType").isEmpty() ? "0" : ctx.param("deviceType");
            String shopCode = ctx.param("shop_code");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject device : visible(store, ctx)) {
                if (!scope(device).equals(scope)) continue;
                if (!shopCode.isEmpty() && !shopCode.equals(str(device, "shopCode"))) continue;
                rows.add(row(store, device));
            }
            JsonArray page = new JsonArray();
            for (JsonObject row : ctx.page(rows, "pageNum", 10)) page.add(row);
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", rows.size());
            data.add("dataList", page);
            return ok(data);
        });

        // One device by sn (of deviceScope when sent): the list row with deviceMode, iccNo,
        // activate_time, shop_level ("1" while bound to no shop) and the campaign.
        server.route("mer/device/getDeviceDetail.do", ctx -> {
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            if (!ctx.param("deviceScope").isEmpty() && !ctx.param("deviceScope").equals(scope(device))) {
                return fail("3401", "设备不存在");
            }
            JsonObject data = row(store, device);
            data.addProperty("device_mode", str(device, "deviceMode").isEmpty() ? category(device) : str(device, "deviceMode"));
            data.addProperty("iccNo", str(device, "iccNo"));
            data.addProperty("activate_time", str(device, "activateTime"));
            data.addProperty("shop_level", str(device, "shopCode").isEmpty() ? "1" : "2");
            data.addProperty("product_category_code", category(device));
            JsonObject campaign = device.has("campaign") ? device.getAsJsonObject("campaign") : null;
            if (campaign != null) {
                data.addProperty("target_check_version", str(campaign, "version"));
                data.addProperty("target_check_version_name", str(campaign, "name"));
                data.addProperty("target_start_date", str(campaign, "startDate"));
                data.addProperty("target_end_date", str(campaign, "endDate"));
                data.addProperty("qualified_flag", toInt(str(campaign, "qualified")));
                data.addProperty("qualified_amt", str(campaign, "amount"));
                data.addProperty("qualified_total_amt", str(campaign, "totalAmount"));
                data.addProperty("qualified_count", str(campaign, "count"));
                data.addProperty("qualified_total_count", str(campaign, "totalCount"));
                data.addProperty("target_reward_settle", toInt(str(campaign, "rewardSettled")));
            }
            return ok(data);
        });

        // Unbinds the device sn from its shop shop_code; refused when it is not bound to it.
        server.route("mer/device/deviceUnbindShop.do", ctx -> {
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            if (str(device, "shopCode").isEmpty() || !str(device, "shopCode").equals(ctx.param("shop_code"))) {
                return fail("3402", "设备未关联该门店");
            }
            device.addProperty("shopId", "");
            device.addProperty("shopCode", "");
            return ok(null);
        });

        // Renames the device sn of the merchant merchant_no to device_name (not empty, at most
        // 20 characters).
        server.route("mer/other/updateDeviceName.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            String name = ctx.param("device_name").trim();
            if (name.isEmpty()) return fail("3403", "请输入终端名称");
            if (name.length() > 20) return fail("3404", "终端名称不能超过20个字");
            device.addProperty("deviceName", name);
            return ok(null);
        });

        // A QR card's code settings: data {amount (yuan, 0 none), title}.
        server.route("mer/deviceCashier/getInfo.do", ctx -> {
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            JsonObject data = new JsonObject();
            data.addProperty("amount", cashierAmount(device));
            data.addProperty("title", str(device, "cashierTitle"));
            return ok(data);
        });

        // Sets a QR card's fixed amount (yuan; "0" takes it off) and title.
        server.route("mer/deviceCashier/set.do", ctx -> {
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            BigDecimal amount;
            try {
                amount = new BigDecimal(ctx.param("amount").trim());
            } catch (NumberFormatException e) {
                return fail("3405", "请输入正确的金额");
            }
            if (amount.signum() < 0 || amount.scale() > 2) return fail("3405", "请输入正确的金额");
            device.addProperty("cashierAmount", amount.signum() == 0 ? "" : amount.toPlainString());
            device.addProperty("cashierTitle", ctx.param("title").trim());
            return ok(null);
        });

        // The payment code of a device: data {QRcodeUrl}, the H5 cashier page of its SN.
        server.route("mer/device/getQRCardCode.do", ctx -> {
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            JsonObject data = new JsonObject();
            data.addProperty("QRcodeUrl", server.baseUrl() + "h5/cashier/wpcode/" + str(device, "deviceNo"));
            return ok(data);
        });

        // GET: the H5 page of the cashiers linked to a device (PosSetActivity opens it).
        byte[] cash = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>关联收银机</title></head>"
                + "<body><h1>关联收银机</h1><p>pages/device/device-cash</p></body></html>").getBytes(StandardCharsets.UTF_8);
        server.publicRoute("h5/pages/device/device-cash", ctx -> Reply.bytes("text/html; charset=utf-8", cash));
    }

    /** The devices the caller may see: all of them, or a staff account's shops' ones. */
    private static List<JsonObject> visible(Store store, RequestContext ctx) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject user = ctx.user();
        List<String> shops = Arrays.asList(str(user, "shopCodes").split(","));
        synchronized (store.devices()) {
            for (JsonObject device : store.devices()) {
                if ("5".equals(str(user, "userType")) && !shops.contains(str(device, "shopCode"))) continue;
                out.add(device);
            }
        }
        return out;
    }

    /** The caller's device of the sn parameter, or null. */
    private static JsonObject device(Store store, RequestContext ctx) {
        String sn = ctx.param("sn");
        for (JsonObject device : visible(store, ctx)) {
            if (!sn.isEmpty() && sn.equals(str(device, "deviceNo"))) return device;
        }
        return null;
    }

    /** A device as the list and the detail give it. */
    private static JsonObject row(Store store, JsonObject device) {
        JsonObject shop = str(device, "shopCode").isEmpty() ? null : store.find("shops", "shopCode", str(device, "shopCode"));
        String category = category(device);
        JsonObject row = new JsonObject();
        row.addProperty("sn", str(device, "deviceNo"));
        row.addProperty("device_name", str(device, "deviceName"));
        row.addProperty("device_type", toInt(scope(device)));
        row.addProperty("product_category", category);
        row.addProperty("product_category_name", CATEGORY_NAMES.getOrDefault(category, str(device, "deviceName")));
        row.addProperty("shop_id", str(device, "shopId"));
        row.addProperty("shop_code", str(device, "shopCode"));
        row.addProperty("shop_name", str(shop, "shopName"));
        row.addProperty("wx_status", "1".equals(str(device, "status")) ? "正常" : "已停用");
        row.addProperty("is_freeze", toInt(str(device, "isFreeze")));
        row.addProperty("device_pic_url", str(device, "picUrl"));
        row.addProperty("cashierAmount", str(device, "cashierAmount"));
        row.addProperty("cashierTitle", str(device, "cashierTitle"));
        return row;
    }

    /** A device's product category name (RelevanceRoutes groups devices by it). */
    static String categoryName(JsonObject device) {
        return CATEGORY_NAMES.getOrDefault(category(device), str(device, "deviceName"));
    }

    static String category(JsonObject device) {
        return device.has("productCategory") ? str(device, "productCategory") : str(device, "deviceType");
    }

    private static String scope(JsonObject device) {
        return str(device, "deviceScope").isEmpty() ? "0" : str(device, "deviceScope");
    }

    private static double cashierAmount(JsonObject device) {
        return str(device, "cashierAmount").isEmpty() ? 0 : Double.parseDouble(str(device, "cashierAmount"));
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
