// Stand-in for the merchant backend, which can't be had: the shop admin's screens (the account
// ledger, the shop's report, the shop's notices, the shop admin's password) and the member-card list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.decimal;
import static stubserver.Store.str;

/**
 * Lists: "acctFlows" (seed admin-data.json) {flowNo, merchantNo, dwType D in / W out, categoryDesc,
 * amount, balance, time}; the trades, "notices" (NoticeRoutes), "users" and "memberCards",
 * "memberCustomers" (MerCardRoutes). A shop admin (userType 5) sees only its own shops.
 */
final class AdminRoutes {
    private AdminRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The merchant's ledger, newest first, of dw_type (D or W) when sent, paged by pageNum
        // (from 1) and pageSize: {secordList: [{trade_category_desc, translog_bill_amt,
        // account_free_amt, translog_date, dw_type}], totalCount}.
        server.route("mer/acct/merAcctDetail.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : store.findAll("acctFlows", "merchantNo", ctx.merchantNo())) {
                if (!ctx.param("dw_type").isEmpty() && !ctx.param("dw_type").equals(str(f, "dwType"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("trade_category_desc", str(f, "categoryDesc"));
                row.addProperty("translog_bill_amt", HomeRoutes.money(decimal(f, "amount")));
                row.addProperty("account_free_amt", HomeRoutes.money(decimal(f, "balance")));
                row.addProperty("translog_date", str(f, "time"));
                row.addProperty("dw_type", str(f, "dwType"));
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "translog_date").compareTo(str(a, "translog_date")));
            JsonObject data = new JsonObject();
            data.add("secordList", page(rows, ctx.intParam("pageNum", 1), ctx.intParam("pageSize", 10)));
            data.addProperty("totalCount", rows.size());
            return ok(data);
        });

        // The takings of the caller's shops (of shop_no when sent): type 1 the month startDateTime
        // (yyyyMM), 2 the day (yyyyMMdd), 3 from startDateTime to endDateTime (yyyyMMdd HH:mm, the
        // end minute included). Answers as ReportRoutes' reports, with the day's or month's trend.
        server.route("mer/shopManager/orderRpt/customQuery.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            LocalDateTime from;
            LocalDateTime to;
            YearMonth month = null;
            LocalDate day = null;
            try {
                switch (ctx.param("type")) {
                    case "1":
                        month = YearMonth.parse(ctx.param("startDateTime"), DateTimeFormatter.ofPattern("yyyyMM"));
                        from = month.atDay(1).atStartOfDay();
                        to = month.plusMonths(1).atDay(1).atStartOfDay();
                        break;
                    case "2":
                        day = LocalDate.parse(ctx.param("startDateTime"), DateTimeFormatter.ofPattern("yyyyMMdd"));
                        from = day.atStartOfDay();
                        to = day.plusDays(1).atStartOfDay();
                        break;
                    case "3":
                        from = HomeRoutes.parse(ctx.param("startDateTime"));
                        to = HomeRoutes.parse(ctx.param("endDateTime")).plusMinutes(1);
                        if (!to.isAfter(from.plusMinutes(1))) return fail("3302", "结束时间应大于开始时间");
                        break;
                    default:
                        return fail("3303", "报表类型错误");
                }
            } catch (DateTimeParseException e) {
                return fail("3301", "日期格式错误");
            }
            List<String> shops = shopsOf(ctx);
            String shop = ctx.param("shop_no");
            if (!shop.isEmpty() && shops != null && !shops.contains(shop)) return fail("3001", "门店不存在");
            LocalDateTime start = from;
            LocalDateTime end = to;
            List<JsonObject> paid = HomeRoutes.filter(store.trades(ctx.merchantNo()), t -> HomeRoutes.isPaid(t)
                    && (shop.isEmpty() ? shops == null || shops.contains(str(t, "shopCode")) : shop.equals(str(t, "shopCode"))));
            JsonObject data = ReportRoutes.totalsOf(HomeRoutes.filter(paid, t -> HomeRoutes.within(t, start, end)));
            if (day != null) data.add("dates", ReportRoutes.dayTrend(paid, day));
            if (month != null) data.add("dates", ReportRoutes.monthTrend(paid, month));
            return ok(data);
        });

        // The merchant's system notices for the shop shop_no (those of no shop or of it), newest
        // first, paged by pageNum and pageSize: {dataList: [{id, title, content, create_date,
        // type}], totalCount (as text)}.
        server.route("mer/shopManager/getShopNoticeList.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : store.findAll("notices", "merchantNo", ctx.merchantNo())) {
                if (!str(n, "noticeType").equals("sys")) continue;
                if (!str(n, "shopCode").isEmpty() && !str(n, "shopCode").equals(ctx.param("shop_no"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", str(n, "noticeId"));
                row.addProperty("title", str(n, "title"));
                row.addProperty("content", str(n, "content"));
                row.addProperty("create_date", str(n, "createTime"));
                row.addProperty("type", str(n, "type").isEmpty() ? 1 : Integer.parseInt(str(n, "type")));
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "create_date").compareTo(str(a, "create_date")));
            JsonObject data = new JsonObject();
            data.add("dataList", page(rows, ctx.intParam("pageNum", 1), ctx.intParam("pageSize", 10)));
            data.addProperty("totalCount", String.valueOf(rows.size()));
            return ok(data);
        });

        // The shop admin's own login password: shop_no (its shop), oriPwd (the current one), newPwd.
        server.route("mer/shopManager/resetPwd.do", ctx -> {
            JsonObject user = store.find("users", "userId", str(ctx.user(), "userId"));
            if (user == null || !str(user, "userType").equals("5")) return fail("1004", "账号不存在");
            if (!ctx.param("shop_no").equals(str(user, "shop_no"))) return fail("3001", "门店不存在");
            if (!str(user, "password").equals(ctx.param("oriPwd"))) return fail("1001", "原密码错误");
            if (ctx.param("newPwd").isEmpty()) return fail("1006", "新密码不能为空");
            user.addProperty("password", ctx.param("newPwd"));
            return ok(null);
        });

        // The merchant's member cards of the statuses statusList (in the JSON text "reqStr", with
        // pageIndex from 1 and pageSize), newest first, each with activateCount (members who took
        // it) and consumeCount (their payments with it): {total, rows}.
        server.route("mer/member/listMemberCardMate", ctx -> {
            JsonElement reqStr = JsonParser.parseString(ctx.param("reqStr").isEmpty() ? "{}" : ctx.param("reqStr"));
            JsonObject req = reqStr.isJsonObject() ? reqStr.getAsJsonObject() : new JsonObject();
            List<String> statuses = new ArrayList<>();
            if (req.has("statusList") && req.get("statusList").isJsonArray()) {
                for (JsonElement s : req.getAsJsonArray("statusList")) statuses.add(s.getAsString());
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject card : store.findAll("memberCards", "merchantNo", ctx.merchantNo())) {
                if (!statuses.contains(str(card, "status"))) continue;
                JsonObject row = card.deepCopy();
                int members = 0;
                int payments = 0;
                for (JsonObject m : store.findAll("memberCustomers", "memberCardMateId", str(card, "memberCardMateId"))) {
                    members++;
                    payments += m.has("consumeCount") ? m.get("consumeCount").getAsInt() : 0;
                }
                row.addProperty("activateCount", members);
                row.addProperty("consumeCount", payments);
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonObject data = new JsonObject();
            data.addProperty("total", rows.size());
            data.add("rows", page(rows, req.has("pageIndex") ? req.get("pageIndex").getAsInt() : 1,
                    req.has("pageSize") ? req.get("pageSize").getAsInt() : 10));
            return ok(data);
        });
    }

    /** The shop codes a shop admin may see, or null for the merchant's other accounts (all shops). */
    private static List<String> shopsOf(RequestContext ctx) {
        if (!str(ctx.user(), "userType").equals("5")) return null;
        return Arrays.asList(str(ctx.user(), "shopCodes").split(","));
    }

    /** Page number (from 1) of size rows. */
    private static JsonArray page(List<JsonObject> rows, int number, int size) {
        size = Math.max(1, size);
        int from = Math.min(rows.size(), (Math.max(1, number) - 1) * size);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + size))) out.add(row);
        return out;
    }
}
