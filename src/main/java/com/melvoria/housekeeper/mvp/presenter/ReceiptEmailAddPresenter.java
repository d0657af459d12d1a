/*
 * Adds an email address that receives receipt download records, in two steps: sendEmailAuthCode
 * asks the server to mail a code, then addEmail submits the address with that code. Both requests
 * include the merchant number from LoginCache. Both report success to the ReceiptEmailAddActivity
 * view, or pass failures to its handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptEmailAddActivity;

import java.util.HashMap;

import app.config.LoginCache;

public class ReceiptEmailAddPresenter extends XPresent<ReceiptEmailAddActivity> {


    /**
     * 发送邮箱验证码
     */
    public void sendEmailAuthCode(String email) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        // LoginCache must already hold login data, because getMerchantNo is called on it directly
        // when the request is built.
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        // Posts the address and merchant number, built with commonParamsNew; the chain is bound to
        // the view lifecycle.
        ApiClient.getApiService().postParamsToUrl("merReceipt/sendMerReceiptDownloadRecordEmailAuthCode.do", RequestCommonParams.commonParamsNew(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        ReceiptEmailAddPresenter.this.getV().dismissTipDialog();
                        ReceiptEmailAddPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        ReceiptEmailAddPresenter.this.getV().dismissTipDialog();
                        try {
                            // An exception from onCodeSent is only printed; the user sees no
                            // error.
                            ReceiptEmailAddPresenter.this.getV().onCodeSent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


    /**
     * 添加邮箱接口
     */
    public void addEmail(String email, String authCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        // authCode should be the code mailed by sendEmailAuthCode for the same address; the server
        // checks that they match.
        map.put("authCode", authCode);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merReceipt/addMerReceiptDownloadRecordEmail.do", RequestCommonParams.commonParamsNew(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        ReceiptEmailAddPresenter.this.getV().dismissTipDialog();
                        ReceiptEmailAddPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        ReceiptEmailAddPresenter.this.getV().dismissTipDialog();
                        try {
                            // An exception from onAddEmailSuccess is only printed, just as after
                            // sending the code.
                            ReceiptEmailAddPresenter.this.getV().onAddEmailSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


}
