// Stand-in for the merchant backend, which can't be had: one received request, as handlers and tests see it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Path without leading slash ("mer/users/loginNew"), the parameters as one JsonObject (query
 * fields, then the JSON of "p" from the query or a form body, else the JSON body), the headers
 * (case-insensitive), and the session of its Access-Token when that token is current.
 */
public final class RequestContext {
    public final String method;
    public final String path;
    public final JsonObject params = new JsonObject();
    public final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final String body;
    /** The body as sent (uploaded files). */
    public final byte[] bytes;
    /** Set by the server: the login session of the request's token, or null. */
    public volatile Store.Session session;
    /** Set by the server once answered. */
    public volatile int status;

    RequestContext(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/").replaceFirst("^/", "");
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.computeIfAbsent(h.getKey(), k -> new ArrayList<>()).addAll(h.getValue());
        }
        bytes = readBytes(ex.getRequestBody());
        body = new String(bytes, StandardCharsets.UTF_8);

        String p = null;
        String query = ex.getRequestURI().getRawQuery();
        // Query values: OkHttp leaves '+' literal, so only %XX is decoded there.
        for (String[] kv : split(query, true)) {
            if (kv[0].equals("p")) p = kv[1]; else params.addProperty(kv[0], kv[1]);
        }
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String[] kv : split(body, false)) {
                if (kv[0].equals("p")) { if (p == null) p = kv[1]; } else params.addProperty(kv[0], kv[1]);
            }
        } else if (p == null && !body.trim().isEmpty()) {
            p = body;
        }
        if (p != null && !p.trim().isEmpty()) {
            JsonElement json;
            try {
                json = JsonParser.parseString(p);
            } catch (RuntimeException notJson) {
                json = null;
                params.addProperty("p", p);
            }
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) params.add(e.getKey(), e.getValue());
            } else if (json != null) {
                params.add("body", json); // a raw JSON array or value
            }
        }
    }

    /** A parameter as a string ("" when absent or null). */
    public String param(String name) {
        JsonElement e = params.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** First value of a header, or null. */
    public String header(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** All values of a cookie sent in any Cookie header (the app may send "name=value; Path=/"). */
    public List<String> cookies(String name) {
        List<String> out = new ArrayList<>();
        for (String line : headers.getOrDefault("Cookie", Collections.emptyList())) {
            for (String part : line.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) out.add(part.substring(eq + 1).trim());
            }
        }
        return out;
    }

    /** The acting account: the session account named by the userId parameter, else its first one. */
    public JsonObject user() {
        if (session == null) return null;
        for (JsonObject a : session.accounts) {
            if (a.has("userId") && a.get("userId").getAsString().equals(param("userId"))) return a;
        }
        return session.accounts.get(0);
    }

    /** The merchant of the acting account. */
    public String merchantNo() {
        return Store.str(user(), "merchantNo");
    }

    /** A whole-number parameter, or the fallback when it is missing or not a number. */
    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The items of the page the request asks for: page number pageParam (from 1; "pageNum" or
     * "pageIndex") of pageSize items, defaultSize when it is not sent.
     */
    public <T> List<T> page(List<T> items, String pageParam, int defaultSize) {
        int size = Math.max(1, intParam("pageSize", defaultSize));
        int from = Math.min(items.size(), (Math.max(1, intParam(pageParam, 1)) - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params + " -> " + status;
    }

    private static List<String[]> split(String raw, boolean plusIsLiteral) throws UnsupportedEncodingException {
        List<String[]> out = new ArrayList<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            if (plusIsLiteral) { k = k.replace("+", "%2B"); v = v.replace("+", "%2B"); }
            out.add(new String[]{URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8")});
        }
        return out;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
