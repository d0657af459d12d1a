// Stand-in for the Alipay share SDK (not served): makes the share API.
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {
    private APAPIFactory() {
    }

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            /** No Alipay app here: nothing is sent. */
            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                return false;
            }
        };
    }
}
