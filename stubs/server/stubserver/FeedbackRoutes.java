// Stand-in for the merchant backend, which can't be had: the feedback form's problem points and submitted feedback, and the picture store that stands in for Aliyun OSS.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists: "feedbackProblems" {id, feedbackContext} (seed: feedback-data.json); written here:
 * "feedbacks" {feedbackId, merchantNo, userId, problemIds, problems, content, imageUrls,
 * createTime} and "ossObjects" {key, contentType, size, data (Base64)}.
 */
final class FeedbackRoutes {

    private FeedbackRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The problem points, in order. data [{id, feedbackContext}].
        server.route("mer/index/getFeedbackProblemList", ctx -> {
            JsonArray rows = new JsonArray();
            for (JsonObject problem : snapshot(store.list("feedbackProblems"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(problem, "id"));
                row.addProperty("feedbackContext", str(problem, "feedbackContext"));
                rows.add(row);
            }
            return ok(rows);
        });

        // Stores a feedback: configId the comma separated ids of the problem points (at least
        // one, each known), detailContext the text (at least 10 characters), imageUrl the
        // comma separated addresses of its pictures (may be empty).
        server.route("mer/index/submitFeedback", ctx -> {
            List<String> ids = split(ctx.param("configId"));
            if (ids.isEmpty()) return fail("4001", "请选择你想反馈的问题点");
            List<String> names = new ArrayList<>();
            for (String id : ids) {
                JsonObject problem = store.find("feedbackProblems", "id", id);
                if (problem == null) return fail("4002", "问题点不存在");
                names.add(str(problem, "feedbackContext"));
            }
            String content = ctx.param("detailContext").trim();
            if (content.length() < 10) return fail("4003", "请输入不少于10个字的描述");
            String merchantNo = ctx.param("merchantNo");
            if (!merchantNo.equals(str(ctx.user(), "merchantNo"))) return fail("3100", "商户不存在");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedbackId", store.nextId("F"));
            feedback.addProperty("merchantNo", merchantNo);
            feedback.addProperty("userId", str(ctx.user(), "userId"));
            feedback.addProperty("problemIds", String.join(",", ids));
            feedback.addProperty("problems", String.join(",", names));
            feedback.addProperty("content", content);
            feedback.addProperty("imageUrls", ctx.param("imageUrl"));
            feedback.addProperty("createTime", LocalDateTime.now().format(Store.TIME));
            store.list("feedbacks").add(feedback);
            return ok(null);
        });

        // The picture store (no login, as the OSS SDK sends none): PUT oss/<key> keeps the bytes
        // under the key, GET oss/<key> gives them back (404 for an unknown key).
        server.publicPrefixRoute("oss/", ctx -> {
            String key = ctx.path.substring("oss/".length());
            if (key.isEmpty()) return Reply.status(404);
            if ("PUT".equals(ctx.method)) {
                JsonObject object = store.find("ossObjects", "key", key);
                if (object == null) {
                    object = new JsonObject();
                    object.addProperty("key", key);
                    store.list("ossObjects").add(object);
                }
                String type = ctx.header("Content-Type");
                object.addProperty("contentType", type == null ? "application/octet-stream" : type);
                object.addProperty("size", ctx.bytes.length);
                object.addProperty("data", Base64.getEncoder().encodeToString(ctx.bytes));
                return ok(null);
            }
            if ("GET".equals(ctx.method)) {
                JsonObject object = store.find("ossObjects", "key", key);
                if (object == null) return Reply.status(404);
                // A GET always returns the whole object with no regard to a Range header, while
                // Aliyun OSS answers a valid Range with 206 and only the requested bytes.
                return Reply.bytes(contentType(key, str(object, "contentType")), Base64.getDecoder().decode(str(object, "data")));
            }
            // Every method but PUT and GET, HEAD and DELETE among them, gets 405 in this stub,
            // while Aliyun OSS answers HEAD with the object's metadata and DELETE by removing the
            // object.
            return Reply.status(405);
        });
    }

    /** The type a picture is served as: by its name's extension when it was stored untyped. */
    private static String contentType(String key, String stored) {
        if (!"application/octet-stream".equals(stored)) return stored;
        String name = key.toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        return stored;
    }

    private static List<JsonObject> snapshot(List<JsonObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static List<String> split(String commaSeparated) {
        List<String> out = new ArrayList<>();
        for (String part : commaSeparated.split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }
}
