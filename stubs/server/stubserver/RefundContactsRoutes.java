// Stand-in for the merchant backend, which can't be had: refunding a stored trade, the original
// trade of a refund, the merchant's contacts and salesperson, and the sale records (applications)
// of the menu server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists (seed: refund-contacts-data.json, besides merchant-data.json's "trades", "shops" and
 * "devices"): "refunds" {refundOrderId, oriOrderId, amount, time, username}; "managerPasswords"
 * {username, managerPwd} (the 6-digit manager password refunds ask for); "serviceContacts"
 * {merchantNo, serviceName, serviceMobile}; "merPartners" {merchantNo, partnerName, partnerPhone};
 * "saleApplies" {applyId, merAppId, applyName, amount, applyTime, status "0" in review / "1"
 * refused / "2" passed, remark}.
 * <p>
 * A trade's status is "SUCCESS", "PART_REFUND" once partly refunded, "REFUND" once refunded in full;
 * what is left to refund is its amount less its refunds.
 */
final class RefundContactsRoutes {
    private static final int SALE_PAGE_SIZE = 10;

    private RefundContactsRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // Refunds refundAmt of the trade order_id: refused above what is left, and with a wrong
        // manager_password when one is sent. Records the refund and updates the trade's status:
        // {refundOrderId, refundAmt, refundQuota (what is left now)}.
        server.route("mer/other/refund.do", ctx -> {
            JsonObject trade = store.find("trades", "tradeNo", ctx.param("order_id"));
            if (trade == null) return fail("2001", "交易不存在");
            BigDecimal left = refundable(store, trade);
            BigDecimal amount;
            try {
                // No refundAmt (the QR order's refund): all that is left of the trade.
                amount = ctx.param("refundAmt").isEmpty() ? left : new BigDecimal(ctx.param("refundAmt"));
            } catch (NumberFormatException e) {
                return fail("2003", "退款金额有误");
            }
            if (amount.signum() <= 0) return fail("2003", "退款金额有误");
            if (amount.compareTo(left) > 0) return fail("2002", "退款金额不能大于可退金额");
            String password = ctx.param("manager_password");
            if (!password.isEmpty()) {
                JsonObject pwd = store.find("managerPasswords", "username", str(ctx.user(), "username"));
                if (pwd == null || !password.equals(str(pwd, "managerPwd"))) return fail("2004", "管理员密码错误");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("refundOrderId", store.nextId("R"));
            refund.addProperty("oriOrderId", str(trade, "tradeNo"));
            refund.addProperty("amount", amount.setScale(2).toPlainString());
            refund.addProperty("time", LocalDateTime.now().format(Store.TIME));
            refund.addProperty("username", str(ctx.user(), "username"));
            store.list("refunds").add(refund);
            BigDecimal now = left.subtract(amount);
            trade.addProperty("status", now.signum() == 0 ? "REFUND" : "PART_REFUND");
            JsonObject data = new JsonObject();
            data.addProperty("refundOrderId", str(refund, "refundOrderId"));
            data.addProperty("refundAmt", str(refund, "amount"));
            data.addProperty("refundQuota", now.setScale(2).toPlainString());
            return ok(data);
        });

        // The original trade ori_order_id with its latest refund (refund_order_id, refund_time).
        server.route("mer/trade/originPayRecordDetails.do", ctx -> {
            JsonObject trade = store.find("trades", "tradeNo", ctx.param("ori_order_id"));
            if (trade == null) return fail("2001", "原交易不存在");
            JsonObject data = tradeDetail(store, trade);
            JsonObject last = null;
            for (JsonObject r : store.findAll("refunds", "oriOrderId", str(trade, "tradeNo"))) {
                if (last == null || str(r, "time").compareTo(str(last, "time")) >= 0) last = r;
            }
            data.addProperty("refund_order_id", str(last, "refundOrderId"));
            data.addProperty("refund_time", str(last, "time"));
            return ok(data);
        });

        // The merchant's service contacts: [{serviceName, serviceMobile}].
        server.route("mer/merInfo/getMerInfo", ctx -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : store.findAll("serviceContacts", "merchantNo", merchantNo(ctx))) {
                JsonObject row = new JsonObject();
                row.addProperty("serviceName", str(c, "serviceName"));
                row.addProperty("serviceMobile", str(c, "serviceMobile"));
                list.add(row);
            }
            return ok(list);
        });

        // The merchant's collection total (trades less refunds) with its salesperson:
        // {partnerName, partnerPhone, collectionCount, collectionAmount}.
        server.route("mer/basic/merCollectionTotal.do", ctx -> {
            JsonObject partner = store.find("merPartners", "merchantNo", merchantNo(ctx));
            JsonObject data = new JsonObject();
            data.addProperty("partnerName", str(partner, "partnerName"));
            data.addProperty("partnerPhone", str(partner, "partnerPhone"));
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            for (JsonObject t : store.trades(merchantNo(ctx))) {
                total = total.add(refundable(store, t));
                count++;
            }
            data.addProperty("collectionCount", count);
            data.addProperty("collectionAmount", total.setScale(2).toPlainString());
            return ok(data);
        });

        // The menu server's applications of a merchant (merAppId) in one status (operate), newest
        // first, SALE_PAGE_SIZE rows from row start: {status "0", msg, data {total, list}}.
        server.route("caipu/merApp/applyList", ctx -> {
            List<JsonObject> applies = new ArrayList<>();
            for (JsonObject a : store.findAll("saleApplies", "merAppId", ctx.param("merAppId"))) {
                if (str(a, "status").equals(ctx.param("operate"))) applies.add(a);
            }
            applies.sort((a, b) -> str(b, "applyTime").compareTo(str(a, "applyTime")));
            int start;
            try {
                start = Math.max(0, Integer.parseInt(ctx.param("start")));
            } catch (NumberFormatException e) {
                start = 0;
            }
            JsonArray page = new JsonArray();
            for (JsonObject a : applies.subList(Math.min(start, applies.size()), Math.min(start + SALE_PAGE_SIZE, applies.size()))) {
                page.add(a);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", applies.size());
            data.add("list", page);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "0");
            answer.addProperty("msg", "");
            answer.add("data", data);
            return Reply.json(200, answer);
        });
    }

    private static String merchantNo(RequestContext ctx) {
        String asked = ctx.param("merchantNo");
        return asked.isEmpty() ? str(ctx.user(), "merchantNo") : asked;
    }

    /** What is left to refund of a trade: its amount less its refunds. */
    static BigDecimal refundable(Store store, JsonObject trade) {
        BigDecimal left = Store.decimal(trade, "amount");
        for (JsonObject r : store.findAll("refunds", "oriOrderId", str(trade, "tradeNo"))) {
            left = left.subtract(Store.decimal(r, "amount"));
        }
        return left.setScale(2);
    }

    /**
     * A stored trade as the trade screens read it (record-detail field names): order_id,
     * order_amount, trade_time, trade_type(_name), shop_name, device_name/device_mode,
     * order_fee/order_actual_amount (fee "fee" of the trade, none when absent), refundQuota.
     */
    static JsonObject tradeDetail(Store store, JsonObject trade) {
        JsonObject shop = store.find("shops", "shopCode", str(trade, "shopCode"));
        JsonObject device = store.find("devices", "deviceNo", str(trade, "deviceNo"));
        BigDecimal amount = Store.decimal(trade, "amount").setScale(2);
        BigDecimal fee = Store.decimal(trade, "fee").setScale(2);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", str(trade, "tradeNo"));
        d.addProperty("ori_order_id", str(trade, "tradeNo"));
        d.addProperty("order_amount", amount.toPlainString());
        d.addProperty("trade_time", str(trade, "time"));
        d.addProperty("trade_type", str(trade, "payType"));
        d.addProperty("trade_type_name", payTypeName(str(trade, "payType")));
        d.addProperty("shop_name", str(shop, "shopName"));
        d.addProperty("device_name", str(device, "deviceName"));
        d.addProperty("device_mode", str(device, "deviceType"));
        d.addProperty("sn", str(trade, "deviceNo"));
        d.addProperty("order_fee", fee.toPlainString());
        d.addProperty("order_actual_amount", amount.subtract(fee).toPlainString());
        d.addProperty("goods_description", str(trade, "goodsDescription"));
        d.addProperty("operater_no", str(trade, "operatorNo"));
        d.addProperty("refundQuota", refundable(store, trade).toPlainString());
        return d;
    }

    private static String payTypeName(String payType) {
        switch (payType) {
            case "WECHAT": return "微信支付";
            case "ALIPAY": return "支付宝";
            case "UNIONPAY": return "银联云闪付";
            case "CARD": return "银行卡";
            default: return payType;
        }
    }
}
