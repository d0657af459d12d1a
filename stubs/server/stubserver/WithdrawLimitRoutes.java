// Stand-in for the merchant backend, which can't be had: withdrawal limits, limit-raise requests, withdrawals and the settlement card.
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
import static stubserver.Store.amount;
import static stubserver.Store.millis;

/**
 * Lists (seed: withdraw-limit-data.json): "withdrawLimits" {merchantNo, singleMaxAmt,
 * dayTotalMaxAmt}; "quotaRequests" {reqId, merchantNo, applyTime, currentSingleMaxAmt,
 * currentDayTotalMaxAmt, applyStatus "0" in progress / "1" granted / "2" refused, remark,
 * auditTime}; "withdrawals" {settleTransNo, merchantNo, transAmtTotal, feeAmt, transAmt,
 * transStatus, outRespMsg, createdAt, cardNo, commodity}; "settleCards" {merchantNo, merchantType,
 * bankName, accountNo, accountName}. Each answer is about the merchant of the session.
 */
final class WithdrawLimitRoutes {

    private WithdrawLimitRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The merchant's current limits: {singleMaxAmt, dayTotalMaxAmt}.
        server.route("mer/withdraw/getWithdrawLimit", ctx -> {
            JsonObject limit = store.find("withdrawLimits", "merchantNo", ctx.merchantNo());
            if (limit == null) return fail("5001", "未查询到提现额度");
            JsonObject data = new JsonObject();
            data.add("singleMaxAmt", limit.get("singleMaxAmt"));
            data.add("dayTotalMaxAmt", limit.get("dayTotalMaxAmt"));
            return ok(data);
        });

        // The merchant's limit-raise requests, newest first, paged by pageNum (from 1) and
        // pageSize: {totalCount, dataList}.
        server.route("mer/withdraw/quotaChangeRecord.do", ctx -> {
            List<JsonObject> mine = new ArrayList<>(store.findAll("quotaRequests", "merchantNo", ctx.merchantNo()));
            mine.sort((a, b) -> str(b, "applyTime").compareTo(str(a, "applyTime")));
            JsonArray page = new JsonArray();
            for (JsonObject r : ctx.page(mine, "pageNum", 10)) {
                page.add(request(r));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", mine.size());
            data.add("dataList", page);
            return ok(data);
        });

        // A new request for the limits currentSingleMaxAmt and currentDayTotalMaxAmt (positive
        // amounts, the single one not above the daily one), in progress: {reqId}.
        server.route("mer/withdraw/quotaApply", ctx -> {
            BigDecimal single = amount(ctx.param("currentSingleMaxAmt"));
            BigDecimal day = amount(ctx.param("currentDayTotalMaxAmt"));
            if (single == null || day == null) return fail("5002", "请输入正确的申请额度");
            if (single.compareTo(day) > 0) return fail("5003", "单笔额度不能大于单日额度");
            JsonObject r = new JsonObject();
            r.addProperty("reqId", store.nextId("RQ"));
            r.addProperty("merchantNo", ctx.merchantNo());
            r.addProperty("applyTime", LocalDateTime.now().format(Store.TIME));
            r.addProperty("currentSingleMaxAmt", single);
            r.addProperty("currentDayTotalMaxAmt", day);
            r.addProperty("applyStatus", "0");
            r.addProperty("remark", "");
            r.addProperty("auditTime", "");
            store.list("quotaRequests").add(r);
            JsonObject data = new JsonObject();
            data.addProperty("reqId", str(r, "reqId"));
            return ok(data);
        });

        // One request of the merchant, by reqId.
        server.route("mer/withdraw/quotaChangeRecordDetail", ctx -> {
            JsonObject r = store.find("quotaRequests", "reqId", ctx.param("reqId"));
            if (r == null || !str(r, "merchantNo").equals(ctx.merchantNo())) return fail("5004", "提额记录不存在");
            return ok(request(r));
        });

        // One withdrawal of the merchant, by settleTransNo; createdAt in epoch seconds.
        server.route("mer/withdraw/getAegeanWithdrawDetail", ctx -> {
            JsonObject w = store.find("withdrawals", "settleTransNo", ctx.param("settleTransNo"));
            if (w == null || !str(w, "merchantNo").equals(ctx.merchantNo())) return fail("5005", "提现记录不存在");
            JsonObject data = w.deepCopy();
            data.addProperty("createdAt", millis(str(w, "createdAt")) / 1000);
            return ok(data);
        });

        // The merchant's settlement card.
        server.route("mer/withdraw/queryMerBankAcctNo", ctx -> {
            JsonObject card = store.find("settleCards", "merchantNo", ctx.merchantNo());
            if (card == null) return fail("5006", "未查询到结算卡");
            return ok(card);
        });
    }

    /** A request as the app reads it: the times as epoch milliseconds (auditTime 0 while undecided). */
    private static JsonObject request(JsonObject r) {
        JsonObject out = new JsonObject();
        out.addProperty("reqId", str(r, "reqId"));
        out.addProperty("createTime", millis(str(r, "applyTime")));
        out.add("currentSingleMaxAmt", r.get("currentSingleMaxAmt"));
        out.add("currentDayTotalMaxAmt", r.get("currentDayTotalMaxAmt"));
        out.addProperty("applyStatus", str(r, "applyStatus"));
        out.addProperty("remark", str(r, "remark"));
        out.addProperty("auditTime", str(r, "auditTime").isEmpty() ? 0 : millis(str(r, "auditTime")));
        return out;
    }
}
