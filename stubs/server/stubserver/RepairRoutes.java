// Stand-in for the merchant backend, which can't be had: the legacy device list, device repairs, the frozen reward of a device's activation campaign, and applying for new devices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Devices are the list "devices" (see DeviceRoutes: deviceNo, deviceName, deviceType or
 * productCategory, shopId, shopCode, status, isFreeze, campaign {startDate, endDate (yyyyMMdd),
 * qualified, amount, rewardSettled}); their trades are "trades" (deviceNo, time, amount,
 * payType); the merchant's partner is "merPartners". Lists of this area (seed:
 * repair-data.json): "repairReasons" {wx_category_detail_id, wx_category_detail_name,
 * show_reason_flag (1 needs the merchant's words), productCategory ("*" every kind)};
 * "repairs" {repairId, merchantNo, sn, reasonIds, reasonNames, remark, imageUrls, time, status
 * "已报修" open / "已解决" confirmed, solvedTime}; "productCategories" {productCategory, picUrl}
 * (the kinds a merchant may apply for); "deviceApplications" {applyId, merchantNo,
 * productCategories, time, status "0" in review}; "deviceRewards" {sn, merchantNo, amount, time}.
 * A staff account (userType "5") sees only the devices of its shopCodes.
 */
final class RepairRoutes {
    private static final String OPEN = "已报修";
    private static final String SOLVED = "已解决";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private RepairRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The login answer carries the merchant's partner phone, as the backend's does
        // (ApplyPosNewActivity's call button dials it).
        synchronized (store.users()) {
            for (JsonObject user : store.users()) {
                JsonObject partner = store.find("merPartners", "merchantNo", str(user, "merchantNo"));
                if (partner != null && !user.has("partnerPhone")) user.addProperty("partnerPhone", str(partner, "partnerPhone"));
            }
        }

        // One page (pageNum from 1, pageSize) of the caller's devices, those of shop shop_no
        // when it is sent: data {totalCount, dataList: [{sn, device_name, product_category,
        // product_category_name, shop_id, shop_code, shop_name, wx_status ("已报修" while a
        // repair is open), is_freeze}]}.
        server.route("mer/device/getDeviceList.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject device : devices(store, ctx)) {
                if (!ctx.param("shop_no").isEmpty() && !ctx.param("shop_no").equals(str(device, "shopCode"))) continue;
                rows.add(row(store, ctx, device));
            }
            JsonArray page = new JsonArray();
            for (JsonObject row : ctx.page(rows, "pageNum", 10)) page.add(row);
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", rows.size());
            data.add("dataList", page);
            return ok(data);
        });

        // The repair reasons of the device kind product_category_code, and those of every kind:
        // data [{wx_category_detail_id, wx_category_detail_name, show_reason_flag}].
        server.route("mer/index/getWxWhyList.do", ctx -> {
            String kind = ctx.param("product_category_code");
            if (kind.isEmpty()) return fail("3501", "设备类型不能为空");
            JsonArray list = new JsonArray();
            for (JsonObject reason : reasons(store, kind)) {
                JsonObject row = new JsonObject();
                row.addProperty("wx_category_detail_id", str(reason, "wx_category_detail_id"));
                row.addProperty("wx_category_detail_name", str(reason, "wx_category_detail_name"));
                row.addProperty("show_reason_flag", toInt(str(reason, "show_reason_flag")));
                list.add(row);
            }
            return ok(list);
        });

        // Reports a repair of the device sn: the reasons wx_category_detail_id (comma-joined ids
        // of its kind), the merchant's words wx_remark (needed when a reason asks for them) and
        // the pictures wx_image_url (comma-joined URLs). Refused while the device has an open
        // repair.
        server.route("mer/device/merDeviceWxReq.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            if (openRepair(store, ctx, str(device, "deviceNo")) != null) return fail("3502", "该设备已报修，请勿重复提交");
            List<String> ids = codes(ctx.param("wx_category_detail_id"));
            if (ids.isEmpty()) return fail("3503", "请选择报修原因");
            List<String> names = new ArrayList<>();
            boolean needsWords = false;
            for (String id : ids) {
                JsonObject reason = null;
                for (JsonObject r : reasons(store, DeviceRoutes.category(device))) {
                    if (id.equals(str(r, "wx_category_detail_id"))) reason = r;
                }
                if (reason == null) return fail("3504", "报修原因不存在");
                names.add(str(reason, "wx_category_detail_name"));
                needsWords |= "1".equals(str(reason, "show_reason_flag"));
            }
            String remark = ctx.param("wx_remark").trim();
            if (needsWords && remark.isEmpty()) return fail("3505", "问题补充不能为空");
            JsonObject repair = new JsonObject();
            repair.addProperty("repairId", store.nextId("WX"));
            repair.addProperty("merchantNo", ctx.merchantNo());
            repair.addProperty("sn", str(device, "deviceNo"));
            repair.addProperty("reasonIds", String.join(",", ids));
            repair.addProperty("reasonNames", String.join(",", names));
            repair.addProperty("remark", remark);
            repair.addProperty("imageUrls", ctx.param("wx_image_url"));
            repair.addProperty("time", LocalDateTime.now().format(Store.TIME));
            repair.addProperty("status", OPEN);
            repair.addProperty("solvedTime", "");
            store.list("repairs").add(repair);
            return ok(null);
        });

        // The merchant's repairs of the devices the caller sees, newest first: data [{sn,
        // device_name, product_category_name, wx_category_detail_name, wx_remark, wx_time,
        // wx_status}].
        server.route("mer/device/merDeviceWxList.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject repair : store.findAll("repairs", "merchantNo", ctx.merchantNo())) {
                if (visible(ctx, deviceNo(store, str(repair, "sn")))) mine.add(repair);
            }
            mine.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            JsonArray list = new JsonArray();
            for (JsonObject repair : mine) {
                JsonObject device = deviceNo(store, str(repair, "sn"));
                JsonObject row = new JsonObject();
                row.addProperty("sn", str(repair, "sn"));
                row.addProperty("device_name", str(device, "deviceName"));
                row.addProperty("product_category_name", DeviceRoutes.categoryName(device));
                row.addProperty("wx_category_detail_name", str(repair, "reasonNames"));
                row.addProperty("wx_remark", str(repair, "remark"));
                row.addProperty("wx_time", str(repair, "time"));
                row.addProperty("wx_status", str(repair, "status"));
                list.add(row);
            }
            return ok(list);
        });

        // The merchant confirms that the open repair of the device sn is done.
        server.route("mer/device/merDeviceConfirmWx.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            JsonObject repair = openRepair(store, ctx, str(device, "deviceNo"));
            if (repair == null) return fail("3506", "该设备没有待处理的报修");
            repair.addProperty("status", SOLVED);
            repair.addProperty("solvedTime", LocalDateTime.now().format(Store.TIME));
            return ok(null);
        });

        // The activation campaign of the device sn: data {show_withdraw (0 target not met, 1 the
        // frozen reward can be withdrawn, 2 withdrawn), activity_device_trade_list: its trades in
        // the campaign's days, newest first [{trade_time, trade_amt, trade_type_name}]}.
        server.route("mer/device/freezeActivityDeviceTrade.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            JsonObject campaign = campaign(device);
            if (campaign == null) return fail("3601", "该设备未参加激活活动");
            String first = day(str(campaign, "startDate")), last = day(str(campaign, "endDate"));
            List<JsonObject> trades = new ArrayList<>();
            for (JsonObject trade : store.findAll("trades", "deviceNo", str(device, "deviceNo"))) {
                String on = str(trade, "time").substring(0, 10);
                if (on.compareTo(first) >= 0 && on.compareTo(last) <= 0) trades.add(trade);
            }
            trades.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            JsonArray list = new JsonArray();
            for (JsonObject trade : trades) {
                JsonObject row = new JsonObject();
                row.addProperty("trade_time", str(trade, "time"));
                row.addProperty("trade_amt", Store.decimal(trade, "amount").setScale(2).toPlainString());
                row.addProperty("trade_type_name", str(trade, "payType"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("show_withdraw", "1".equals(str(campaign, "rewardSettled")) ? 2
                    : "1".equals(str(campaign, "qualified")) ? 1 : 0);
            data.add("activity_device_trade_list", list);
            return ok(data);
        });

        // Withdraws the frozen reward of the device sn once its campaign's target is met: the
        // device is no longer frozen and the reward is recorded. Code "68" once withdrawn.
        server.route("mer/device/withdrawDeviceReward.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            JsonObject device = device(store, ctx);
            if (device == null) return fail("3401", "设备不存在");
            JsonObject campaign = campaign(device);
            if (campaign == null) return fail("3601", "该设备未参加激活活动");
            if ("1".equals(str(campaign, "rewardSettled"))) return fail("68", "奖励已领取");
            if (!"1".equals(str(campaign, "qualified"))) return fail("3602", "活动未达标，暂不能领取");
            campaign.addProperty("rewardSettled", 1);
            device.addProperty("isFreeze", 0);
            JsonObject reward = new JsonObject();
            reward.addProperty("sn", str(device, "deviceNo"));
            reward.addProperty("merchantNo", ctx.merchantNo());
            reward.addProperty("amount", str(campaign, "amount"));
            reward.addProperty("time", LocalDateTime.now().format(Store.TIME));
            store.list("deviceRewards").add(reward);
            return Reply.json(200, Reply.envelope(Reply.SUCCESS, "领取成功", null));
        });

        // The device kinds the merchant may apply for, and its partner who receives the
        // application: data {partner_name, product_category_list: [{product_category_code,
        // product_category_name, device_pic_url}]}.
        server.route("mer/device/deviceProductCategory.do", ctx -> {
            JsonArray list = new JsonArray();
            synchronized (store.list("productCategories")) {
                for (JsonObject kind : store.list("productCategories")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("product_category_code", str(kind, "productCategory"));
                    row.addProperty("product_category_name", DeviceRoutes.categoryName(kind));
                    row.addProperty("device_pic_url", str(kind, "picUrl"));
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("partner_name", str(store.find("merPartners", "merchantNo", ctx.merchantNo()), "partnerName"));
            data.add("product_category_list", list);
            return ok(data);
        });

        // An application for devices of the kinds product_category_code_arr (comma-joined, each
        // one of productCategories), in review: data {applyId}.
        server.route("mer/device/applyDevice.do", ctx -> {
            List<String> kinds = codes(ctx.param("product_category_code_arr"));
            if (kinds.isEmpty()) return fail("3701", "请选择申请的设备");
            for (String kind : kinds) {
                if (store.find("productCategories", "productCategory", kind) == null) return fail("3702", "设备类型不存在");
            }
            JsonObject application = new JsonObject();
            application.addProperty("applyId", store.nextId("AP"));
            application.addProperty("merchantNo", ctx.merchantNo());
            application.addProperty("productCategories", String.join(",", kinds));
            application.addProperty("time", LocalDateTime.now().format(Store.TIME));
            application.addProperty("status", "0");
            store.list("deviceApplications").add(application);
            JsonObject data = new JsonObject();
            data.addProperty("applyId", str(application, "applyId"));
            return ok(data);
        });
    }

    /** The devices the caller may see: all of them, or a staff account's shops' ones. */
    private static List<JsonObject> devices(Store store, RequestContext ctx) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.devices()) {
            for (JsonObject device : store.devices()) if (visible(ctx, device)) out.add(device);
        }
        return out;
    }

    private static boolean visible(RequestContext ctx, JsonObject device) {
        JsonObject user = ctx.user();
        return device != null && (!"5".equals(str(user, "userType"))
                || Arrays.asList(str(user, "shopCodes").split(",")).contains(str(device, "shopCode")));
    }

    /** The caller's device of the sn parameter, or null. */
    private static JsonObject device(Store store, RequestContext ctx) {
        JsonObject device = deviceNo(store, ctx.param("sn"));
        return visible(ctx, device) ? device : null;
    }

    private static JsonObject deviceNo(Store store, String sn) {
        return sn.isEmpty() ? null : store.find("devices", "deviceNo", sn);
    }

    private static JsonObject openRepair(Store store, RequestContext ctx, String sn) {
        for (JsonObject repair : store.findAll("repairs", "sn", sn)) {
            if (OPEN.equals(str(repair, "status")) && ctx.merchantNo().equals(str(repair, "merchantNo"))) return repair;
        }
        return null;
    }

    private static List<JsonObject> reasons(Store store, String kind) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.list("repairReasons")) {
            for (JsonObject reason : store.list("repairReasons")) {
                if (kind.equals(str(reason, "productCategory")) || "*".equals(str(reason, "productCategory"))) out.add(reason);
            }
        }
        return out;
    }

    private static JsonObject row(Store store, RequestContext ctx, JsonObject device) {
        JsonObject shop = str(device, "shopCode").isEmpty() ? null : store.find("shops", "shopCode", str(device, "shopCode"));
        JsonObject row = new JsonObject();
        row.addProperty("sn", str(device, "deviceNo"));
        row.addProperty("device_name", str(device, "deviceName"));
        row.addProperty("product_category", DeviceRoutes.category(device));
        row.addProperty("product_category_name", DeviceRoutes.categoryName(device));
        row.addProperty("shop_id", str(device, "shopId"));
        row.addProperty("shop_code", str(device, "shopCode"));
        row.addProperty("shop_name", str(shop, "shopName"));
        row.addProperty("wx_status", openRepair(store, ctx, str(device, "deviceNo")) != null ? OPEN
                : "1".equals(str(device, "status")) ? "正常" : "已停用");
        row.addProperty("is_freeze", toInt(str(device, "isFreeze")));
        row.addProperty("device_pic_url", str(device, "picUrl"));
        return row;
    }

    private static JsonObject campaign(JsonObject device) {
        return device.has("campaign") && device.get("campaign").isJsonObject() ? device.getAsJsonObject("campaign") : null;
    }

    /** yyyyMMdd as yyyy-MM-dd. */
    private static String day(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd, DAY).toString();
    }

    private static List<String> codes(String commaSeparated) {
        List<String> out = new ArrayList<>();
        for (String code : commaSeparated.split(",")) if (!code.trim().isEmpty()) out.add(code.trim());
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
