// Stand-in for the merchant backend, which can't be had: the message centre (platform, trade,
// device and settlement notices), the merchants of a login and the deep links' click reports.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.decimal;
import static stubserver.Store.str;

/**
 * Notices are the "notices" of home-data.json and notice-data.json {noticeId, merchantNo,
 * noticeType sys|device|settle, shopCode (of one shop), type, title, content, createTime, readFlag
 * "0" unread}; the platform's own "platformNotices" (notice-data.json) have no merchant or shop;
 * trade notices are made from the merchant's trades. Made here: "activityClicks" {result, uid, p,
 * clicktime, activityid}.
 */
final class NoticeRoutes {
    private NoticeRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The message centre's summary: the newest platform notices (pageNum, pageSize) and the
        // unread system, device (top level) and settlement notices, each {noticeCount, createTimeStr}.
        server.route("mer/index/getPlatformNoticeNew.do", ctx -> {
            JsonObject page = new JsonObject();
            JsonArray rows = new JsonArray();
            List<JsonObject> sys = platformNotices(store);
            for (JsonObject n : ctx.page(sys, "pageNum", 10)) {
                JsonObject row = new JsonObject();
                row.addProperty("content", str(n, "content"));
                row.addProperty("create_date", str(n, "createTime"));
                rows.add(row);
            }
            page.add("dataList", rows);
            page.addProperty("totalCount", sys.size());
            JsonObject data = new JsonObject();
            data.add("platformNoticePageData", page);
            data.add("sysNotice", unread(store, ctx, "sys"));
            data.add("settleException", unread(store, ctx, "settle"));
            JsonObject device = unread(store, ctx, "device");
            data.add("noticeCount", device.get("noticeCount"));
            data.add("createTimeStr", device.get("createTimeStr"));
            return ok(data);
        });

        // One page of the platform's notices ("platformNotices", the same for every merchant), newest
        // first: {secordList [{id, title, content, create_date, type}], totalCount}.
        server.route("mer/index/getPlatformNotice.do", ctx -> {
            List<JsonObject> sys = platformNotices(store);
            JsonArray rows = new JsonArray();
            for (JsonObject n : ctx.page(sys, "pageNum", 10)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(n, "noticeId"));
                row.addProperty("title", str(n, "title"));
                row.addProperty("content", str(n, "content"));
                row.addProperty("create_date", str(n, "createTime"));
                row.addProperty("type", str(n, "type").isEmpty() ? 1 : n.get("type").getAsInt());
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("secordList", rows);
            data.addProperty("totalCount", sys.size());
            return ok(data);
        });

        // One page of the device notices, or with noticeType 2 the settlement exceptions:
        // {dataList [{id, readFlag, createTimeStr, content}], totalCount}.
        server.route("mer/notice/getMerNoticeList.do", ctx -> {
            List<JsonObject> found = notices(store, ctx, "2".equals(ctx.param("noticeType")) ? "settle" : "device");
            JsonArray rows = new JsonArray();
            for (JsonObject n : ctx.page(found, "pageNum", 10)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(n, "noticeId"));
                row.addProperty("readFlag", "1".equals(str(n, "readFlag")) ? 1 : 0);
                row.addProperty("createTimeStr", str(n, "createTime"));
                row.addProperty("content", str(n, "content"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", rows);
            data.addProperty("totalCount", found.size());
            return ok(data);
        });

        // Marks the merchant's notice id read; an unknown id is refused.
        server.route("mer/notice/modMerNoticeReadFlag.do", ctx -> {
            JsonObject n = store.find("notices", "noticeId", ctx.param("id"));
            if (n == null) n = store.find("platformNotices", "noticeId", ctx.param("id"));
            else if (!str(n, "merchantNo").equals(ctx.merchantNo())) n = null;
            if (n == null) return fail("6001", "通知不存在");
            n.addProperty("readFlag", "1");
            return ok(null);
        });

        // One page of trade notices, made from the merchant's trades (of shopCode when sent), newest
        // first: {rows [{content, createDate ms, orderId, payType 0 a payment, 1 a refund}], total}.
        server.route("mer/index/getMerTradeNotice.do", ctx -> {
            List<JsonObject> trades = new ArrayList<>();
            for (JsonObject t : store.trades(ctx.merchantNo())) {
                if (ctx.param("shopCode").isEmpty() || ctx.param("shopCode").equals(str(t, "shopCode"))) trades.add(t);
            }
            trades.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            JsonArray rows = new JsonArray();
            for (JsonObject t : ctx.page(trades, "pageNum", 10)) {
                boolean refund = "REFUND".equals(str(t, "status"));
                JsonObject row = new JsonObject();
                row.addProperty("content", (refund ? "退款" : "收款") + decimal(t, "amount").setScale(2, RoundingMode.HALF_UP) + "元");
                row.addProperty("createDate", Store.millis(str(t, "time")));
                row.addProperty("orderId", str(t, "tradeNo"));
                row.addProperty("payType", refund ? 1 : 0);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("total", trades.size());
            return ok(data);
        });

        // The merchants of the login's accounts: [{merchantName, merchantNo}].
        server.route("mer/finance/getAllMerchant.do", ctx -> {
            Map<String, String> merchants = new LinkedHashMap<>();
            for (JsonObject a : ctx.session.accounts) merchants.putIfAbsent(str(a, "merchantNo"), str(a, "merchantName"));
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, String> m : merchants.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("merchantName", m.getValue());
                row.addProperty("merchantNo", m.getKey());
                rows.add(row);
            }
            return ok(rows);
        });

        // A deep link's click report, to its success or fail address (result success|fail), with
        // uid, p (the platform), clicktime and activityid; needs no login.
        server.publicRoute("mer/activity/trackClick", ctx -> {
            JsonObject click = new JsonObject();
            for (String field : new String[]{"result", "uid", "clicktime", "activityid"}) {
                click.addProperty(field, ctx.param(field));
            }
            // A plain word as p reads as a JSON value, which the request keeps as "body".
            click.addProperty("p", ctx.param("p").isEmpty() ? ctx.param("body") : ctx.param("p"));
            store.list("activityClicks").add(click);
            return ok(null);
        });
    }

    /** The platform's notices, newest first. */
    private static List<JsonObject> platformNotices(Store store) {
        List<JsonObject> out = new ArrayList<>(store.list("platformNotices"));
        out.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return out;
    }

    /** The merchant's notices of a kind (of shopCode when sent and the notice names a shop), newest first. */
    private static List<JsonObject> notices(Store store, RequestContext ctx, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.findAll("notices", "merchantNo", ctx.merchantNo())) {
            boolean ofShop = ctx.param("shopCode").isEmpty() || str(n, "shopCode").isEmpty() || ctx.param("shopCode").equals(str(n, "shopCode"));
            if (kind.equals(str(n, "noticeType")) && ofShop) out.add(n);
        }
        out.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return out;
    }

    /** The unread notices of a kind: {noticeCount, createTimeStr of the newest}. */
    private static JsonObject unread(Store store, RequestContext ctx, String kind) {
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject n : notices(store, ctx, kind)) if (!"1".equals(str(n, "readFlag"))) unread.add(n);
        JsonObject out = new JsonObject();
        out.addProperty("noticeCount", unread.size());
        out.addProperty("createTimeStr", unread.isEmpty() ? "" : str(unread.get(0), "createTime"));
        return out;
    }
}
