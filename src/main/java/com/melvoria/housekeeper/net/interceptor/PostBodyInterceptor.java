/*
 * Turns a request carrying a non-empty "p" query parameter into a POST whose JSON body is the
 * parameter's decoded value. The URL, with "p" still in it, is left as is, and other requests pass
 * through unchanged.
 */
package com.melvoria.housekeeper.net.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostBodyInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String decode = request.url().queryParameter("p");
        if (!TextUtils.isEmpty(decode)) {
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8")
                    , decode);
            request = request.newBuilder().post(body).build();
        }
        return chain.proceed(request);

    }
}
