// Stand-in for the WeChat OpenSDK's SendReqCallback (not in the served wechat-sdk-android 6.8.0,
// whose IWXAPI.sendReq returns its result instead): told whether a request was handed to WeChat.
package com.tencent.mm.opensdk.openapi;

public interface SendReqCallback {
    void onSendFinish(boolean result);
}
