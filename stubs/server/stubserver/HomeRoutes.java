// Stand-in for the merchant backend, which can't be had: the main screens' home tab (today's
// takings and customers, the latest orders, unread notices, banners, the service switches), the
// report tab (trades and customers by day, week, month or a time range), the mine tab's account
// calls, the push registration and the agreements.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;
import static stubserver.Store.decimal;

/**
 * Trades are merchant-data.json's "trades" (and those other seeds add): {tradeNo, amount, fee,
 * payType (WECHAT, ALIPAY, UNIONPAY, CARD, PREAUTH, FOREIGN, ECNY), time yyyy-MM-dd HH:mm:ss,
 * shopCode, status SUCCESS or REFUND, buyerId, couponId, couponFee}; takings are the SUCCESS
 * trades, a customer is a buyerId (a trade without one is a customer of its own). Lists of
 * home-data.json: "notices" {merchantNo, noticeType sys|settle|device|invoice, title, createTime,
 * readFlag "0" unread}; "banners" {positonTypeSerialNo, resourceImage (a path on this server),
 * resourceUrl}; "merAuths" {merchantNo, authCode}; "merServices" {merchantNo, service coupon|member|
 * receipt|invoiceAuth, open}; "wopOrders" {merchantNo, shopCode, orderStatus NEW, createTime};
 * "wopStalls" {shopCode, stallName}; "memberCardTrades" {merchantNo, amount, time}; "agreements"
 * {agreementType, version, is_update, agreementTitle, agreementContent, agreementContentUrls}.
 * Made here: "pushRegistrations" {merchantNo, username, userType, channel, registrationId} and
 * "agreementConsents" {userId, agreementType, version}.
 */
final class HomeRoutes {
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter NOTICE_TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm");
    static final Map<String, String> PAY_TYPE_NAMES = new LinkedHashMap<>();

    static {
        PAY_TYPE_NAMES.put("ALIPAY", "支付宝");
        PAY_TYPE_NAMES.put("WECHAT", "微信");
        PAY_TYPE_NAMES.put("UNIONPAY", "银联二维码");
        PAY_TYPE_NAMES.put("CARD", "银行卡");
        PAY_TYPE_NAMES.put("PREAUTH", "预授权");
        PAY_TYPE_NAMES.put("FOREIGN", "外卡");
        PAY_TYPE_NAMES.put("ECNY", "数字人民币");
    }

    private HomeRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // ---- home tab ----

        // Today's takings, trade count and customers of the account's shops.
        server.route("mer/trade/todayTradePassengerCount", ctx -> {
            LocalDateTime from = LocalDate.now().atStartOfDay();
            List<JsonObject> paid = trades(store, ctx, from, from.plusDays(1), HomeRoutes::isPaid);
            JsonObject data = new JsonObject();
            data.addProperty("collectTotalAmount", money(sum(paid)));
            data.addProperty("collectTotalCount", paid.size());
            data.addProperty("passagerCount", customers(paid).size());
            return ok(data);
        });

        // The newest five trades (payments and refunds) between startDateTime and endDateTime
        // ("yyyyMMdd HH:mm:ss").
        server.route("mer/trade/getLast5Order", ctx -> {
            LocalDateTime from = parse(ctx.param("startDateTime"));
            LocalDateTime to = parse(ctx.param("endDateTime")).plusSeconds(1);
            List<JsonObject> found = trades(store, ctx, from, to, t -> true);
            found.sort(Comparator.comparing((JsonObject t) -> time(t)).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject t : found.subList(0, Math.min(5, found.size()))) out.add(order(store, t));
            return ok(out);
        });

        // Unread notices: per kind the count and the newest time; device notices at the top level.
        server.route("mer/notice/getMerNoticeUnReadCount", ctx -> {
            JsonObject data = new JsonObject();
            int total = 0;
            for (String type : Arrays.asList("sys", "settle", "device", "invoice")) {
                List<JsonObject> unread = new ArrayList<>();
                for (JsonObject n : store.findAll("notices", "merchantNo", ctx.merchantNo())) {
                    if (str(n, "noticeType").equals(type) && "0".equals(str(n, "readFlag"))) unread.add(n);
                }
                total += unread.size();
                String newestTime = newestTime(unread);
                String newest = newestTime.isEmpty() ? "" : LocalDateTime.parse(newestTime, Store.TIME).format(NOTICE_TIME);
                JsonObject kind = new JsonObject();
                kind.addProperty("noticeCount", unread.size());
                kind.addProperty("createTimeStr", newest);
                switch (type) {
                    case "sys": data.add("sysNotice", kind); break;
                    case "settle": data.add("settleException", kind); break;
                    case "invoice": data.add("invoiceNotice", kind); break;
                    default:
                        data.addProperty("noticeCount", unread.size());
                        data.addProperty("createTimeStr", newest);
                }
            }
            data.addProperty("unReadTotal", total);
            return ok(data);
        });

        // The banners of a position (positonTypeSerialNo, e.g. "M3"), their images on this server.
        server.route("mer/dict/getBanners", ctx -> {
            JsonArray out = new JsonArray();
            String base = "http://" + ctx.header("Host") + "/";
            for (JsonObject b : store.findAll("banners", "positonTypeSerialNo", ctx.param("positonTypeSerialNo"))) {
                JsonObject banner = b.deepCopy();
                banner.addProperty("resourceImage", base + str(b, "resourceImage"));
                out.add(banner);
            }
            return ok(out);
        });
        server.publicRoute("home/banner.png", ctx -> Reply.bytes("image/png",
                Files.readAllBytes(Paths.get(Store.DIR, "home-banner.png"))));

        // The merchant's granted functions (auth codes such as "S002" table ordering, "S007" collect).
        server.route("mer/merAuth/getAuths", ctx -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : store.findAll("merAuths", "merchantNo", ctx.merchantNo())) out.add(str(a, "authCode"));
            return ok(out);
        });

        // Grants (status "on") or withdraws ("off") one function (code, e.g. ORDERTITLE) of the merchant.
        server.route("mer/merAuth/cashierRemarkAuth", ctx -> {
            String code = ctx.param("code");
            store.list("merAuths").removeIf(a -> ctx.merchantNo().equals(str(a, "merchantNo")) && code.equals(str(a, "authCode")));
            if ("on".equals(ctx.param("status"))) {
                JsonObject auth = new JsonObject();
                auth.addProperty("merchantNo", ctx.merchantNo());
                auth.addProperty("authCode", code);
                store.list("merAuths").add(auth);
            }
            return ok(null);
        });

        // Whether a service is open for the merchant: data true or false.
        server.route("mer/coupon/isOpenCoupon", ctx -> ok(serviceOpen(store, ctx, "coupon")));
        server.route("mer/member/isOpenMember", ctx -> ok(serviceOpen(store, ctx, "member")));
        server.route("mer/receipt/isOpenReceipt", ctx -> ok(serviceOpen(store, ctx, "receipt")));
        server.route("mer/invoice/getJptRegisterAuth", ctx -> {
            JsonObject data = new JsonObject();
            data.addProperty("isOpen", serviceOpen(store, ctx, "invoiceAuth"));
            return ok(data);
        });

        // The number of new table orders of the merchant (or of the shops in shopCodes).
        server.route("wop/shop/queryAddOrder", ctx -> {
            Set<String> shops = shopCodes(ctx);
            int count = 0;
            for (JsonObject o : store.findAll("wopOrders", "merchantNo", ctx.merchantNo())) {
                if ("NEW".equals(str(o, "orderStatus")) && (shops.isEmpty() || shops.contains(str(o, "shopCode")))) count++;
            }
            return ok(count);
        });

        // Whether any of the shops in shopCodes has a stall: data true or false.
        server.route("wop/stall/queryStallExistRelated", ctx -> {
            Set<String> shops = shopCodes(ctx);
            boolean exists = false;
            for (JsonObject s : store.list("wopStalls")) exists |= shops.contains(str(s, "shopCode"));
            return ok(exists);
        });

        // ---- report tab ----

        // Takings of the period (type 0 a day, 1 a week, 2 a month, 3 a time range) against the
        // period of the same length before it, per time slot, per shop and per payment channel.
        server.route("mer/trade/tradeForm", ctx -> {
            Period p = period(ctx);
            List<JsonObject> all = trades(store, ctx, p.from, p.to, t -> true);
            List<JsonObject> paid = filter(all, HomeRoutes::isPaid);
            List<JsonObject> before = trades(store, ctx, p.previousFrom(), p.from, HomeRoutes::isPaid);
            BigDecimal amount = sum(paid);
            BigDecimal actual = BigDecimal.ZERO;
            BigDecimal previousActual = BigDecimal.ZERO;
            BigDecimal coupons = BigDecimal.ZERO;
            BigDecimal ecny = BigDecimal.ZERO;
            int couponCount = 0;
            for (JsonObject t : paid) {
                actual = actual.add(decimal(t, "amount")).subtract(decimal(t, "fee"));
                BigDecimal couponFee = decimal(t, "couponFee");
                if (couponFee.signum() > 0) {
                    coupons = coupons.add(couponFee);
                    couponCount++;
                }
                if ("ECNY".equals(str(t, "payType"))) ecny = ecny.add(decimal(t, "amount")).subtract(decimal(t, "fee"));
            }
            for (JsonObject t : all) if (isRefund(t)) actual = actual.subtract(decimal(t, "amount"));
            for (JsonObject t : before) previousActual = previousActual.add(decimal(t, "amount")).subtract(decimal(t, "fee"));

            JsonObject data = new JsonObject();
            data.addProperty("tradeAmount", money(amount));
            data.addProperty("totalCount", paid.size());
            data.addProperty("tradeActualAmount", money(actual));
            data.addProperty("couponFee", money(coupons));
            data.addProperty("couponCount", couponCount);
            data.addProperty("tradeAmountCompare", percent(amount, sum(before)).toPlainString());
            data.addProperty("tradeCountCompare", percent(BigDecimal.valueOf(paid.size()), BigDecimal.valueOf(before.size())).intValue());
            data.addProperty("tradeActualAmountCompare", percent(actual, previousActual).toPlainString());
            data.addProperty("ecnyActualAmt", money(ecny));

            JsonArray slots = new JsonArray();
            if (p.type != 3) {
                for (LocalDateTime[] slot : p.slots()) slots.add(money(sum(filter(paid, t -> within(t, slot[0], slot[1])))));
            }
            data.add("tradeList", slots);

            JsonArray perShop = new JsonArray();
            for (JsonObject shop : shops(store, ctx)) {
                JsonObject s = new JsonObject();
                s.addProperty("shopName", str(shop, "shopName"));
                s.addProperty("totalAmount", sum(filter(paid, t -> str(t, "shopCode").equals(str(shop, "shopCode")))));
                perShop.add(s);
            }
            data.add("shopTradeList", perShop);

            JsonArray perChannel = new JsonArray();
            for (Map.Entry<String, String> type : PAY_TYPE_NAMES.entrySet()) {
                List<JsonObject> ofType = filter(paid, t -> type.getKey().equals(str(t, "payType")));
                if (ofType.isEmpty()) continue;
                JsonObject c = new JsonObject();
                c.addProperty("tradeTypeName", type.getValue());
                c.addProperty("orderCount", ofType.size());
                c.addProperty("orderAmount", sum(ofType));
                perChannel.add(c);
            }
            data.add("tradeCategoryList", perChannel);
            return ok(data);
        });

        // Customers of the period: total, new (first trade ever in the period) and returning,
        // against the period before; per time slot, per shop, and the last seven periods.
        server.route("mer/trade/passengerForm", ctx -> {
            Period p = period(ctx);
            Map<String, LocalDateTime> firstSeen = firstSeen(store, ctx);
            JsonObject now = passengers(store, ctx, p.from, p.to, firstSeen);
            JsonObject before = passengers(store, ctx, p.previousFrom(), p.from, firstSeen);

            JsonObject data = new JsonObject();
            for (String field : Arrays.asList("totalPassengerCount", "newPassengerCount", "oldPassengerCount")) {
                data.add(field, now.get(field));
            }
            data.addProperty("totalPassengerCompare", percent(decimal(now, "totalPassengerCount"), decimal(before, "totalPassengerCount")).intValue());
            data.addProperty("newPassengerCompare", percent(decimal(now, "newPassengerCount"), decimal(before, "newPassengerCount")).intValue());
            data.addProperty("oldPassengerCompare", percent(decimal(now, "oldPassengerCount"), decimal(before, "oldPassengerCount")).intValue());

            List<JsonObject> paid = trades(store, ctx, p.from, p.to, HomeRoutes::isPaid);
            JsonArray slots = new JsonArray();
            if (p.type != 3) {
                for (LocalDateTime[] slot : p.slots()) slots.add(customers(filter(paid, t -> within(t, slot[0], slot[1]))).size());
            }
            data.add("passengerList", slots);

            JsonArray perShop = new JsonArray();
            for (JsonObject shop : shops(store, ctx)) {
                JsonObject s = new JsonObject();
                s.addProperty("shopName", str(shop, "shopName"));
                s.addProperty("passengerCount", customers(filter(paid, t -> str(t, "shopCode").equals(str(shop, "shopCode")))).size());
                perShop.add(s);
            }
            data.add("shopPassengerList", perShop);

            JsonArray tendency = new JsonArray();
            if (p.type != 3) {
                Period q = p;
                for (int i = 0; i < 7; i++) {
                    JsonObject t = passengers(store, ctx, q.from, q.to, firstSeen);
                    t.addProperty("startDateTime", q.from.format(DAY));
                    t.addProperty("endDateTime", q.to.minusDays(1).format(DAY));
                    tendency.add(t);
                    q = q.previous();
                }
            }
            data.add("tendencyList", tendency);
            return ok(data);
        });

        // Member-card takings (reqStr: {merchantNo, startDateTime, endDateTime} as
        // "yyyy-MM-dd HH:mm:ss"): their count and sum, or the sum of each day.
        server.route("dms/wx/statMemberCardRevenueByTimeRange", ctx -> {
            List<JsonObject> found = memberCardTrades(store, ctx);
            JsonObject data = new JsonObject();
            data.addProperty("count", found.size());
            data.addProperty("revenueAmt", sum(found));
            return ok(data);
        });
        server.route("dms/wx/statMemberCardRevenue", ctx -> {
            Map<String, BigDecimal> perDay = new java.util.TreeMap<>();
            for (JsonObject t : memberCardTrades(store, ctx)) {
                perDay.merge(str(t, "time").substring(0, 10), decimal(t, "amount"), BigDecimal::add);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, BigDecimal> day : perDay.entrySet()) {
                JsonObject d = new JsonObject();
                d.addProperty("dateStamp", day.getKey());
                d.addProperty("revenueAmt", day.getValue());
                out.add(d);
            }
            return ok(out);
        });

        // The merchant's daily settlement time: isTimer 1 with settleTimer (the hour) when its
        // wallet has one.
        server.route("mer/withdraw/getSettleTimerInfo", ctx -> {
            JsonObject wallet = store.find("wallets", "merchantNo", ctx.merchantNo());
            String timer = str(wallet, "settleTimer");
            JsonObject data = new JsonObject();
            data.addProperty("isTimer", timer.isEmpty() ? 0 : 1);
            data.addProperty("settleTimer", timer);
            return ok(data);
        });

        // ---- mine tab ----

        // checkResult true when the merchant settles at once (settleType D0), so it has no asset
        // account to show.
        server.route("mer/withdraw/checkSettleType", ctx -> {
            JsonObject wallet = store.find("wallets", "merchantNo", ctx.merchantNo());
            JsonObject data = new JsonObject();
            data.addProperty("checkResult", "D0".equals(str(wallet, "settleType")));
            return ok(data);
        });

        // Opens withdrawal for the device (deviceNo, mobileType, mobileModel) once the withdrawal
        // agreement (agreementType "2") is accepted: the merchant gets an (empty) asset account if
        // it has none, and the device is recorded on it.
        server.route("mer/withdraw/openWithdraw", ctx -> {
            JsonObject data = new JsonObject();
            if (!"2".equals(ctx.param("agreementType")) || ctx.param("deviceNo").isEmpty()) {
                data.addProperty("evaluationResults", 0);
                data.addProperty("failReason", "请先在本设备同意提现协议");
                return ok(data);
            }
            if (store.find("wallets", "merchantNo", ctx.merchantNo()) == null) {
                JsonObject wallet = new JsonObject();
                wallet.addProperty("merchantNo", ctx.merchantNo());
                wallet.addProperty("withdrawBalance", 0);
                wallet.addProperty("freezeBalance", 0);
                wallet.addProperty("fee", 2.00);
                wallet.addProperty("freeTime", 0);
                wallet.addProperty("freeStandardTime", 0);
                wallet.addProperty("isFreetime", 0);
                wallet.addProperty("settleType", "T1");
                store.list("wallets").add(wallet);
            }
            JsonObject wallet = store.find("wallets", "merchantNo", ctx.merchantNo());
            wallet.addProperty("deviceNo", ctx.param("deviceNo"));
            wallet.addProperty("mobileModel", ctx.param("mobileType") + " " + ctx.param("mobileModel"));
            data.addProperty("evaluationResults", 1);
            data.addProperty("failReason", "");
            return ok(data);
        });

        // The number of running rebate activities (VersionWebRoutes' "rebateInfos", state "0").
        server.route("mer/activity/getRouteCodeByMercode", ctx -> {
            int running = 0;
            for (JsonObject r : store.findAll("rebateInfos", "merchantNo", ctx.merchantNo())) {
                if ("0".equals(str(r, "state"))) running++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("routeCode", running);
            return ok(data);
        });

        // The account's new portrait (headImg, the uploaded picture's URL).
        server.route("mer/index/uploadHeadPortrait.do", ctx -> {
            if (ctx.param("headImg").isEmpty()) return fail("1002", "请上传头像");
            JsonObject user = store.find("users", "userId", str(ctx.user(), "userId"));
            if (user == null) return fail("1004", "账号不存在");
            user.addProperty("appHeadPortrait", ctx.param("headImg"));
            return ok(null);
        });

        // ---- push registration ----

        // The device's push id (registrationId) for the account, kept until it logs out.
        server.route("mer/index/jushRegisterUnband", ctx -> register(store, ctx, "jpush", ctx.param("registrationId")));
        // The same for the table-order pushes (jiguangRegid).
        server.route("wop/shop/jpush/bind", ctx -> register(store, ctx, "wop", ctx.param("jiguangRegid")));

        // The account's payment push switch ("1" on) as VoiceRoutes keeps it in "pushSettings";
        // "1" while it has none.
        server.route("mer/common/push/getPushStatus", ctx -> {
            for (JsonObject s : store.findAll("pushSettings", "merchantNo", ctx.merchantNo())) {
                if (str(s, "shopCode").equals(ctx.param("shopCode")) && str(s, "adminId").equals(ctx.param("adminId"))) {
                    return ok(str(s, "pushStatus"));
                }
            }
            return ok("1");
        });

        // Logging out: the device's push ids of the account are dropped and the session ends.
        server.route("mer/users/exit", ctx -> {
            String username = str(ctx.user(), "username");
            store.list("pushRegistrations").removeIf(r -> str(r, "username").equals(username));
            store.logout(ctx.header("Access-Token"));
            return ok(null);
        });

        // ---- agreements ----

        // The current agreement of a type (agreementType "1" using the app, "2" withdrawing).
        server.route("mer/agreement/getAgreementVersion", ctx -> {
            JsonObject agreement = store.find("agreements", "agreementType", ctx.param("agreementType"));
            if (agreement == null) return fail("1005", "协议不存在");
            JsonObject out = agreement.deepCopy();
            for (JsonElement link : out.getAsJsonArray("agreementContentUrls")) {
                JsonObject l = link.getAsJsonObject();
                if (!str(l, "url").startsWith("http")) l.addProperty("url", "http://" + ctx.header("Host") + "/" + str(l, "url"));
            }
            return ok(out);
        });

        // The account agrees to the current agreement of the type.
        server.route("mer/agreement/agree", ctx -> {
            JsonObject agreement = store.find("agreements", "agreementType", ctx.param("agreementType"));
            if (agreement == null) return fail("1005", "协议不存在");
            JsonObject consent = new JsonObject();
            consent.addProperty("userId", str(ctx.user(), "userId"));
            consent.addProperty("agreementType", str(agreement, "agreementType"));
            consent.addProperty("version", str(agreement, "version"));
            store.list("agreementConsents").add(consent);
            return ok(null);
        });
    }

    // ---- trades ----

    /** The shop codes the request limits itself to: shopCode, else shopCodes (a list or "a,b"). */
    private static Set<String> shopCodes(RequestContext ctx) {
        Set<String> out = new HashSet<>();
        if (!ctx.param("shopCode").isEmpty()) {
            out.add(ctx.param("shopCode"));
            return out;
        }
        JsonElement codes = ctx.params.get("shopCodes");
        if (codes != null && codes.isJsonArray()) {
            for (JsonElement c : codes.getAsJsonArray()) out.add(c.getAsString());
        } else if (codes != null && !codes.isJsonNull()) {
            for (String c : codes.getAsString().split(",")) if (!c.trim().isEmpty()) out.add(c.trim());
        }
        return out;
    }

    /** The shops the account sees: a shop account (userType "5") its own, else the merchant's. */
    private static List<JsonObject> shops(Store store, RequestContext ctx) {
        Set<String> limit = shopCodes(ctx);
        if (limit.isEmpty() && "5".equals(str(ctx.user(), "userType"))) {
            for (String c : str(ctx.user(), "shopCodes").split(",")) if (!c.isEmpty()) limit.add(c);
        }
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.shops()) {
            for (JsonObject shop : store.shops()) {
                boolean ofMerchant = !shop.has("merchantNo") || str(shop, "merchantNo").equals(ctx.merchantNo());
                if (ofMerchant && (limit.isEmpty() || limit.contains(str(shop, "shopCode")))) out.add(shop);
            }
        }
        return out;
    }

    /** The merchant's trades in [from, to) of the account's shops that pass the test. */
    private static List<JsonObject> trades(Store store, RequestContext ctx, LocalDateTime from, LocalDateTime to, Predicate<JsonObject> test) {
        Set<String> shopCodes = new HashSet<>();
        for (JsonObject shop : shops(store, ctx)) shopCodes.add(str(shop, "shopCode"));
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.trades()) {
            for (JsonObject t : store.trades()) {
                boolean ofMerchant = !t.has("merchantNo") || str(t, "merchantNo").equals(ctx.merchantNo());
                if (ofMerchant && shopCodes.contains(str(t, "shopCode")) && within(t, from, to) && test.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** Today's paid trades of the account's shops (the home tab of the shop admin's main screen). */
    static List<JsonObject> todayPaid(Store store, RequestContext ctx) {
        LocalDateTime from = LocalDate.now().atStartOfDay();
        return trades(store, ctx, from, from.plusDays(1), HomeRoutes::isPaid);
    }

    static boolean isPaid(JsonObject t) {
        return "SUCCESS".equals(str(t, "status"));
    }

    static boolean isRefund(JsonObject t) {
        return "REFUND".equals(str(t, "status"));
    }

    private static LocalDateTime time(JsonObject t) {
        return LocalDateTime.parse(str(t, "time"), Store.TIME);
    }

    static boolean within(JsonObject t, LocalDateTime from, LocalDateTime to) {
        LocalDateTime at = time(t);
        return !at.isBefore(from) && at.isBefore(to);
    }

    static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) if (test.test(o)) out.add(o);
        return out;
    }

    static BigDecimal sum(List<JsonObject> trades) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject t : trades) total = total.add(decimal(t, "amount"));
        return total;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The change against before in percent (two decimals): 100 from nothing, 0 from nothing to nothing. */
    private static BigDecimal percent(BigDecimal now, BigDecimal before) {
        if (before.signum() == 0) return now.signum() == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(100);
        return now.subtract(before).multiply(BigDecimal.valueOf(100)).divide(before, 2, RoundingMode.HALF_UP);
    }

    /** The customers of the trades: their buyerIds (a trade without one counts as its own customer). */
    private static Set<String> customers(List<JsonObject> trades) {
        Set<String> out = new HashSet<>();
        for (JsonObject t : trades) out.add(str(t, "buyerId").isEmpty() ? "trade:" + str(t, "tradeNo") : str(t, "buyerId"));
        return out;
    }

    /** When each customer of the merchant first paid. */
    private static Map<String, LocalDateTime> firstSeen(Store store, RequestContext ctx) {
        Map<String, LocalDateTime> out = new java.util.HashMap<>();
        for (JsonObject t : trades(store, ctx, LocalDateTime.MIN, LocalDateTime.MAX, HomeRoutes::isPaid)) {
            for (String c : customers(java.util.Collections.singletonList(t))) out.merge(c, time(t), (a, b) -> a.isBefore(b) ? a : b);
        }
        return out;
    }

    /** Total, new and returning customers in [from, to). */
    private static JsonObject passengers(Store store, RequestContext ctx, LocalDateTime from, LocalDateTime to, Map<String, LocalDateTime> firstSeen) {
        Set<String> all = customers(trades(store, ctx, from, to, HomeRoutes::isPaid));
        int fresh = 0;
        for (String c : all) if (!firstSeen.get(c).isBefore(from)) fresh++;
        JsonObject out = new JsonObject();
        out.addProperty("totalPassengerCount", all.size());
        out.addProperty("newPassengerCount", fresh);
        out.addProperty("oldPassengerCount", all.size() - fresh);
        return out;
    }

    /** A trade as the home tab's order row. */
    private static JsonObject order(Store store, JsonObject t) {
        JsonObject shop = store.find("shops", "shopCode", str(t, "shopCode"));
        JsonObject o = new JsonObject();
        o.addProperty("orderId", str(t, "tradeNo"));
        o.addProperty("shopName", str(shop, "shopName"));
        o.addProperty("miniUrl", "");
        o.addProperty("referenceNo", str(t, "tradeNo"));
        o.addProperty("sysDateTime", time(t).format(COMPACT));
        o.addProperty("orderAmount", decimal(t, "amount"));
        o.addProperty("payType", isRefund(t) ? 2 : 1);
        o.addProperty("orderStatus", 1);
        o.addProperty("couponId", str(t, "couponId"));
        return o;
    }

    private static String newestTime(List<JsonObject> notices) {
        String newest = "";
        for (JsonObject n : notices) if (str(n, "createTime").compareTo(newest) > 0) newest = str(n, "createTime");
        return newest;
    }

    private static boolean serviceOpen(Store store, RequestContext ctx, String service) {
        for (JsonObject s : store.findAll("merServices", "merchantNo", ctx.merchantNo())) {
            if (str(s, "service").equals(service)) return s.get("open").getAsBoolean();
        }
        return false;
    }

    private static List<JsonObject> memberCardTrades(Store store, RequestContext ctx) {
        JsonObject req = JsonParser.parseString(ctx.param("reqStr").isEmpty() ? "{}" : ctx.param("reqStr")).getAsJsonObject();
        LocalDateTime from = req.has("startDateTime") ? LocalDateTime.parse(str(req, "startDateTime"), Store.TIME) : LocalDateTime.MIN;
        LocalDateTime to = req.has("endDateTime") ? LocalDateTime.parse(str(req, "endDateTime"), Store.TIME).plusSeconds(1) : LocalDateTime.MAX;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.findAll("memberCardTrades", "merchantNo", ctx.merchantNo())) {
            if (within(t, from, to)) out.add(t);
        }
        return out;
    }

    private static Reply register(Store store, RequestContext ctx, String channel, String registrationId) {
        // A device push has not registered yet: nothing to keep.
        if (registrationId.isEmpty()) return ok(null);
        String username = str(ctx.user(), "username");
        store.list("pushRegistrations").removeIf(r -> str(r, "username").equals(username) && str(r, "channel").equals(channel));
        JsonObject r = new JsonObject();
        r.addProperty("merchantNo", ctx.merchantNo());
        r.addProperty("username", username);
        r.addProperty("userType", str(ctx.user(), "userType"));
        r.addProperty("channel", channel);
        r.addProperty("registrationId", registrationId);
        store.list("pushRegistrations").add(r);
        return ok(null);
    }

    // ---- periods ----

    /** "yyyyMMdd", "yyyyMMdd HH:mm" or "yyyyMMdd HH:mm:ss". */
    static LocalDateTime parse(String text) {
        String t = text.trim();
        if (t.length() == 8) return LocalDate.parse(t, DAY).atStartOfDay();
        if (t.length() == 14) t = t + ":00";
        return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss"));
    }

    private static Period period(RequestContext ctx) {
        int type = ctx.param("type").isEmpty() ? 0 : Integer.parseInt(ctx.param("type"));
        LocalDateTime from = parse(ctx.param("startDateTime"));
        LocalDateTime end = parse(ctx.param("endDateTime"));
        // A day, week or month ends with its last day; a time range ends at its end time.
        LocalDateTime to = type == 3 ? end : end.toLocalDate().plusDays(1).atStartOfDay();
        return new Period(type, from, to);
    }

    /** [from, to) of a report type. */
    private static final class Period {
        final int type;
        final LocalDateTime from;
        final LocalDateTime to;

        Period(int type, LocalDateTime from, LocalDateTime to) {
            this.type = type;
            this.from = from;
            this.to = to;
        }

        /** The period of the same kind just before: the day, week or month before, or a range as long. */
        Period previous() {
            if (type == 2) {
                LocalDate start = from.toLocalDate().minusMonths(1).withDayOfMonth(1);
                return new Period(type, start.atStartOfDay(), from);
            }
            return new Period(type, previousFrom(), from);
        }

        LocalDateTime previousFrom() {
            if (type == 2) return from.toLocalDate().minusMonths(1).withDayOfMonth(1).atStartOfDay();
            return from.minus(ChronoUnit.SECONDS.between(from, to), ChronoUnit.SECONDS);
        }

        /** Two-hour slots of a day, else the days of the period. */
        List<LocalDateTime[]> slots() {
            List<LocalDateTime[]> out = new ArrayList<>();
            if (type == 0) {
                for (int h = 0; h < 24; h += 2) out.add(new LocalDateTime[]{from.plusHours(h), from.plusHours(h + 2)});
            } else {
                for (LocalDateTime d = from; d.isBefore(to); d = d.plusDays(1)) out.add(new LocalDateTime[]{d, d.plusDays(1)});
            }
            return out;
        }
    }
}
