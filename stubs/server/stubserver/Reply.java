// Stand-in for the merchant backend, which can't be had: one HTTP answer (status, headers, body).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What a handler returns. ok/fail build the envelope the app parses, a superset of its three shapes:
 * {code, msg, resp_code, resp_message, sign, data, body:{code, msg, resp_code, resp_message, data}}.
 */
public final class Reply {
    public static final String SUCCESS = "0000";
    static final Gson GSON = new Gson();

    public final int status;
    public final String contentType;
    public final byte[] body;
    public final List<String[]> headers = new ArrayList<>();
    /** The envelope, when the body is one (null for images and bare statuses). */
    public final JsonObject json;

    private Reply(int status, String contentType, byte[] body, JsonObject json) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.json = json;
    }

    /** Success envelope; data may be a JsonElement, any Gson-serialisable object, or null. */
    public static Reply ok(Object data) {
        return json(200, envelope(SUCCESS, "", data));
    }

    /** Business failure: HTTP 200, code other than "0000", the message in msg and resp_message. */
    public static Reply fail(String code, String msg) {
        return json(200, envelope(code, msg, null));
    }

    /** A bare HTTP status (404, 406, 503, 999 ...), with a failure envelope naming it as body. */
    public static Reply status(int status) {
        return json(status, envelope(String.valueOf(status), "HTTP " + status, null));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body, null);
    }

    public static Reply json(int status, JsonObject json) {
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8), json);
    }

    public Reply header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    static JsonObject envelope(String code, String msg, Object data) {
        JsonElement d = data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        JsonObject inner = head(code, msg);
        inner.add("data", d);
        JsonObject outer = head(code, msg);
        outer.addProperty("sign", "");
        outer.add("data", d);
        outer.add("body", inner);
        return outer;
    }

    private static JsonObject head(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("resp_code", code);
        o.addProperty("resp_message", msg);
        return o;
    }
}
