/*
 * Wraps the Alipay SDKs behind one lazily created shared instance. getInstance builds the IAPApi
 * once from the application context and APP_ID, and every share method depends on that api field.
 * authorize starts a pure OAuth flow through OpenAuthTask, using a URL built from the same APP_ID.
 * shareImage, shareText and shareWebPage each wrap one media object in an APMediaMessage, put it
 * in a SendMessageToZFB.Req and pass it to api.sendReq. Callers should get the helper only through
 * getInstance, because an instance built directly has a null api.
 */
package com.melvoria.housekeeper.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.auth.OpenAuthTask;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.melvoria.housekeeper.MyApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AlipayHelper {

    // APPID，入驻支付宝开放平台后，可以在应用详情看到
    private static String APP_ID = "YOUR_ALIPAY_APP_ID";
    /**
     * Created on the first getInstance call and reused after that, so APP_ID is read only once,
     * when the api is built.
     */
    static AlipayHelper instance;

    IAPApi api;

    /**
     * The api is created with the application context rather than a caller's activity, so the
     * shared instance can outlive any single screen without holding on to one.
     */
    public static AlipayHelper getInstance() {
        if (instance == null) {
            instance = new AlipayHelper();
            instance.api = APAPIFactory.createZFBApi(MyApplication.getContext().getApplicationContext(), APP_ID, false);
        }
        return instance;
    }

    /**
     * Alipay授权，纯授权
     * @param activity 传入一个当前Activity指针
     * @param callback 传入该Task的回调
     */
    public void authorize(Activity activity, OpenAuthTask.Callback callback) {
        Map<String, String> params = new HashMap<>();
        // The app id is joined into the query string as it is, and the result goes to OpenAuthTask
        // under the key url.
        String url = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + APP_ID
                + "&scope=auth_user&state=init";
        params.put("url", url);
        new OpenAuthTask(new WeakReference<>(activity).get()).execute("alipayresult",
                OpenAuthTask.BizType.AccountAuth, params, callback, true);
    }

    /**
     * 分享图片
     */
    public void shareImage(String path) {
        // 初始化一个 APImageObject 对象
        APImageObject imageObject = new APImageObject();
        // 设置图片的本地路径
        imageObject.imagePath = path;
        // 初始化一个 APMediaMessage 对象，并将 mediaObject 赋值为 APImageObject
        final APMediaMessage mediaMessage = new APMediaMessage();
        // The type of mediaObject decides what is shared; here the image is referenced only by its
        // local file path.
        mediaMessage.mediaObject = imageObject;
        // 构造一个 Req
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = mediaMessage;
        // 调用 api 接口，发送数据到支付宝
        api.sendReq(req);
    }

    /**
     * 分享文本
     */
    public void shareText(String text) {
        // 初始化一个 APTextObject 对象
        final APTextObject textObject = new APTextObject();
        // 设置文本
        textObject.text = text;
        // 初始化一个 APMediaMessage 对象，并将 mediaObject 赋值为 APTextObject
        final APMediaMessage mediaMessage = new APMediaMessage();
        mediaMessage.mediaObject = textObject;
        // 构造一个 Req
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = mediaMessage;
        // 调用 api 接口，发送数据到支付宝
        api.sendReq(req);
    }

    /**
     * 分享网页
     */
    public void shareWebPage(final String title, final String description, final byte[] thumbData, final String url) {
        // 初始化一个 APWebPageObject 对象
        final APWebPageObject webPageObject = new APWebPageObject();
        // 设置网页的 url
        webPageObject.webpageUrl = url;
        // 初始化一个 APMediaMessage 对象，并将 mediaObject 赋值为 APWebPageObject
        final APMediaMessage mediaMessage = new APMediaMessage();
        // Unlike the image and text messages, a web page also carries a title, a description and
        // thumbnail bytes, and these sit on the message itself, not on the media object.
        mediaMessage.mediaObject = webPageObject;
        // 设置网页的标题和描述
        mediaMessage.title = title;
        mediaMessage.description = description;
        // 设置网页的缩略图
        mediaMessage.thumbData = thumbData;
        // 构造一个 Req
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = mediaMessage;
        // 调用 api 接口，发送数据到支付宝
        api.sendReq(req);
    }

    /**
     * Writes each key as key=>value on its own line; an empty bundle gives an empty string and a
     * null bundle gives the literal text null.
     */
    private String bundleToString(Bundle bundle) {
        if (null == bundle) {
            return "null";
        }

        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }

        return sb.toString();
    }
}
