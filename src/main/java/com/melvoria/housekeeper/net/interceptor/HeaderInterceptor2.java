/*
 * Passes each request on unchanged and returns whatever the rest of the chain answers; it adds no
 * headers and catches nothing, so an IOException from proceed reaches the caller.
 */
package com.melvoria.housekeeper.net.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Last in the chain, after PostBodyInterceptor: hands the request on as it is.
 */
public class HeaderInterceptor2 implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
