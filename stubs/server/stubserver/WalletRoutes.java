// Stand-in for the merchant backend, which can't be had: the asset account (balances, free
// withdrawals, fees, the pay password), withdrawing, the account's records and account book, one
// trade's detail, and the bank-information service ("JuHe") the app reaches at juhe/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;
import static stubserver.Store.decimal;
import static stubserver.Store.amount;
import static stubserver.Store.millis;

/**
 * Lists (seed: wallet-data.json): "wallets" {merchantNo, withdrawBalance, freezeBalance, fee (per
 * withdrawal), freeTime, freeStandardTime, isFreetime, settleType}; "payPasswords" {merchantNo,
 * payPwd}; "withdrawExplains" {businessCode, title, content}; "banks" {bankName, bankCode,
 * cardBin}; "bankChannels" {channelNo, channelKey}. Withdrawals go to WithdrawLimitRoutes'
 * "withdrawals" list (times yyyy-MM-dd HH:mm:ss); the account book and the account's entries are
 * made from merchant-data.json's "trades" and RefundContactsRoutes' "refunds" with them, a book
 * per day (bookId yyyyMMdd).
 */
final class WalletRoutes {
    private static final DateTimeFormatter DAY_ID = DateTimeFormatter.ofPattern("yyyyMMdd");

    private WalletRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The balances; code "106" when withdrawal is not open for the merchant.
        server.route("mer/withdraw/getAegeanBalance", ctx -> {
            JsonObject wallet = wallet(store, ctx);
            if (wallet == null) return fail("106", "未开通提现功能");
            JsonObject data = new JsonObject();
            data.add("withdrawBalance", wallet.get("withdrawBalance"));
            data.add("freezeBalance", wallet.get("freezeBalance"));
            return ok(data);
        });

        server.route("mer/withdraw/queryFreeWithdrawTime", ctx -> {
            JsonObject wallet = wallet(store, ctx);
            if (wallet == null) return fail("106", "未开通提现功能");
            JsonObject data = new JsonObject();
            data.add("freeTime", wallet.get("freeTime"));
            data.add("freeStandardTime", wallet.get("freeStandardTime"));
            return ok(data);
        });

        server.route("mer/withdraw/getWithdrawFreeTag", ctx -> {
            JsonObject wallet = wallet(store, ctx);
            if (wallet == null) return fail("106", "未开通提现功能");
            JsonObject data = new JsonObject();
            data.add("isFreetime", wallet.get("isFreetime"));
            return ok(data);
        });

        // The explanation of a business code (T01 the account, T02 withdrawing).
        server.route("mer/withdraw/getExplain", ctx -> {
            JsonObject explain = store.find("withdrawExplains", "businessCode", ctx.param("businessCode"));
            if (explain == null) return fail("3001", "暂无说明");
            JsonObject data = new JsonObject();
            data.addProperty("title", str(explain, "title"));
            data.addProperty("content", str(explain, "content"));
            return ok(data);
        });

        // May the merchant withdraw: result "00" yes, "02" no pay password set yet, "01" no.
        server.route("mer/withdraw/validateWithdraw", ctx -> {
            JsonObject wallet = wallet(store, ctx);
            JsonObject data = new JsonObject();
            if (wallet == null) {
                data.addProperty("result", "01");
                data.addProperty("msg", "未开通提现功能");
            } else if (store.find("payPasswords", "merchantNo", ctx.merchantNo()) == null) {
                data.addProperty("result", "02");
                data.addProperty("msg", "您还未设置支付密码，请先设置");
            } else {
                data.addProperty("result", "00");
                data.addProperty("msg", "");
            }
            return ok(data);
        });

        // The fee of withdrawing withdrawAmount (none when useFreeTime is "1" and a free time is
        // left): {amt, fee, actualAmt}.
        server.route("mer/withdraw/getWithdrawFee", ctx -> {
            JsonObject wallet = wallet(store, ctx);
            if (wallet == null) return fail("106", "未开通提现功能");
            BigDecimal amount = amount(ctx.param("withdrawAmount"));
            Reply refused = checkAmount(store, ctx, wallet, amount);
            if (refused != null) return refused;
            BigDecimal fee = fee(wallet, ctx.param("useFreeTime"));
            JsonObject data = new JsonObject();
            data.addProperty("amt", amount);
            data.addProperty("fee", fee);
            data.addProperty("actualAmt", amount.subtract(fee).max(BigDecimal.ZERO));
            return ok(data);
        });

        // Withdraws amount to the settlement card: needs the pay password and the SMS code sent
        // to phone. Lowers the balance, uses a free time when asked, and records the withdrawal
        // (in progress); answers its settleTransNo. Code "102" when the amount is more than the
        // balance now.
        server.route("mer/withdraw/withdraw", ctx -> {
            JsonObject wallet = wallet(store, ctx);
            if (wallet == null) return fail("106", "未开通提现功能");
            JsonObject pwd = store.find("payPasswords", "merchantNo", ctx.merchantNo());
            if (pwd == null) return fail("3002", "您还未设置支付密码");
            if (!str(pwd, "payPwd").equals(ctx.param("payPwd"))) return fail("3003", "支付密码错误");
            if (!store.useSmsCode(ctx.param("phone"), ctx.param("verifyCode"))) return fail("1002", "验证码错误或已失效");
            BigDecimal amount = amount(ctx.param("amount"));
            if (amount == null) return fail("3004", "请输入正确的提现金额");
            BigDecimal balance = decimal(wallet, "withdrawBalance");
            if (amount.compareTo(balance) > 0) return fail("102", "");
            BigDecimal fee = fee(wallet, ctx.param("useFreeTime"));
            if (fee.signum() == 0 && "1".equals(ctx.param("useFreeTime"))) {
                wallet.addProperty("freeTime", wallet.get("freeTime").getAsInt() - 1);
            }
            JsonObject card = store.find("settleCards", "merchantNo", ctx.merchantNo());
            JsonObject w = withdraw(store, ctx, wallet, amount, fee, str(card, "accountNo"), str(card, "bankName"));
            return ok(str(w, "settleTransNo"));
        });

        // Withdrawals by day between beginDate and endDate, newest day first, pageSize days a
        // page: {total (days), rows [{stlmDate, transCount, amt, transLogs}]}.
        server.route("mer/withdraw/queryTransList", ctx -> {
            Map<LocalDate, List<JsonObject>> days = byDay(mine(store, ctx, "withdrawals"), w -> str(w, "createdAt"),
                    ctx.param("beginDate"), ctx.param("endDate"));
            return ok(dayPage(ctx, days, w -> {
                JsonObject log = new JsonObject();
                log.addProperty("settleTransNo", str(w, "settleTransNo"));
                log.addProperty("cardNo", str(w, "cardNo"));
                log.addProperty("bankName", str(w, "commodity"));
                log.add("amount", w.get("transAmtTotal"));
                log.add("fee", w.get("feeAmt"));
                log.addProperty("createAt", millis(str(w, "createdAt")) / 1000);
                return log;
            }, w -> decimal(w, "transAmtTotal")));
        });

        // The account's entries by day between startDate and endDate (payments "03", refunds
        // "05", withdrawals "00"), newest day first, pageSize days a page.
        server.route("mer/withdraw/queryAegeanWithdrawListByDay", ctx -> {
            Map<LocalDate, List<JsonObject>> days = byDay(entries(store, ctx), e -> str(e, "time"),
                    ctx.param("startDate"), ctx.param("endDate"));
            return ok(dayPage(ctx, days, e -> {
                JsonObject log = e.deepCopy();
                log.remove("time");
                log.addProperty("createTime", millis(str(e, "time")));
                return log;
            }, e -> decimal(e, "amount")));
        });

        // The account book's totals between startDate and endDate.
        server.route("mer/accountbook/getTotal", ctx -> {
            BigDecimal income = BigDecimal.ZERO, cost = BigDecimal.ZERO;
            for (JsonObject book : books(store, ctx, ctx.param("startDate"), ctx.param("endDate"))) {
                income = income.add(decimal(book, "incomeAmt"));
                cost = cost.add(decimal(book, "costAmt"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalIncomeAmt", income);
            data.addProperty("totalCostAmt", cost);
            return ok(data);
        });

        // The account book by day between startDate and endDate, newest first, paged by pageNum
        // (from 1) and pageSize: {totalCount, dataList}.
        server.route("mer/accountbook/getDataList.do", ctx ->
                ok(page(ctx, books(store, ctx, ctx.param("startDate"), ctx.param("endDate")))));

        // The payments, refunds, withdrawals and D0 pay-outs of one book (bookId), paged.
        server.route("mer/accountbook/getPaymentDataList.do", ctx -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : dayOf(store.trades(ctx.merchantNo()), t -> str(t, "time"), ctx.param("bookId"))) {
                rows.add(transRow(store, str(t, "tradeNo"), 1, ctx, t, str(t, "amount"), str(t, "time")));
            }
            return ok(page(ctx, rows));
        });

        server.route("mer/accountbook/getRefundDataList", ctx -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : dayOf(refunds(store, ctx), r -> str(r, "time"), ctx.param("bookId"))) {
                JsonObject trade = store.find("trades", "tradeNo", str(r, "oriOrderId"));
                rows.add(transRow(store, str(r, "refundOrderId"), 2, ctx, trade, str(r, "amount"), str(r, "time")));
            }
            return ok(page(ctx, rows));
        });

        server.route("mer/accountbook/getWithdrawDataList", ctx -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : dayOf(mine(store, ctx, "withdrawals"), w -> str(w, "createdAt"), ctx.param("bookId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("tranlogId", str(w, "settleTransNo"));
                row.addProperty("amount", str(w, "transAmtTotal"));
                row.addProperty("createTime", str(w, "createdAt"));
                row.addProperty("statusDesc", "C".equals(str(w, "transStatus")) ? "已到账"
                        : "R".equals(str(w, "transStatus")) ? "提现失败" : "处理中");
                rows.add(row);
            }
            return ok(page(ctx, rows));
        });

        // The D0 pay-out of one book (bookId): a merchant that settles D0 is paid the day's
        // payments less its refunds on the day; one that settles T1 has none.
        server.route("mer/accountbook/getD0DataList", ctx -> {
            List<JsonObject> rows = new ArrayList<>();
            if ("D0".equals(str(wallet(store, ctx), "settleType"))) {
                BigDecimal net = BigDecimal.ZERO;
                String last = null;
                for (JsonObject t : dayOf(store.trades(ctx.merchantNo()), t -> str(t, "time"), ctx.param("bookId"))) {
                    net = net.add(decimal(t, "amount"));
                    if (last == null) last = str(t, "time");
                }
                for (JsonObject r : dayOf(refunds(store, ctx), r -> str(r, "time"), ctx.param("bookId"))) {
                    net = net.subtract(decimal(r, "amount"));
                }
                if (last != null) rows.add(transRow(store, "D0" + ctx.param("bookId"), 3, ctx, null, net.toPlainString(), last));
            }
            return ok(page(ctx, rows));
        });

        // One record for the trade detail: pay_type "1" the trade order_id, "2" the refund
        // order_id (with its original trade).
        server.route("mer/trade/merPayRecordDetails.do", ctx -> {
            if ("2".equals(ctx.param("pay_type"))) {
                JsonObject refund = store.find("refunds", "refundOrderId", ctx.param("order_id"));
                if (refund == null) return fail("2001", "退款记录不存在");
                JsonObject trade = store.find("trades", "tradeNo", str(refund, "oriOrderId"));
                if (trade == null) return fail("2001", "原交易不存在");
                JsonObject d = record(store, trade);
                BigDecimal amount = decimal(refund, "amount").setScale(2);
                d.addProperty("order_id", str(refund, "refundOrderId"));
                d.addProperty("gateway_order_no", str(refund, "refundOrderId"));
                d.addProperty("order_amount", amount.toPlainString());
                d.addProperty("order_actual_amount", amount.toPlainString());
                d.addProperty("trade_time", str(refund, "time"));
                d.addProperty("order_status", "1");
                d.addProperty("refund_flag", 1);
                return ok(d);
            }
            JsonObject trade = store.find("trades", "tradeNo", ctx.param("order_id"));
            if (trade == null) return fail("2001", "交易不存在");
            return ok(record(store, trade));
        });

        // The pay-password reset: is the SMS code the one sent to mobile (kept for the reset).
        server.route("mer/sms/checkValidateCode", ctx -> {
            String code = store.smsCode(ctx.param("mobile"));
            if (code == null || !code.equals(ctx.param("verifyCode"))) return fail("1002", "验证码错误或已失效");
            return ok(null);
        });

        // A new 6-digit pay password (payPwd) with the SMS code sent to the merchant's phone.
        server.route("mer/withdraw/modifyWithdrawPwd", ctx -> {
            String phone = ctx.param("mobile");
            if (!phone.equals(str(store.merchant, "contactPhone")) && !phone.equals(str(ctx.user(), "phone"))) {
                return fail("1007", "手机号与账号不符");
            }
            if (!ctx.param("payPwd").matches("\\d{6}")) return fail("3005", "支付密码须为6位数字");
            if (!store.useSmsCode(phone, ctx.param("verifyCode"))) return fail("1002", "验证码错误或已失效");
            JsonObject pwd = store.find("payPasswords", "merchantNo", ctx.merchantNo());
            if (pwd == null) {
                pwd = new JsonObject();
                pwd.addProperty("merchantNo", ctx.merchantNo());
                store.list("payPasswords").add(pwd);
            }
            pwd.addProperty("payPwd", ctx.param("payPwd"));
            return ok(null);
        });

        // The bank-information service: {resultCode "200", message, data}, each call signed by
        // its channel (sign = MD5 of "channel_no=..&channel_key=..&order_id=..", upper case).
        server.publicRoute("juhe/bankCardInfo", ctx -> {
            Reply refused = checkChannel(store, ctx);
            if (refused != null) return refused;
            String cardNo = ctx.param("bank_card_no");
            if (cardNo.isEmpty()) return juhe("400", "银行卡号不能为空", null);
            for (JsonObject bank : store.list("banks")) {
                if (!str(bank, "cardBin").isEmpty() && cardNo.startsWith(str(bank, "cardBin"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("bankCardNo", cardNo);
                    data.addProperty("bankName", str(bank, "bankName"));
                    data.addProperty("bankMiniLogoUrl", "");
                    data.addProperty("cardType", 1);
                    return juhe("200", "", data);
                }
            }
            return juhe("404", "未识别的银行卡号", null);
        });

        // type "2": the banks, by name; type "1": the branches of bank_code in province_code and
        // city_code (settle-data.json's bankBranches).
        server.publicRoute("juhe/bankBranchInfo", ctx -> {
            Reply refused = checkChannel(store, ctx);
            if (refused != null) return refused;
            JsonArray list = new JsonArray();
            if ("2".equals(ctx.param("type"))) {
                for (JsonObject bank : store.list("banks")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("bankName", str(bank, "bankName"));
                    row.addProperty("bankCode", str(bank, "bankCode"));
                    list.add(row);
                }
            } else if ("1".equals(ctx.param("type"))) {
                JsonObject bank = store.find("banks", "bankCode", ctx.param("bank_code"));
                if (bank == null) return juhe("404", "开户银行不存在", null);
                for (JsonObject branch : store.findAll("bankBranches", "bankCode", ctx.param("bank_code"))) {
                    if (!str(branch, "provinceCode").equals(ctx.param("province_code"))
                            || !str(branch, "cityCode").equals(ctx.param("city_code"))) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("bankName", str(bank, "bankName"));
                    row.addProperty("bankCode", str(bank, "bankCode"));
                    row.addProperty("subBankName", str(branch, "subBankName"));
                    row.addProperty("bankUnionCode", str(branch, "bankUnionCode"));
                    list.add(row);
                }
            }
            return juhe("200", "", list);
        });

        // The areas in the area called name of the kind type (country: the provinces; province:
        // its cities; city: its districts), from settle-data.json's bankAreas: [{code, name}].
        server.publicRoute("juhe/bankAreaInfo", ctx -> {
            Reply refused = checkChannel(store, ctx);
            if (refused != null) return refused;
            JsonArray list = new JsonArray();
            for (JsonObject area : store.findAll("bankAreas", "parentType", ctx.param("type"))) {
                if (!str(area, "parent").equals(ctx.param("name"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("code", str(area, "code"));
                row.addProperty("name", str(area, "name"));
                list.add(row);
            }
            return juhe("200", "", list);
        });
    }

    // ---- the merchant's wallet ----

    private static JsonObject wallet(Store store, RequestContext ctx) {
        return store.find("wallets", "merchantNo", ctx.merchantNo());
    }

    /** Null when amount is positive, not above the balance and not above the single limit. */
    private static Reply checkAmount(Store store, RequestContext ctx, JsonObject wallet, BigDecimal amount) {
        if (amount == null) return fail("3004", "请输入正确的提现金额");
        if (amount.compareTo(decimal(wallet, "withdrawBalance")) > 0) return fail("3006", "提现金额大于可提现金额");
        JsonObject limit = store.find("withdrawLimits", "merchantNo", ctx.merchantNo());
        if (limit != null && amount.compareTo(decimal(limit, "singleMaxAmt")) > 0) return fail("3007", "超过单笔提现额度");
        return null;
    }

    /**
     * Takes amount off the wallet's balance and keeps the withdrawal (amount less fee paid out,
     * in progress) to the card cardNo of bankName.
     */
    static JsonObject withdraw(Store store, RequestContext ctx, JsonObject wallet, BigDecimal amount, BigDecimal fee,
                               String cardNo, String bankName) {
        wallet.addProperty("withdrawBalance", decimal(wallet, "withdrawBalance").subtract(amount));
        JsonObject w = new JsonObject();
        w.addProperty("settleTransNo", store.nextId("ST"));
        w.addProperty("merchantNo", ctx.merchantNo());
        w.addProperty("transAmtTotal", amount);
        w.addProperty("feeAmt", fee);
        w.addProperty("transAmt", amount.subtract(fee).max(BigDecimal.ZERO));
        w.addProperty("transStatus", "P");
        w.addProperty("outRespMsg", "");
        w.addProperty("createdAt", LocalDateTime.now().format(Store.TIME));
        w.addProperty("cardNo", cardNo);
        w.addProperty("commodity", bankName);
        store.list("withdrawals").add(w);
        return w;
    }

    private static BigDecimal fee(JsonObject wallet, String useFreeTime) {
        boolean free = "1".equals(useFreeTime) && wallet.get("freeTime").getAsInt() > 0;
        return free ? BigDecimal.ZERO.setScale(2) : decimal(wallet, "fee").setScale(2);
    }

    private static List<JsonObject> mine(Store store, RequestContext ctx, String list) {
        return store.findAll(list, "merchantNo", ctx.merchantNo());
    }

    /** The merchant's refunds: those of its trades. */
    private static List<JsonObject> refunds(Store store, RequestContext ctx) {
        List<JsonObject> trades = store.trades(ctx.merchantNo());
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.list("refunds")) {
            for (JsonObject r : store.list("refunds")) {
                if (trades.contains(store.find("trades", "tradeNo", str(r, "oriOrderId")))) out.add(r);
            }
        }
        return out;
    }

    // ---- records by day ----

    /** The account's entries: payments "03", refunds "05", withdrawals "00", each with its time. */
    private static List<JsonObject> entries(Store store, RequestContext ctx) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.trades(ctx.merchantNo())) {
            out.add(entry("03", "收款", str(t, "amount"), str(t, "fee").isEmpty() ? "0" : str(t, "fee"),
                    str(t, "time"), str(t, "tradeNo"), ""));
        }
        for (JsonObject r : refunds(store, ctx)) {
            out.add(entry("05", "退款", str(r, "amount"), "0", str(r, "time"), str(r, "refundOrderId"), ""));
        }
        for (JsonObject w : mine(store, ctx, "withdrawals")) {
            out.add(entry("00", "提现", str(w, "transAmtTotal"), str(w, "feeAmt"), str(w, "createdAt"), "", str(w, "settleTransNo")));
        }
        return out;
    }

    private static JsonObject entry(String type, String desc, String amount, String fee, String time, String orderId, String settleTransNo) {
        JsonObject e = new JsonObject();
        e.addProperty("translogType", type);
        e.addProperty("translogTypeDesc", desc);
        e.addProperty("amount", new BigDecimal(amount));
        e.addProperty("translogBillFee", new BigDecimal(fee));
        e.addProperty("time", time);
        e.addProperty("oriOrderId", orderId);
        e.addProperty("settleTransNo", settleTransNo);
        return e;
    }

    /** The items whose day is within [from, to] (yyyy-MM-dd; no bound when empty), by day, newest first. */
    private static Map<LocalDate, List<JsonObject>> byDay(List<JsonObject> items, Function<JsonObject, String> timeOf, String from, String to) {
        Map<LocalDate, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject item : items) {
            LocalDate day = day(timeOf.apply(item));
            if (!from.isEmpty() && day.isBefore(LocalDate.parse(from))) continue;
            if (!to.isEmpty() && day.isAfter(LocalDate.parse(to))) continue;
            days.computeIfAbsent(day, k -> new ArrayList<>()).add(item);
        }
        for (List<JsonObject> list : days.values()) list.sort((a, b) -> timeOf.apply(b).compareTo(timeOf.apply(a)));
        return days;
    }

    private static JsonObject dayPage(RequestContext ctx, Map<LocalDate, List<JsonObject>> days,
                                      Function<JsonObject, JsonObject> log, Function<JsonObject, BigDecimal> amount) {
        List<LocalDate> keys = new ArrayList<>(days.keySet());
        JsonArray rows = new JsonArray();
        for (LocalDate day : ctx.page(keys, "pageNum", 10)) {
            JsonArray logs = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject item : days.get(day)) {
                logs.add(log.apply(item));
                total = total.add(amount.apply(item));
            }
            JsonObject row = new JsonObject();
            row.addProperty("stlmDate", day.format(DAY_ID));
            row.addProperty("transCount", days.get(day).size());
            row.addProperty("amt", total);
            row.add("transLogs", logs);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", keys.size());
        data.add("rows", rows);
        return data;
    }

    // ---- the account book ----

    /** One book per day with any payment, refund or withdrawal in [from, to], newest first. */
    private static List<JsonObject> books(Store store, RequestContext ctx, String from, String to) {
        JsonObject wallet = wallet(store, ctx);
        Map<LocalDate, List<JsonObject>> days = byDay(entries(store, ctx), e -> str(e, "time"), from, to);
        List<JsonObject> books = new ArrayList<>();
        for (Map.Entry<LocalDate, List<JsonObject>> day : days.entrySet()) {
            BigDecimal pay = BigDecimal.ZERO, payFee = BigDecimal.ZERO, refund = BigDecimal.ZERO,
                    withdraw = BigDecimal.ZERO, withdrawFee = BigDecimal.ZERO;
            for (JsonObject e : day.getValue()) {
                switch (str(e, "translogType")) {
                    case "03":
                        pay = pay.add(decimal(e, "amount"));
                        payFee = payFee.add(decimal(e, "translogBillFee"));
                        break;
                    case "05":
                        refund = refund.add(decimal(e, "amount"));
                        break;
                    default:
                        withdraw = withdraw.add(decimal(e, "amount"));
                        withdrawFee = withdrawFee.add(decimal(e, "translogBillFee"));
                        break;
                }
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("incomeAmt", pay);
            detail.addProperty("incomeFee", payFee);
            detail.addProperty("refundAmt", refund);
            detail.addProperty("d0Amt", 0);
            detail.addProperty("withdrawAmt", withdraw);
            detail.addProperty("withdrawActualAmt", withdraw.subtract(withdrawFee));
            detail.addProperty("settleAmt", pay.subtract(refund).subtract(payFee));
            JsonObject book = new JsonObject();
            book.addProperty("bookId", Integer.parseInt(day.getKey().format(DAY_ID)));
            book.addProperty("billDay", day.getKey().format(DAY_ID));
            book.addProperty("incomeAmt", pay.subtract(refund));
            book.addProperty("costAmt", withdraw);
            book.addProperty("settleType", str(wallet, "settleType"));
            book.add("detailData", detail);
            books.add(book);
        }
        return books;
    }

    /** The items of the book bookId (its day, yyyyMMdd). */
    private static List<JsonObject> dayOf(List<JsonObject> items, Function<JsonObject, String> time, String bookId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (items) {
            for (JsonObject item : items) {
                if (day(time.apply(item)).format(DAY_ID).equals(bookId)) out.add(item);
            }
        }
        out.sort((a, b) -> time.apply(b).compareTo(time.apply(a)));
        return out;
    }

    private static JsonObject transRow(Store store, String orderId, int payType, RequestContext ctx, JsonObject trade, String amount, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("orderId", orderId);
        row.addProperty("merchantNo", ctx.merchantNo());
        row.addProperty("payType", payType);
        row.addProperty("tradeTypeName", trade == null ? "" : str(RefundContactsRoutes.tradeDetail(store, trade), "trade_type_name"));
        row.addProperty("orderAmount", new BigDecimal(amount).setScale(2).toPlainString());
        row.addProperty("tradeTime", time);
        return row;
    }

    /** A trade as merPayRecordDetails.do answers it (RefundContactsRoutes' fields and its state). */
    private static JsonObject record(Store store, JsonObject trade) {
        JsonObject d = RefundContactsRoutes.tradeDetail(store, trade);
        String status = str(trade, "status");
        d.addProperty("order_status", "REFUND".equals(status) ? "5" : "PART_REFUND".equals(status) ? "6" : "1");
        d.addProperty("gateway_order_no", str(trade, "tradeNo"));
        d.addProperty("top_gateway_order_no", "4200" + str(trade, "tradeNo").replaceAll("\\D", ""));
        d.addProperty("settle_type", "T1");
        d.addProperty("refund_flag", new BigDecimal(d.get("refundQuota").getAsString()).signum() > 0 ? 0 : 1);
        d.addProperty("invoiceSwitch", 0);
        d.addProperty("is_freeze_first", 0);
        d.addProperty("product_category", str(trade, "deviceType"));
        return d;
    }

    private static JsonObject page(RequestContext ctx, List<JsonObject> all) {
        JsonArray list = new JsonArray();
        for (JsonObject o : ctx.page(all, "pageNum", 10)) list.add(o);
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", all.size());
        data.add("dataList", list);
        return data;
    }

    // ---- the bank-information service ----

    private static Reply juhe(String resultCode, String message, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", resultCode);
        answer.addProperty("message", message);
        answer.add("data", data == null ? null : Reply.GSON.toJsonTree(data));
        return Reply.json(200, answer);
    }

    private static Reply checkChannel(Store store, RequestContext ctx) throws Exception {
        JsonObject channel = store.find("bankChannels", "channelNo", ctx.param("channel_no"));
        if (channel == null) return juhe("401", "渠道不存在", null);
        String original = "channel_no=" + ctx.param("channel_no") + "&channel_key=" + str(channel, "channelKey")
                + "&order_id=" + ctx.param("order_id");
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(original.getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02X", b));
        }
        if (ctx.param("order_id").isEmpty() || !md5.toString().equals(ctx.param("sign"))) return juhe("402", "签名错误", null);
        return null;
    }

    // ---- values ----

    private static LocalDate day(String time) {
        return LocalDate.parse(time.substring(0, 10));
    }
}
