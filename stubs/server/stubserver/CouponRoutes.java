// Stand-in for the merchant backend, which can't be had: the coupon redemption records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

final class CouponRoutes {
    private CouponRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The merchant's redemptions whose check day lies in [startTime, endTime], newest first,
        // paged by pageNum/pageSize, each page grouped by day: {totalCount, dataList: [{date,
        // count, totalAmt, detailList}]}.
        server.route("xlt/couponCheckRecord.do", ctx -> {
            String start = ctx.param("startTime"), end = ctx.param("endTime");
            List<JsonObject> checks = new ArrayList<>();
            for (JsonObject c : store.findAll("couponChecks", "merchantNo", ctx.param("merchant_no"))) {
                String day = str(c, "checkTime").substring(0, 10);
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) checks.add(c);
            }
            checks.sort((a, b) -> str(b, "checkTime").compareTo(str(a, "checkTime")));
            int size = Math.max(1, Integer.parseInt(ctx.param("pageSize")));
            int from = (Math.max(1, Integer.parseInt(ctx.param("pageNum"))) - 1) * size;
            JsonArray days = new JsonArray();
            JsonObject group = null;
            for (JsonObject c : checks.subList(Math.min(from, checks.size()), Math.min(from + size, checks.size()))) {
                String day = str(c, "checkTime").substring(0, 10);
                if (group == null || !str(group, "date").equals(day)) {
                    group = new JsonObject();
                    group.addProperty("date", day);
                    group.addProperty("count", 0);
                    group.addProperty("totalAmt", "0.00");
                    group.add("detailList", new JsonArray());
                    days.add(group);
                }
                group.addProperty("count", group.get("count").getAsInt() + 1);
                group.addProperty("totalAmt", Store.decimal(group, "totalAmt").add(Store.decimal(c, "couponAmt")).toPlainString());
                group.getAsJsonArray("detailList").add(c);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", checks.size());
            data.add("dataList", days);
            return ok(data);
        });

        // One redemption of the merchant, by uniqueKey.
        server.route("xlt/couponCheckDetailRecord.do", ctx -> {
            JsonObject c = store.find("couponChecks", "uniqueKey", ctx.param("uniqueKey"));
            if (c == null || !str(c, "merchantNo").equals(ctx.param("merchant_no"))) return fail("2001", "核销记录不存在");
            return ok(c);
        });
    }
}
