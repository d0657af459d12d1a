// Stand-in for the merchant backend, which can't be had: the trade report (a day's or a month's
// takings with the trend of the days or months before, and the takings of a time range).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.decimal;
import static stubserver.Store.str;

/**
 * Every report sums the stored trades of the caller's merchant (Store.trades(merchantNo)), only
 * those of the shop shop_code when it is sent; takings are the SUCCESS trades. data {totalAmount,
 * totalCount, totalSettleAmount (takings less fees), list: [{trade_type_name, order_count,
 * order_amount, mini_url}] per payment type, dates {day or month: takings}} (dates only for the
 * day and month reports, here and in the shop admin's report). A merchant_no other than the caller's is refused.
 */
final class ReportRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    /** How many days (day report) or months (month report) the trend shows, the asked one last. */
    private static final int TREND_DAYS = 7;
    private static final int TREND_MONTHS = 6;

    private ReportRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The day sys_day ("yyyyMMdd") and the takings of the TREND_DAYS days up to it.
        server.route("mer/trade/queryMerOrderDayTotalByDay", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            LocalDate day;
            try {
                day = LocalDate.parse(ctx.param("sys_day"), DAY);
            } catch (DateTimeParseException e) {
                return fail("3301", "日期格式错误");
            }
            List<JsonObject> trades = trades(store, ctx);
            JsonObject data = totals(HomeRoutes.filter(trades, t -> HomeRoutes.within(t, day.atStartOfDay(), day.plusDays(1).atStartOfDay())));
            data.add("dates", dayTrend(trades, day));
            return ok(data);
        });

        // The month sys_day ("yyyyMM") and the takings of the TREND_MONTHS months up to it.
        server.route("mer/trade/queryMerOrderDayTotalByMonth.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            YearMonth month;
            try {
                month = YearMonth.parse(ctx.param("sys_day"), MONTH);
            } catch (DateTimeParseException e) {
                return fail("3301", "日期格式错误");
            }
            List<JsonObject> trades = trades(store, ctx);
            JsonObject data = totals(HomeRoutes.filter(trades, t -> HomeRoutes.within(t, start(month), start(month.plusMonths(1)))));
            data.add("dates", monthTrend(trades, month));
            return ok(data);
        });

        // The takings from startDateTime to endDateTime ("yyyyMMdd HH:mm", the end minute
        // included); an end not after the start is refused.
        server.route("mer/orderRpt/customQuery.do", ctx -> {
            if (!ctx.param("merchant_no").equals(ctx.merchantNo())) return fail("3100", "商户不存在");
            LocalDateTime from;
            LocalDateTime end;
            try {
                from = HomeRoutes.parse(ctx.param("startDateTime"));
                end = HomeRoutes.parse(ctx.param("endDateTime"));
            } catch (DateTimeParseException e) {
                return fail("3301", "日期格式错误");
            }
            if (!end.isAfter(from)) return fail("3302", "结束时间应大于开始时间");
            return ok(totals(HomeRoutes.filter(trades(store, ctx), t -> HomeRoutes.within(t, from, end.plusMinutes(1)))));
        });
    }

    /** The paid trades of the caller's merchant, of the shop shop_code when it is sent. */
    private static List<JsonObject> trades(Store store, RequestContext ctx) {
        String shop = ctx.param("shop_code");
        return HomeRoutes.filter(store.trades(ctx.merchantNo()),
                t -> HomeRoutes.isPaid(t) && (shop.isEmpty() || shop.equals(str(t, "shopCode"))));
    }

    /** The takings of each of the TREND_DAYS days up to day: {yyyyMMdd: takings}. */
    static JsonObject dayTrend(List<JsonObject> paid, LocalDate day) {
        JsonObject dates = new JsonObject();
        for (LocalDate d = day.minusDays(TREND_DAYS - 1); !d.isAfter(day); d = d.plusDays(1)) {
            LocalDate from = d;
            dates.addProperty(d.format(DAY), HomeRoutes.money(HomeRoutes.sum(HomeRoutes.filter(paid,
                    t -> HomeRoutes.within(t, from.atStartOfDay(), from.plusDays(1).atStartOfDay())))));
        }
        return dates;
    }

    /** The takings of each of the TREND_MONTHS months up to month: {yyyyMM: takings}. */
    static JsonObject monthTrend(List<JsonObject> paid, YearMonth month) {
        JsonObject dates = new JsonObject();
        for (YearMonth m = month.minusMonths(TREND_MONTHS - 1); !m.isAfter(month); m = m.plusMonths(1)) {
            YearMonth of = m;
            dates.addProperty(m.format(MONTH), HomeRoutes.money(HomeRoutes.sum(HomeRoutes.filter(paid,
                    t -> HomeRoutes.within(t, start(of), start(of.plusMonths(1)))))));
        }
        return dates;
    }

    private static LocalDateTime start(YearMonth month) {
        return month.atDay(1).atStartOfDay();
    }

    /** The totals of paid trades, as the reports answer them (the shop admin's report, AdminRoutes). */
    static JsonObject totalsOf(List<JsonObject> paid) {
        return totals(paid);
    }

    /** totalAmount, totalCount, totalSettleAmount and the list per payment type of paid trades. */
    private static JsonObject totals(List<JsonObject> paid) {
        BigDecimal settle = BigDecimal.ZERO;
        for (JsonObject t : paid) settle = settle.add(decimal(t, "amount")).subtract(decimal(t, "fee"));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> type : HomeRoutes.PAY_TYPE_NAMES.entrySet()) {
            List<JsonObject> ofType = HomeRoutes.filter(paid, t -> type.getKey().equals(str(t, "payType")));
            if (ofType.isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("trade_type_name", type.getValue());
            row.addProperty("order_count", ofType.size());
            row.addProperty("order_amount", HomeRoutes.money(HomeRoutes.sum(ofType)));
            row.addProperty("mini_url", "");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalAmount", HomeRoutes.money(HomeRoutes.sum(paid)));
        data.addProperty("totalCount", paid.size());
        data.addProperty("totalSettleAmount", HomeRoutes.money(settle));
        data.add("list", list);
        return data;
    }
}
