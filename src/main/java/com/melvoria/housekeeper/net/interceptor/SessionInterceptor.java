/*
 * Inspects every response to store session data and to send the user back to the login screen when
 * the server rejects the session. saveSessionHeaders runs first and stores the authentication and
 * Access-Token headers and the host's Set-Cookie values, which HeaderInterceptor reads for later
 * requests. Then a rejection status clears login data, sets a flag, opens LoginActivity and throws
 * an IOException, so the caller gets a failure instead of the response.
 */
package com.melvoria.housekeeper.net.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.SpUtils;

import app.config.LoginCache;
import app.errors.ErrorCode;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SessionInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (null != response) {
            saveSessionHeaders(response, request);
            // CODE_NOT_ACCEPTABLE, CODE_UNAUTHORIZED and CODE_BAD_REQUEST are all handled as an
            // ended session.
            if (response.code() == ErrorCode.CODE_NOT_ACCEPTABLE ||
                    response.code() == ErrorCode.CODE_UNAUTHORIZED ||
                    response.code() == ErrorCode.CODE_BAD_REQUEST) {
                // 未登陆，可有相应业务逻辑
                ActivityUtils.finishActivity(LoginActivity.class);
                LoginCache.clearLoginData();
                // HeaderInterceptor reads this flag and then adds an empty Cookie header to later
                // requests.
                SpUtils.put("time_out", true);
                // Starts LoginActivity in a new task from the application context, after any open
                // instance has been finished above.
                ActivityNavigator.startActivityInNewTask(MyApplication.getContext(),LoginActivity.class);
                // The message, either "login_out" here or "other_login" below, tells callers which
                // case ended the session.
                throw new IOException("login_out");
            }
            if(response.code()==ErrorCode.CODE_UNKNOWN){
                ActivityUtils.finishActivity(LoginActivity.class);
                LoginCache.clearLoginData();
                SpUtils.put("other_login", true);
                // This branch also removes the push alias, and it sets other_login instead of
                // time_out.
                JPushInterface.deleteAlias( MyApplication.getContext(), 0);
                ActivityNavigator.startActivityInNewTask(MyApplication.getContext(),LoginActivity.class);
                throw new IOException("other_login");
            }
        }
        return response;
    }

    private void saveSessionHeaders(Response originalResponse, Request request) {
        // Because this runs before the status checks, tokens are stored even from responses that
        // are then rejected. An empty or absent header leaves the stored value untouched.
        String headerAuthToken = originalResponse.headers().get("authentication");
        if (!TextUtils.isEmpty(headerAuthToken)) {
            SpUtils.put("authentication", headerAuthToken);
        }
        String accessToken = originalResponse.headers().get("Access-Token");
        if (!TextUtils.isEmpty(accessToken)) {
            SpUtils.put("accessToken", accessToken);
        }
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = new HashSet<>();
            for (String header : originalResponse.headers("Set-Cookie")) {
                cookies.add(header);
            }
            SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences("config",Context.MODE_PRIVATE).edit();
            // The new set replaces any cookies stored earlier for this host, and commit writes
            // synchronously before the response moves on.
            editor.putStringSet(request.url().host() + "cookie", cookies).commit();
        }
    }


}
