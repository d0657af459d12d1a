// Stand-in for the merchant backend, which can't be had: the H5 side of the main screens — the
// published H5 bundle, the H5 pages themselves (GET, built here), closing a store's new-order
// pushes from the popup, and binding a WeChat/Alipay account to the user. (The main screens' push
// binding, wop/shop/jpush/bind, and opening withdrawal, mer/withdraw/openWithdraw, are HomeRoutes'.)
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists (seed: h5-data.json): "qrOrderStores" {storeId, merchantNo, storeName, jpushStatus "1"/"0"};
 * "h5Bundles" {zipVersion, zipUrl} (the last one is the published bundle). Written here:
 * "userExts" {userId, userName, brand "1" Alipay / "2" WeChat, code, openId, nickName, userImage}.
 */
final class H5Routes {
    /** The H5 pages the app opens, by path under h5/, with their titles. */
    private static final String[][] PAGES = {
            {"pages/index/index", "首页"},
            {"pages-finance/index", "财务首页"},
            {"pages/tabBar/management/index", "经营管理"},
            {"pages-finance/mine", "我的"},
            {"pages-wop/order/order", "门店订单"},
            {"pages/receipt/pay", "收款单"},
            {"pages/store/store", "我的门店"},
            {"pages/msg-center/msg-device", "设备消息"},
            {"pages/msg-center/msg-system", "系统消息"},
            {"pages/msg-center/msg-center", "消息中心"},
            {"pages/device/device-list", "设备列表"},
            {"pages/device/device-cash", "收银设备"},
            {"pages-member/list", "会员列表"},
            {"pages-member/index", "会员"},
            {"pages/user/mySet/mySet", "我的设置"},
            {"pages/user/baseInfo/mer-info-list", "商户信息"},
            {"pages/tabBar/user/user-cancle", "注销账号"},
            {"pages/tabBar/mer-invoice/mer-apply-invoice", "申请发票"},
            {"pages/pay/pay", "支付"},
            {"pages/management/detail/index", "经营详情"},
            {"pages/custom-cashier/list-cashier", "收银员"},
            {"pages/clerk/clerk-list", "店员列表"},
            {"pages/cashier-receipt/cashier-receipt", "收银小票"},
            {"pages-wop/open-wop/", "开通扫码点餐"},
            {"pages-wop/index/", "扫码点餐"},
            {"pages-receipt/index", "电子小票"},
            {"pages-invoice/config", "发票设置"},
            {"pages-invoice/apply-invoice", "申请开票"},
            {"pages-invoice/add-invoice", "添加发票"},
            {"pages-finance/merchants-relation/desk", "商户关系"},
            {"pages-coupon/open", "开通代金券"},
            {"pages-coupon/coupon", "代金券"},
    };

    private H5Routes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The published H5 bundle: the last of "h5Bundles", or an empty version (no bundle: the
        // app loads its pages from the H5 host).
        server.route("mer/common/getAppZipConf", ctx -> {
            List<JsonObject> bundles = store.list("h5Bundles");
            JsonObject data = new JsonObject();
            JsonObject last = bundles.isEmpty() ? null : bundles.get(bundles.size() - 1);
            data.addProperty("zipVersion", str(last, "zipVersion"));
            data.addProperty("zipUrl", str(last, "zipUrl"));
            return ok(data);
        });

        // GET: the H5 pages (no login: a WebView sends no session). Each page shows its title and
        // the merchant the app hands it through getUserInfo, and calls the app's bridge
        // (window.webViewApp) from its buttons.
        for (String[] page : PAGES) {
            byte[] html = page(page[1]).getBytes(StandardCharsets.UTF_8);
            server.publicRoute("h5/" + page[0], ctx -> Reply.bytes("text/html; charset=utf-8", html));
        }
        byte[] couponAgreement = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>微信代金券服务协议</title></head>"
                + "<body><h1>微信代金券服务协议</h1><p>商户开通代金券服务前请阅读并同意本协议。</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        server.publicRoute("docs/wx-coupon-agreement.html", ctx -> Reply.bytes("text/html; charset=utf-8", couponAgreement));
        byte[] helpCenter = page("常见问题").getBytes(StandardCharsets.UTF_8);
        server.publicRoute("docs/help-center.html", ctx -> Reply.bytes("text/html; charset=utf-8", helpCenter));

        // Closes the new-order pushes of the caller's store storeId.
        server.route("wop/store/jpush/close", ctx -> {
            JsonObject qrStore = store.find("qrOrderStores", "storeId", ctx.param("storeId"));
            if (qrStore == null || !str(qrStore, "merchantNo").equals(str(ctx.user(), "merchantNo"))) {
                return fail("2101", "门店不存在");
            }
            qrStore.addProperty("jpushStatus", "0");
            return ok(null);
        });

        // Binds the WeChat ("2") or Alipay ("1") account authorised with code to the caller.
        server.route("mer/users/bindUserExt", ctx -> {
            JsonObject user = ctx.user();
            if (!ctx.param("userName").equals(str(user, "username"))) return fail("2102", "用户不存在");
            String brand = ctx.param("brand");
            if (!brand.equals("1") && !brand.equals("2")) return fail("2103", "不支持的绑定方式");
            if (ctx.param("code").isEmpty()) return fail("2104", "授权失败，请稍后重试");
            String userId = str(user, "userId");
            store.list("userExts").removeIf(e -> str(e, "userId").equals(userId) && str(e, "brand").equals(brand));
            JsonObject ext = new JsonObject();
            ext.addProperty("userId", userId);
            ext.addProperty("userName", str(user, "username"));
            ext.addProperty("brand", brand);
            ext.addProperty("code", ctx.param("code"));
            ext.addProperty("openId", ctx.param("openId"));
            ext.addProperty("nickName", ctx.param("nickName"));
            ext.addProperty("userImage", ctx.param("userImage"));
            store.list("userExts").add(ext);
            return ok(null);
        });
    }

    /** A small H5 page: its title, the merchant handed over by getUserInfo, and bridge buttons. */
    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1>"
                + "<p id=\"merchant\"></p>"
                + "<button onclick=\"webViewApp.ToGetInfo('{}')\">刷新</button> "
                + "<button onclick=\"webViewApp.ToScanMerAction('{&quot;type&quot;:&quot;normal&quot;}')\">扫一扫</button>"
                + "<script>"
                + "function getUserInfo(json){var u=JSON.parse(json);"
                + "document.getElementById('merchant').textContent=u.merchantName+' '+u.merchantNo;}"
                + "function scanAction(r){document.getElementById('merchant').textContent='扫码结果：'+r;}"
                + "</script></body></html>";
    }
}
