// Stand-in for the Alipay SDK (not served): account authorisation. There is no Alipay app here, so
// every request ends in the callback with "Alipay not installed" and no result_code.
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {
    /** The result code of a request that found no Alipay app. */
    public static final int NOT_INSTALLED = 4001;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers on the main thread, as the SDK does once Alipay returns. */
    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback,
                        boolean isShowLoading) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(NOT_INSTALLED, "Alipay is not installed", new Bundle());
                }
            }
        });
    }
}
