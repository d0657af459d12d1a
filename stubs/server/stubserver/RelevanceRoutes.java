// Stand-in for the merchant backend, which can't be had: the relations between a merchant's devices (QR card and voice card, payment device and fitting, XPOS and the devices whose tickets it prints) and the devices a new shop may take.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Devices are the lists "devices" (deviceNo, deviceName, productCategory or deviceType,
 * deviceScope: 0 payment device, 1 Android cashier; shopId, shopCode) and "fittings" (sn,
 * fittingsName, shopId, shopCode), see DeviceRoutes and ShopRoutes. Relations (seed:
 * relevance-data.json), each of a merchantNo: "paymentFittingRelations" {paymentSn, fittingSn,
 * bindType: "0" QR card, "1" fitting}, "qrCardVoiceRelations" {qrVoiceCardSn, qrCardSn} and
 * "posTickets" {masterSn (an XPOS), extendSn}. A staff account (userType "5") sees only the
 * devices of its shopCodes. Lists are paged when pageNum is sent (pageSize, 10 by default).
 */
final class RelevanceRoutes {
    private RelevanceRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The devices that can be linked to a device. bindType "1", fittingSn (an Android
        // cashier): the payment devices of its shop, linked when paymentSn-fittingSn is stored.
        // bindType "0", paymentSn (a QR card): the voice cards and fittings of its shop. data
        // {rows: [{sn, device_name, product_category, product_category_name, isFittings,
        // relateQRVoiceCard}], total}.
        server.route("mer/device/selBindDeviceBySn.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            boolean fitting = "1".equals(ctx.param("bindType"));
            JsonObject device = device(store, ctx, fitting ? ctx.param("fittingSn") : ctx.param("paymentSn"));
            if (device == null) return fail("3401", "设备不存在");
            String sn = str(device, "deviceNo");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject other : devices(store, ctx, str(device, "shopId"))) {
                if (sn.equals(str(other, "deviceNo"))) continue;
                if (fitting && "0".equals(scope(other))) {
                    rows.add(row(other, "0", fittingRelation(store, ctx, str(other, "deviceNo"), sn, "1") != null));
                } else if (!fitting && "QR_VOICE_CARD".equals(DeviceRoutes.category(other))) {
                    rows.add(row(other, "0", voiceRelation(store, ctx, str(other, "deviceNo"), sn) != null));
                }
            }
            if (!fitting) rows.addAll(fittingRows(store, ctx, sn, str(device, "shopId")));
            JsonObject data = new JsonObject();
            data.add("rows", page(ctx, rows));
            data.addProperty("total", rows.size());
            return ok(data);
        });

        // The QR cards and fittings of shop shop_id a voice card qrVoiceCardSn can be linked to.
        // data [{sn, device_name, ..., isFittings, relateQRVoiceCard}].
        server.route("mer/device/getQRCardVoiceRelation.do", ctx -> {
            JsonObject voice = device(store, ctx, ctx.param("qrVoiceCardSn"));
            if (voice == null) return fail("3401", "设备不存在");
            String sn = str(voice, "deviceNo");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject card : devices(store, ctx, ctx.param("shop_id"))) {
                if (!"QR_CARD".equals(DeviceRoutes.category(card))) continue;
                rows.add(row(card, "0", voiceRelation(store, ctx, sn, str(card, "deviceNo")) != null));
            }
            rows.addAll(fittingRows(store, ctx, sn, ctx.param("shop_id")));
            return ok(page(ctx, rows));
        });

        // Links (or unlinks) the fitting, or QR card, fittingSn to the payment device paymentSn.
        server.route("mer/device/addPaymentFittingBindRelation.do", ctx -> {
            Reply refused = checkFitting(store, ctx);
            if (refused != null) return refused;
            if (fittingRelation(store, ctx, ctx.param("paymentSn"), ctx.param("fittingSn"), ctx.param("bindType")) != null) {
                return fail("3501", "设备已关联");
            }
            JsonObject relation = new JsonObject();
            relation.addProperty("merchantNo", ctx.merchantNo());
            relation.addProperty("paymentSn", ctx.param("paymentSn"));
            relation.addProperty("fittingSn", ctx.param("fittingSn"));
            relation.addProperty("bindType", ctx.param("bindType"));
            store.list("paymentFittingRelations").add(relation);
            return ok(null);
        });
        server.route("mer/device/delPaymentFittingBindRelation.do", ctx -> {
            Reply refused = checkFitting(store, ctx);
            if (refused != null) return refused;
            JsonObject relation = fittingRelation(store, ctx, ctx.param("paymentSn"), ctx.param("fittingSn"), ctx.param("bindType"));
            if (relation == null) return fail("3502", "设备未关联");
            store.list("paymentFittingRelations").remove(relation);
            return ok(null);
        });

        // Links (or unlinks) a voice card and a QR card; the app may send them in either order.
        server.route("mer/device/addQRCardVoiceRelation.do", ctx -> {
            String[] pair = voicePair(store, ctx);
            if (pair == null) return fail("3401", "设备不存在");
            if (voiceRelation(store, ctx, pair[0], pair[1]) != null) return fail("3501", "设备已关联");
            JsonObject relation = new JsonObject();
            relation.addProperty("merchantNo", ctx.merchantNo());
            relation.addProperty("qrVoiceCardSn", pair[0]);
            relation.addProperty("qrCardSn", pair[1]);
            store.list("qrCardVoiceRelations").add(relation);
            return ok(null);
        });
        server.route("mer/device/deleteQRCardVoiceRelation.do", ctx -> {
            String[] pair = voicePair(store, ctx);
            if (pair == null) return fail("3401", "设备不存在");
            JsonObject relation = voiceRelation(store, ctx, pair[0], pair[1]);
            if (relation == null) return fail("3502", "设备未关联");
            store.list("qrCardVoiceRelations").remove(relation);
            return ok(null);
        });

        // The payment devices of shop shop_id whose tickets the XPOS masterSn may print. data
        // [{sn, device_name, product_category, product_category_name, isBind}].
        server.route("mer/device/getPosTicket.do", ctx -> {
            JsonObject master = device(store, ctx, ctx.param("masterSn"));
            if (master == null) return fail("3401", "设备不存在");
            JsonArray rows = new JsonArray();
            for (JsonObject other : devices(store, ctx, ctx.param("shop_id"))) {
                if (other == master || !"0".equals(scope(other))) continue;
                JsonObject ticket = ticket(store, ctx, str(other, "deviceNo"));
                JsonObject row = row(other, "0", false);
                row.remove("relateQRVoiceCard");
                row.addProperty("isBind", ticket != null && str(ticket, "masterSn").equals(ctx.param("masterSn")) ? 1 : 0);
                rows.add(row);
            }
            return ok(rows);
        });

        // Prints the tickets of extendSn on the XPOS masterSn; a device prints on one XPOS only.
        server.route("mer/device/addPosTicket.do", ctx -> {
            if (device(store, ctx, ctx.param("masterSn")) == null || device(store, ctx, ctx.param("extendSn")) == null) {
                return fail("3401", "设备不存在");
            }
            JsonObject ticket = ticket(store, ctx, ctx.param("extendSn"));
            if (ticket != null) {
                return fail("3501", str(ticket, "masterSn").equals(ctx.param("masterSn")) ? "设备已关联" : "设备已关联其他收银机");
            }
            ticket = new JsonObject();
            ticket.addProperty("merchantNo", ctx.merchantNo());
            ticket.addProperty("masterSn", ctx.param("masterSn"));
            ticket.addProperty("extendSn", ctx.param("extendSn"));
            store.list("posTickets").add(ticket);
            return ok(null);
        });
        server.route("mer/device/delPosTicket.do", ctx -> {
            if (device(store, ctx, ctx.param("extendSn")) == null) return fail("3401", "设备不存在");
            JsonObject ticket = ticket(store, ctx, ctx.param("extendSn"));
            if (ticket == null) return fail("3502", "设备未关联");
            store.list("posTickets").remove(ticket);
            return ok(null);
        });

        // The merchant's devices bound to no shop, those a new shop may take, by product
        // category: data [{product_category_name, snList: [{sn, device_name}]}].
        server.route("mer/device/myDevicesInfo.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject device : devices(store, ctx, "")) {
                JsonObject sn = new JsonObject();
                sn.addProperty("sn", str(device, "deviceNo"));
                sn.addProperty("device_name", str(device, "deviceName"));
                groups.computeIfAbsent(DeviceRoutes.categoryName(device), k -> new JsonArray()).add(sn);
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("product_category_name", e.getKey());
                group.add("snList", e.getValue());
                data.add(group);
            }
            return ok(data);
        });
    }

    /** The devices the caller may see that are bound to the shop shopId ("" the unbound ones). */
    private static List<JsonObject> devices(Store store, RequestContext ctx, String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject device : snapshot(store.devices())) {
            if (visible(ctx, device) && shopId.equals(str(device, "shopId"))) out.add(device);
        }
        return out;
    }

    /** The caller's device of that sn, or null. */
    private static JsonObject device(Store store, RequestContext ctx, String sn) {
        JsonObject device = sn.isEmpty() ? null : store.find("devices", "deviceNo", sn);
        return device != null && visible(ctx, device) ? device : null;
    }

    private static boolean visible(RequestContext ctx, JsonObject item) {
        JsonObject user = ctx.user();
        return !"5".equals(str(user, "userType")) || Arrays.asList(str(user, "shopCodes").split(",")).contains(str(item, "shopCode"));
    }

    /** The fittings of the shop, linked to the payment device sn with bindType "0". */
    private static List<JsonObject> fittingRows(Store store, RequestContext ctx, String sn, String shopId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject fitting : snapshot(store.list("fittings"))) {
            if (!visible(ctx, fitting) || !shopId.equals(str(fitting, "shopId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("sn", str(fitting, "sn"));
            row.addProperty("device_name", str(fitting, "fittingsName"));
            row.addProperty("product_category", "FITTINGS");
            row.addProperty("product_category_name", str(fitting, "fittingsName"));
            row.addProperty("isFittings", "1");
            row.addProperty("relateQRVoiceCard", fittingRelation(store, ctx, sn, str(fitting, "sn"), "0") != null ? 1 : 0);
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject row(JsonObject device, String isFittings, boolean linked) {
        JsonObject row = new JsonObject();
        row.addProperty("sn", str(device, "deviceNo"));
        row.addProperty("device_name", str(device, "deviceName"));
        row.addProperty("product_category", DeviceRoutes.category(device));
        row.addProperty("product_category_name", DeviceRoutes.categoryName(device));
        row.addProperty("isFittings", isFittings);
        row.addProperty("relateQRVoiceCard", linked ? 1 : 0);
        return row;
    }

    /** Null when paymentSn is the caller's device and fittingSn its device or fitting, else the refusal. */
    private static Reply checkFitting(Store store, RequestContext ctx) {
        if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
        JsonObject fitting = store.find("fittings", "sn", ctx.param("fittingSn"));
        boolean fittingKnown = fitting != null ? visible(ctx, fitting) : device(store, ctx, ctx.param("fittingSn")) != null;
        if (device(store, ctx, ctx.param("paymentSn")) == null || !fittingKnown) return fail("3401", "设备不存在");
        if (!"0".equals(ctx.param("bindType")) && !"1".equals(ctx.param("bindType"))) return fail("3503", "关联类型错误");
        return null;
    }

    /** {voice card, QR card} of the request's two SNs, or null when they are not such a pair. */
    private static String[] voicePair(Store store, RequestContext ctx) {
        JsonObject a = device(store, ctx, ctx.param("qrVoiceCardSn"));
        JsonObject b = device(store, ctx, ctx.param("qrCardSn"));
        if (a == null || b == null || a == b) return null;
        if ("QR_VOICE_CARD".equals(DeviceRoutes.category(b))) { JsonObject t = a; a = b; b = t; }
        if (!"QR_VOICE_CARD".equals(DeviceRoutes.category(a))) return null;
        return new String[]{str(a, "deviceNo"), str(b, "deviceNo")};
    }

    private static JsonObject fittingRelation(Store store, RequestContext ctx, String paymentSn, String fittingSn, String bindType) {
        for (JsonObject r : store.findAll("paymentFittingRelations", "merchantNo", ctx.merchantNo())) {
            if (str(r, "paymentSn").equals(paymentSn) && str(r, "fittingSn").equals(fittingSn) && str(r, "bindType").equals(bindType)) return r;
        }
        return null;
    }

    private static JsonObject voiceRelation(Store store, RequestContext ctx, String voiceSn, String cardSn) {
        for (JsonObject r : store.findAll("qrCardVoiceRelations", "merchantNo", ctx.merchantNo())) {
            if (str(r, "qrVoiceCardSn").equals(voiceSn) && str(r, "qrCardSn").equals(cardSn)) return r;
        }
        return null;
    }

    /** The XPOS ticket binding of the device extendSn, or null. */
    private static JsonObject ticket(Store store, RequestContext ctx, String extendSn) {
        for (JsonObject t : store.findAll("posTickets", "merchantNo", ctx.merchantNo())) {
            if (str(t, "extendSn").equals(extendSn)) return t;
        }
        return null;
    }

    private static String scope(JsonObject device) {
        return str(device, "deviceScope").isEmpty() ? "0" : str(device, "deviceScope");
    }

    /** The page pageNum (from 1) of pageSize rows when pageNum is sent, else all rows. */
    private static JsonArray page(RequestContext ctx, List<JsonObject> rows) {
        int pageNum = ctx.intParam("pageNum", 0);
        int size = Math.max(1, ctx.intParam("pageSize", 10));
        int from = pageNum > 0 ? Math.min(rows.size(), (pageNum - 1) * size) : 0;
        int to = pageNum > 0 ? Math.min(rows.size(), from + size) : rows.size();
        JsonArray out = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) out.add(row);
        return out;
    }

    private static List<JsonObject> snapshot(List<JsonObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }
}
