// Stand-in for the merchant backend, which can't be had: the coupon service — opening it for the
// merchant and the paged list of the merchant's money-off coupons.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists: "merServices" (home-data.json) {merchantNo, service, open}, the coupon service being
 * service "coupon" (read by mer/coupon/isOpenCoupon); "couponMates" (coupon-data.json, written by
 * CouponRoutes) the money-off coupons, status 1 running / 2 ended / 3 expired.
 */
final class CouponServiceRoutes {
    private CouponServiceRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // Opens the coupon service for the caller's merchant (it stays open): data true.
        server.route("mer/coupon/openCoupon", ctx -> {
            JsonObject service = null;
            for (JsonObject s : store.findAll("merServices", "merchantNo", ctx.merchantNo())) {
                if (str(s, "service").equals("coupon")) service = s;
            }
            if (service == null) {
                service = new JsonObject();
                service.addProperty("merchantNo", ctx.merchantNo());
                service.addProperty("service", "coupon");
                store.list("merServices").add(service);
            }
            service.addProperty("open", true);
            return ok(true);
        });

        // The money-off coupons of the caller's merchant (createUser) whose status is in statusList
        // ("[1]", "[2,3]"), newest first, paged by pageIndex (from 1) and pageSize: {rows, total}.
        server.route("mer/coupon/listCouponMateApp", ctx -> {
            if (!ctx.param("createUser").equals(ctx.merchantNo())) return fail("2301", "无权查看该商户的优惠券");
            Set<String> statuses = new HashSet<>();
            for (String s : ctx.param("statusList").replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (!s.isEmpty()) statuses.add(s);
            }
            if (statuses.isEmpty()) return fail("2310", "请选择优惠券状态");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject mate : store.findAll("couponMates", "merchantNo", ctx.merchantNo())) {
                if (statuses.contains(str(mate, "status"))) mine.add(mate);
            }
            mine.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonArray rows = new JsonArray();
            for (JsonObject mate : ctx.page(mine, "pageIndex", 10)) {
                rows.add(mate);
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("total", mine.size());
            return ok(data);
        });
    }
}
