/*
 * Keeps one lazily created helper that owns a WeChat IWXAPI. It sends a WeChat login authorization
 * request through that API and tells a callback whether the request was handed off.
 */
package com.melvoria.housekeeper.utils;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.SendReqCallback;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melvoria.housekeeper.MyApplication;

public class WechatAuthHelper {
	private IWXAPI api;
	private static String APP_ID = "YOUR_WECHAT_APP_ID";

	static WechatAuthHelper instance;

	/**
	 * Renders each key as key=>value on its own line; a null bundle gives "null".
	 */
	private String bundleToString(Bundle bundle)
	{
		if(bundle == null)
			return "null";
		StringBuilder b = new StringBuilder();
		for(String key : bundle.keySet())
		{
			b.append(key);
			b.append("=>");
			b.append(bundle.get(key));
			b.append("\n");
		}
		return b.toString();
	}
	
	public static WechatAuthHelper getInstance()
	{
		if(instance == null)
		{
			instance = new WechatAuthHelper();
			
			// The API is created with the application context, and the third argument turns on
			// signature checking.
			instance.api = WXAPIFactory.createWXAPI(MyApplication.getContext().getApplicationContext(), APP_ID, true);
		}
		return instance;
	}

	
	public void sendAuthRequest(SendReqCallback callback)
    {
        SendAuth.Req req = new SendAuth.Req();
        // The state string is returned unchanged in WeChat's response, so a reply can be matched
        // to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The served SDK (6.8.0) has no sendReq(req, callback): its sendReq answers whether the
        // request was handed to WeChat, and the callback is told that.
        boolean sent = api.sendReq(req);
        if (callback != null) {
            callback.onSendFinish(sent);
        }
    }
}
