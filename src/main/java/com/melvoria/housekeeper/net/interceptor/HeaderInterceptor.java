/*
 * Adds fixed content headers, the app id and the stored session values to every outgoing request
 * before sending it. The access token, authentication value, time_out flag and per-host cookie set
 * it reads are the ones SessionInterceptor writes from earlier responses.
 */
package com.melvoria.housekeeper.net.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.utils.SpUtils;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {


    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Content_Type", "application/json");
        builder.addHeader("charset", "UTF-8");
        builder.addHeader("Access-Token", (String) SpUtils.get("accessToken", ""));
        builder.addHeader("App-Id", "APP_ID_PLACEHOLDER");
        String authentication = (String) SpUtils.get("authentication", "");
        boolean time_out = (boolean) SpUtils.get("time_out", false);
        // The authentication header is sent only once a non-empty value has been stored.
        if (!TextUtils.isEmpty(authentication)) {
            builder.addHeader("authentication", authentication);
        }

        // Once SessionInterceptor has set time_out, an empty Cookie header is added. Because
        // addHeader appends, the stored cookies below are still added as well.
        if (time_out) {
            builder.addHeader("Cookie", "");
        }

        addCookies(builder, chain.request());
        return chain.proceed(builder.build());
    }

    private void addCookies(Request.Builder builder, Request request) {
        // Reads the set stored under the request host followed by "cookie", which is the key
        // SessionInterceptor writes. A host with no saved set adds nothing.
        Set<String> cookies = MyApplication.getContext().getSharedPreferences("config",Context.MODE_PRIVATE)
                .getStringSet(request.url().host() + "cookie", null);
        if (cookies != null) {
            for (String cookie : cookies) {
                builder.addHeader("Cookie", cookie);
                Log.v("OkHttp", "Adding Header: Cookie");
            }
        }
    }
}
