// Stand-in for the merchant backend, which can't be had: login, SMS login code, anti-CC token,
// captcha, app version and splash advertisement endpoints (the public ones).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

final class AuthRoutes {
    private AuthRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;
        server.publicRoute("mer/users/loginNew", ctx -> login(store, ctx));

        // operate=7, mobile=<phone>. The code goes nowhere but the store (tests: store.smsCode(phone)).
        server.publicRoute("mer/sms/sendMessageForLogin", ctx -> {
            String phone = ctx.param("mobile");
            if (store.findAll("users", "phone", phone).isEmpty()) return fail("1003", "该手机号未注册");
            store.issueSmsCode(phone);
            return ok(null);
        });

        // Anti-CC token: answers with the cookie the guard asks for.
        server.publicRoute("token.do", ctx -> ok(null).header("Set-Cookie", "cc_token=" + store.ccToken() + "; Path=/"));

        // Captcha image (the app also polls it as a heartbeat); the code is kept as store.captchaCode().
        server.publicRoute("mer/jcaptcha.jpg", ctx -> Reply.bytes("image/png", captcha(store.newCaptchaCode())));

        // Newest version for the platform when newer than the caller's appVersion, else an empty object.
        server.publicRoute("mer/index/getAppVersion2", ctx -> {
            JsonObject latest = null;
            for (JsonObject v : store.findAll("appVersions", "platform", ctx.param("platform"))) {
                if (latest == null || compareVersions(str(v, "appVersion"), str(latest, "appVersion")) > 0) latest = v;
            }
            boolean newer = latest != null && compareVersions(str(latest, "appVersion"), ctx.param("appVersion")) > 0;
            return ok(newer ? latest : new JsonObject());
        });

        // Picking one of the session's accounts (username + userType): answers that account.
        server.route("mer/users/selectLoginUser", ctx -> {
            for (JsonObject a : ctx.session.accounts) {
                if (str(a, "username").equals(ctx.param("username")) && str(a, "userType").equals(ctx.param("userType"))) {
                    JsonObject view = a.deepCopy();
                    view.remove("password");
                    return ok(view);
                }
            }
            return fail("1004", "账号不存在");
        });

        // Splash advertisement for a position (query positonTypeSerialNo), or an empty object.
        server.publicRoute("merchantMarketing/getAdvertisementResource", ctx -> {
            JsonObject ad = store.find("advertisements", "positonTypeSerialNo", ctx.param("positonTypeSerialNo"));
            return ok(ad != null ? ad : new JsonObject());
        });
    }

    /**
     * loginType 0: username + password; 1: phone + msgCode from sendMessageForLogin; 2: authType
     * (WECHAT/ALI) + code, matched against the user field "<authType>OpenId". Success: data {token,
     * dataList: the matching accounts without passwords} and the token in the Access-Token header.
     */
    private static Reply login(Store store, RequestContext ctx) {
        List<JsonObject> accounts;
        switch (ctx.param("loginType")) {
            case "0":
                accounts = store.findAll("users", "username", ctx.param("username"));
                accounts.removeIf(u -> !str(u, "password").equals(ctx.param("password")));
                if (accounts.isEmpty()) return fail("1001", "用户名或密码错误");
                break;
            case "1":
                accounts = store.findAll("users", "phone", ctx.param("phone"));
                if (accounts.isEmpty()) return fail("1003", "该手机号未注册");
                if (!store.useSmsCode(ctx.param("phone"), ctx.param("msgCode"))) return fail("1002", "验证码错误或已失效");
                break;
            case "2":
                String field = ctx.param("authType").toLowerCase() + "OpenId";
                accounts = ctx.param("code").isEmpty() ? null : store.findAll("users", field, ctx.param("code"));
                if (accounts == null || accounts.isEmpty()) return fail("119", "授权账号未绑定");
                break;
            default:
                return fail("9999", "不支持的登录方式");
        }
        String token = store.login(accounts);
        JsonArray list = new JsonArray();
        for (JsonObject u : accounts) {
            JsonObject view = u.deepCopy();
            view.remove("password");
            list.add(view);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("dataList", list);
        return ok(data).header("Access-Token", token);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] captcha(String code) throws java.io.IOException {
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        try {
            g.setColor(Color.DARK_GRAY);
            g.drawString(code, 20, 20);
        } catch (Throwable noFonts) {
            // a blank image is still an image
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
