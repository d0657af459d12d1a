/*
 * Sends each request on and, when the server replies 501, 502, 503 or 504 and a fallback address
 * is set, resends it to that address with only the URL changed. If the fallback answers 200, the
 * original URL is tried once more and that response is returned; otherwise the fallback's own
 * response is returned. Instances are made through the nested Builder.
 */
package com.melvoria.housekeeper.net.interceptor;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FallbackInterceptor implements Interceptor {
    private final static String TAG = "ServiceInterceptor";
    /**
     * When null or empty, the fallback branch is skipped and every response passes through
     * unchanged.
     */
    private String fallbackUrl;

    public FallbackInterceptor(Builder builder) {
        this.fallbackUrl = builder.fallbackUrl;
    }

    private Response proceed(Chain chain, Request request) throws IOException {
        return chain.proceed(request);
    }

    /**
     * Logs an error message.
     *
     * @param message The message to use.
     */
    public static void logError(String message) {
        Log.e(TAG, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = proceed(chain, request);
        // Example: a 503 with a fallback set enters this branch, but a 500 returns the first
        // response as is.
        if (null != response && (response.networkResponse().code() == 501
                || response.networkResponse().code() == 502
                || response.networkResponse().code() == 504
                || response.networkResponse().code() == 503)
                && !TextUtils.isEmpty(fallbackUrl)) {
            logError("====   post 501 post 504====");
            Request.Builder requestBuilder = request.newBuilder();
            // Kept so the same builder, which still carries the original method, headers and body,
            // can be pointed back at it after the fallback call.
            HttpUrl backup = request.url(); //// 备份
            HttpUrl url = HttpUrl.parse(fallbackUrl).newBuilder().build();
            requestBuilder.url(url);
            request = requestBuilder.build();
            // Each superseded response is closed before the next proceed so that its body is
            // released.
            response.close();
            response = proceed(chain, request);
            logError("====   token request start  ====");
            if (null != response && response.networkResponse().code() == 200) {
                logError("====   token request succeess   ====");
                requestBuilder.url(backup);
                request = requestBuilder.build();
                response.close();
                response = proceed(chain, request);
            }
        }

        return response;
    }

    public static class Builder {
        private String fallbackUrl;

        public Builder() {
        }

        public Builder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        public FallbackInterceptor build() {
            return new FallbackInterceptor(this);
        }
    }

}
