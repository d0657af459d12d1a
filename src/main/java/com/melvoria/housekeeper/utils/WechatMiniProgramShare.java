/*
 * Shares a receipt to a WeChat chat as a mini program card for a given serial number.
 * shareMiniProgram builds the fallback web link and the page path from serialNo and picks the mini
 * program type from the configured network address. It wraps the card with title, description and
 * thumbnail and sends it to the chat scene.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melvoria.housekeeper.mvp.model.bean.NetAddress;

import app.config.AppConstants;

public class WechatMiniProgramShare {
    static WechatMiniProgramShare instance;

    public static WechatMiniProgramShare getInstance() {
        // The instance holds no fields, so it serves only as a shared entry point.
        if (instance == null) {
            instance = new WechatMiniProgramShare();
        }
        return instance;
    }

    public void shareMiniProgram(Context context, String title, String desc, String serialNo, byte[] thumbData) {
        String webpageUrl = AppConstants.buildReceiptUrl(serialNo);
        String userName = "YOUR_MINI_PROGRAM_ID";
        // A fresh IWXAPI is created for each share from the passed context.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;        //兼容低版本的网页链接
        if (AppConstants.getNetAddress() ==NetAddress.PRODUCT) {
            miniProgramObj.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
        } else {
            miniProgramObj.miniprogramType = 2;//正式版:0，测试版:1，体验版:2
        }
        miniProgramObj.userName = userName;     //小程序原始ID
        // serialNo goes into the query string unescaped, the same value used for the web link.
        String pagePath = String.format("/pages/cashier-receipt/cashier-receipt?serialNo=%s", serialNo);
        miniProgramObj.path = pagePath;//小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    //小程序消息title
        msg.description = desc;               //小程序消息desc
        msg.thumbData = thumbData;            //小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  //目标场景
        api.sendReq(req);
    }

    public void shareMiniProgram(String url) {

    }

    public void shareWebpage(String title, String subTitle, byte[] thumbData, String url) {
    }


    public void release(String url) {

    }
}
