// Stand-in for the merchant backend, which can't be had: e-receipt orders, their download requests and the receiving emails.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists (seed: receipt-order-data.json): "merReceipts" {id, serialNo, merchantNo, receiptName,
 * receiptAmount, createType, endTime, status, shopCode, shopName, createTime}; "merReceiptOrders"
 * {orderId, receiptSerialNo, merchantNo, shopCode, orderStatus 1 paid, orderAmount (yuan),
 * tradeType ALIPAY/WECHAT, tradeCategory, gatewayOrderNo, remark, sysDateTime, chDateTime, the
 * payer's fields, itemValList}; "merReceiptEmails" {id, merchantNo, email, createTime};
 * "merReceiptEmailCodes" {merchantNo, email, code}; "merReceiptDownloads" {recordNo, merchantNo,
 * receiptSerialNo, receiptName, shopCode, shopName, email, startDateTime, endDateTime, createTime,
 * orderCount, sendCount}. Each answer is about the merchant of the session.
 */
final class ReceiptOrderRoutes {
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final int MAX_EMAILS = 5;

    private ReceiptOrderRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The receipt by serial number, with the count and sum of its orders that pass the filter.
        server.route("merReceipt/queryMerReceiptByOrder.do", ctx -> {
            JsonObject receipt = receipt(store, ctx);
            if (receipt == null) return fail("6001", "收款单不存在");
            JsonObject data = receipt.deepCopy();
            BigDecimal sum = BigDecimal.ZERO;
            List<JsonObject> orders = orders(store, ctx);
            for (JsonObject o : orders) sum = sum.add(Store.decimal(o, "orderAmount"));
            data.addProperty("receiptOrderTotal", orders.size());
            data.addProperty("receiptAmountTotal", sum);
            return ok(data);
        });

        // The receipt's orders that pass the filter, newest first, paged: {total, rows}.
        server.route("merReceiptOrder/queryMerReceiptOrderPage.do", ctx -> {
            if (receipt(store, ctx) == null) return fail("6001", "收款单不存在");
            List<JsonObject> orders = orders(store, ctx);
            orders.sort((a, b) -> str(b, "sysDateTime").compareTo(str(a, "sysDateTime")));
            JsonArray rows = new JsonArray();
            for (JsonObject o : ctx.page(orders, "pageNum", 10)) {
                JsonObject row = o.deepCopy();
                row.addProperty("sysDateTime", String.valueOf(Store.millis(str(o, "sysDateTime"))));
                row.addProperty("chDateTime", str(o, "chDateTime").isEmpty() ? "" : String.valueOf(Store.millis(str(o, "chDateTime"))));
                rows.add(row);
            }
            return ok(page(orders.size(), rows));
        });

        // A request to mail the receipt's paid orders between startDateTime and endDateTime
        // (yyyyMMddHHmmss) to the email of emailId: stored as a download record {recordNo}.
        server.route("merReceiptOrder/downloadMerReceiptOrder.do", ctx -> {
            JsonObject email = email(store, ctx.merchantNo(), "id", ctx.param("emailId"));
            if (email == null) return fail("6002", "接收邮箱不存在");
            JsonObject receipt = receipt(store, ctx);
            if (receipt == null) return fail("6001", "收款单不存在");
            LocalDateTime start, end;
            try {
                start = LocalDateTime.parse(ctx.param("startDateTime"), COMPACT);
                end = LocalDateTime.parse(ctx.param("endDateTime"), COMPACT);
            } catch (DateTimeParseException e) {
                return fail("6003", "请选择正确的时间");
            }
            if (start.isAfter(end)) return fail("6003", "结束时间必须大于开始时间");
            JsonObject r = new JsonObject();
            r.addProperty("recordNo", store.nextId("DL"));
            r.addProperty("merchantNo", ctx.merchantNo());
            r.addProperty("receiptSerialNo", str(receipt, "serialNo"));
            r.addProperty("receiptName", str(receipt, "receiptName"));
            r.addProperty("shopCode", str(receipt, "shopCode"));
            r.addProperty("shopName", str(receipt, "shopName"));
            r.addProperty("email", str(email, "email"));
            r.addProperty("startDateTime", start.format(Store.TIME));
            r.addProperty("endDateTime", end.format(Store.TIME));
            r.addProperty("createTime", LocalDateTime.now().format(Store.TIME));
            int count = 0;
            for (JsonObject o : store.findAll("merReceiptOrders", "receiptSerialNo", str(receipt, "serialNo"))) {
                String time = str(o, "sysDateTime");
                if (str(o, "orderStatus").equals("1") && time.compareTo(str(r, "startDateTime")) >= 0
                        && time.compareTo(str(r, "endDateTime")) <= 0) count++;
            }
            r.addProperty("orderCount", count);
            r.addProperty("sendCount", 1);
            store.list("merReceiptDownloads").add(r);
            JsonObject data = new JsonObject();
            data.addProperty("recordNo", str(r, "recordNo"));
            return ok(data);
        });

        // Sends a download record of the merchant again (sendCount goes up).
        server.route("merReceiptOrder/reDownloadMerReceiptOrder.do", ctx -> {
            JsonObject r = store.find("merReceiptDownloads", "recordNo", ctx.param("recordNo"));
            if (r == null || !str(r, "merchantNo").equals(ctx.merchantNo())) return fail("6004", "下载记录不存在");
            r.addProperty("sendCount", r.get("sendCount").getAsInt() + 1);
            return ok(null);
        });

        // The merchant's download records, newest first, paged: {total, rows}.
        server.route("merReceipt/queryMerReceiptDownloadRecordPage.do", ctx -> {
            List<JsonObject> mine = new ArrayList<>(store.findAll("merReceiptDownloads", "merchantNo", ctx.merchantNo()));
            mine.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonArray rows = new JsonArray();
            for (JsonObject r : ctx.page(mine, "pageNum", 10)) rows.add(r);
            return ok(page(mine.size(), rows));
        });

        // The merchant's receiving emails, oldest first, paged: {total, rows of {id, email}}.
        server.route("merReceipt/queryMerReceiptDownloadEmailRecordPage.do", ctx -> {
            List<JsonObject> mine = store.findAll("merReceiptEmails", "merchantNo", ctx.merchantNo());
            JsonArray rows = new JsonArray();
            for (JsonObject e : ctx.page(mine, "pageNum", 10)) {
                JsonObject row = new JsonObject();
                row.add("id", e.get("id"));
                row.addProperty("email", str(e, "email"));
                rows.add(row);
            }
            return ok(page(mine.size(), rows));
        });

        // Issues a 6-digit code for a well-formed email (kept for the add below).
        server.route("merReceipt/sendMerReceiptDownloadRecordEmailAuthCode.do", ctx -> {
            String address = ctx.param("email").trim();
            if (!address.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return fail("6005", "请输入正确的邮箱");
            store.list("merReceiptEmailCodes").removeIf(c -> str(c, "merchantNo").equals(ctx.merchantNo()) && str(c, "email").equals(address));
            JsonObject code = new JsonObject();
            code.addProperty("merchantNo", ctx.merchantNo());
            code.addProperty("email", address);
            code.addProperty("code", String.format("%06d", (int) (Math.random() * 1000000)));
            store.list("merReceiptEmailCodes").add(code);
            return ok(null);
        });

        // Adds the email when authCode is the one issued for it; at most MAX_EMAILS, no repeats.
        server.route("merReceipt/addMerReceiptDownloadRecordEmail.do", ctx -> {
            String address = ctx.param("email").trim();
            JsonObject code = null;
            for (JsonObject c : store.findAll("merReceiptEmailCodes", "email", address)) {
                if (str(c, "merchantNo").equals(ctx.merchantNo())) code = c;
            }
            if (code == null || !str(code, "code").equals(ctx.param("authCode"))) return fail("6006", "验证码错误");
            if (email(store, ctx.merchantNo(), "email", address) != null) return fail("6007", "邮箱已存在");
            if (store.findAll("merReceiptEmails", "merchantNo", ctx.merchantNo()).size() >= MAX_EMAILS) {
                return fail("6008", "邮箱数量最多添加5个");
            }
            store.list("merReceiptEmailCodes").remove(code);
            JsonObject e = new JsonObject();
            e.addProperty("id", Integer.parseInt(store.nextId("")));
            e.addProperty("merchantNo", ctx.merchantNo());
            e.addProperty("email", address);
            e.addProperty("createTime", LocalDateTime.now().format(Store.TIME));
            store.list("merReceiptEmails").add(e);
            return ok(null);
        });

        // Removes one of the merchant's emails, by address.
        server.route("merReceipt/delMerReceiptDownloadRecordEmail.do", ctx -> {
            JsonObject e = email(store, ctx.merchantNo(), "email", ctx.param("email"));
            if (e == null) return fail("6002", "接收邮箱不存在");
            store.list("merReceiptEmails").remove(e);
            return ok(null);
        });
    }

    /** The merchant's receipt named by receiptSerialNo, or null. */
    private static JsonObject receipt(Store store, RequestContext ctx) {
        for (JsonObject r : store.findAll("merReceipts", "serialNo", ctx.param("receiptSerialNo"))) {
            if (str(r, "merchantNo").equals(ctx.merchantNo())) return r;
        }
        return null;
    }

    /**
     * The receipt's orders that pass the request's filter: orderStatus, shopCode, tradeType, and
     * startDateTime / endDateTime ("yyyy-MM-dd HH:mm:ss", inclusive); an absent field passes all.
     */
    private static List<JsonObject> orders(Store store, RequestContext ctx) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.findAll("merReceiptOrders", "receiptSerialNo", ctx.param("receiptSerialNo"))) {
            String time = str(o, "sysDateTime");
            if (!str(o, "merchantNo").equals(ctx.merchantNo())) continue;
            if (!matches(o, "orderStatus", ctx.param("orderStatus"))) continue;
            if (!matches(o, "shopCode", ctx.param("shopCode"))) continue;
            if (!matches(o, "tradeType", ctx.param("tradeType"))) continue;
            if (!ctx.param("startDateTime").isEmpty() && time.compareTo(ctx.param("startDateTime")) < 0) continue;
            if (!ctx.param("endDateTime").isEmpty() && time.compareTo(ctx.param("endDateTime")) > 0) continue;
            out.add(o);
        }
        return out;
    }

    private static boolean matches(JsonObject o, String field, String wanted) {
        return wanted.isEmpty() || wanted.equals(str(o, field));
    }

    /** The merchant's email whose field equals value, or null. */
    private static JsonObject email(Store store, String merchantNo, String field, String value) {
        for (JsonObject e : store.findAll("merReceiptEmails", field, value)) {
            if (str(e, "merchantNo").equals(merchantNo)) return e;
        }
        return null;
    }


    private static JsonObject page(int total, JsonArray rows) {
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("rows", rows);
        return data;
    }
}
