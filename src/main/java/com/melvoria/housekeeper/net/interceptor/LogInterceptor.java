/*
 * When enabled, logs each request's URL and its "p" query parameter, then logs the response's
 * status, URL and text body through AppLogger. Reading the response body consumes it, so
 * logResponse returns a copy of the response with a fresh body holding the same text. When
 * disabled, requests pass straight through.
 */
package com.melvoria.housekeeper.net.interceptor;

import java.io.IOException;

import cn.taldalix.xdroidmvp.log.AppLogger;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 请求日志拦截器
 *
 */

public class LogInterceptor implements Interceptor {

    public static final String TAG = "x_log";

    /**
     * Fixed at construction; false skips all logging.
     */
    private boolean enabled;

    public LogInterceptor(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        logRequest(request);//打印请求信息
        okhttp3.Response response = chain.proceed(request);
        return logResponse(response);
    }

    /**
     * 打印请求信息
     * params:请求参数
     */
    private void logRequest(Request request) {
        HttpUrl url = request.url();
        try {
            String path = url.toString();
            // Only the part before the first '?' is logged. The "p" value, which
            // PostBodyInterceptor sends as the JSON body, is logged separately below.
            AppLogger.log(String.format("发起请求: %s 参数json:", path.split("\\?")[0]));
            String decode = url.queryParameter("p");
            AppLogger.json(decode);

        } catch (Exception e) {
            // Logging failures are swallowed so that they never stop the request.
            e.printStackTrace();
        }
    }

    /**
     * 打印结果信息
     */
    private okhttp3.Response logResponse(okhttp3.Response response) {
        try {
            // newBuilder().build() shares the same body object, so body.string() below drains the
            // original response.
            okhttp3.Response build = response.newBuilder().build();
            ResponseBody body = build.body();
            if (body != null) {
                MediaType mediaType = body.contentType();
                if (isReadableType(mediaType)) {
                    String content = body.string();
                    ResponseBody bodyRes;
                    try {
                        AppLogger.log(String.format("接受响应：%d[%s]返回json:", response.code(), response.request().url()));
                        // Both branches rebuild the body from the text already read, so the
                        // returned response stays readable downstream even if logging throws.
                        bodyRes = ResponseBody.create(mediaType, content);
                        AppLogger.json(content);
                    } catch (Exception e) {
                        AppLogger.json(content);
                        bodyRes = ResponseBody.create(mediaType, content);
                    }
                    return response.newBuilder().body(bodyRes).build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bodies with no content type or a non-text subtype, as well as any failure, lead to the
        // original response being returned.
        return response;
    }


    private boolean isReadableType(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        // Only the subtype is checked. For example, application/json; charset=utf-8 and text/plain
        // pass, but application/problem+json does not.
        String subtype = mediaType.subtype();
        return "text".equals(subtype) || "json".equals(subtype) || "xml".equals(subtype) || "html".equals(subtype) || "webviewhtml".equals(subtype) || "x-www-form-urlencoded".equals(subtype) || "plain".equals(subtype);
    }

    /**
     * 将body转成字符串，可以打印
     */
    private String requestBodyToString(Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "something error when show requestBody.";
        }
    }


}
