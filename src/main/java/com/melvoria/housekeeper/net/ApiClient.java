/*
 * Lazily builds the app's Retrofit setup. The private constructor creates two Retrofit instances
 * on the same base URL that differ only in the flag their OkHttp client passes to LogInterceptor.
 * getApiService creates MerchantApi from the second instance and records net type 1 in LoginCache,
 * while createService builds any interface from the first and records 0. resetInstance drops the
 * cached singleton and service so that the next getApiService call rebuilds both against the
 * current APP_ENV_URL.
 */
package com.melvoria.housekeeper.net;

import cn.taldalix.xdroidmvp.log.AppLogger;
import cn.taldalix.xdroidmvp.net.MyParsedNumber;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvoria.housekeeper.mvp.model.datagram.CheckGsonConverterFactory;

import com.melvoria.housekeeper.net.interceptor.FallbackInterceptor;
import com.melvoria.housekeeper.net.interceptor.HeaderInterceptor;
import com.melvoria.housekeeper.net.interceptor.HeaderInterceptor2;
import com.melvoria.housekeeper.net.interceptor.LogInterceptor;
import com.melvoria.housekeeper.net.interceptor.PostBodyInterceptor;
import com.melvoria.housekeeper.net.interceptor.SessionInterceptor;

import java.util.concurrent.TimeUnit;

import api.MerchantApi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.config.AppConstants;
import app.config.LoginCache;

public class ApiClient {
    private static final int CONNECT_TIMEOUT = 60;//连接超时时长x秒
    private static final int WRITE_TIMEOUT = 60;//写操作超时时长x秒
    private static final int READ_TIMEOUT = 60;//读操作超时时长x秒

    /**
     * This instance backs createService and uses the client built with false.
     */
    private static Retrofit retrofit;
    /**
     * This instance backs getApiService and uses the client built with true.
     */
    private static Retrofit retrofitAlt;

    private static ApiClient instance;
    public static MerchantApi apiService;

    private ApiClient() {
        // The base URL is read only while the constructor runs. A later change to APP_ENV_URL
        // takes effect only after resetInstance followed by a new getInstance.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.APP_ENV_URL)//域名
                .client(createOkHttpClient(false))//设置网络请求
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//添加rx2转换器
                .addConverterFactory(CheckGsonConverterFactory.create(getGson()))//设置数据解析器
                .addConverterFactory(ScalarsConverterFactory.create()) //添加String数据支持
                .build();


        retrofitAlt = new Retrofit.Builder()
                .baseUrl(AppConstants.APP_ENV_URL)//域名
                .client(createOkHttpClient(true))//设置网络请求
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//添加rx2转换器
                .addConverterFactory(CheckGsonConverterFactory.create(getGson()))//设置数据解析器
                .addConverterFactory(ScalarsConverterFactory.create()) //添加String数据支持
                .build();


    }

    static Gson gson;

    /**
     * A single Gson is created on first use with the INT_OR_LONG_OR_DOUBLE number strategy, and
     * both Retrofit instances share it.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .setObjectToNumberStrategy(MyParsedNumber.INT_OR_LONG_OR_DOUBLE)
                    .create();
        }
        return gson;
    }

    /**
     * 获取APIService
     */
    public static MerchantApi getApiService() {
        // The null check on apiService is repeated inside the lock, so two threads that race here
        // create the service only once. getInstance runs under the same lock so that retrofitAlt
        // exists before it is used.
        if (apiService == null) {
            synchronized (ApiClient.class) {
                if (apiService == null) {
                    getInstance();
                    apiService = retrofitAlt.create(MerchantApi.class);
                }
            }
        }
        // The net type is written on every call, not just the first. Because createService writes
        // 0, LoginCache holds whichever path was used last.
        LoginCache.saveNetType(1);
        return apiService;
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * 创建OKHttpClient
     */
    private OkHttpClient createOkHttpClient(boolean isTokenToPrivent) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

        // OkHttp runs application interceptors in the order they are added. The fallback
        // interceptor therefore sees each call first, and HeaderInterceptor2 sees it last before
        // the network.
        builder.addInterceptor(new FallbackInterceptor
                .Builder()
                .setFallbackUrl(AppConstants.PREVENT_CC_TOKEN_URL)
                .build());
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new SessionInterceptor());
        // isTokenToPrivent reaches only LogInterceptor, so the rest of the interceptor chain is
        // identical for both clients.
        builder.addInterceptor(new LogInterceptor(isTokenToPrivent));

        builder.addInterceptor(new PostBodyInterceptor());
        builder.addInterceptor(new HeaderInterceptor2());
        return builder.build();
    }
    /**
     * 清空当前单例或重新设置
     */
    public static void resetInstance() {
        // The Gson and the two Retrofit fields are left as they are. The Retrofit fields are
        // replaced only when getInstance next runs the constructor.
        instance = null;
        apiService = null;
        AppLogger.d("Api BASE_URL已更新：BASE_URL=" + AppConstants.APP_ENV_URL);
    }

    public <T> T createService(Class<T> tClass) {
        // Each call records net type 0 and creates a fresh proxy from the first Retrofit instance.
        // This requires getInstance to have run already, because retrofit is assigned only in the
        // constructor.
        LoginCache.saveNetType(0);
        return retrofit.create(tClass);
    }
}
