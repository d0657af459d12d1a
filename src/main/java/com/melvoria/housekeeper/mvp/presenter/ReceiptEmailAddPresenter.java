package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptEmailAddActivity;

import java.util.HashMap;

import app.config.LoginCache;

/**
 * Sends a verification code to a receipt address, then adds that address together with the code.
 */
public class ReceiptEmailAddPresenter extends e_2<ReceiptEmailAddActivity> {


    /**
     * 发送邮箱验证码
     */
    public void sendEmailAuthCode(String email) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        // Both requests need cached login data, because getLoginData() is dereferenced directly.
        map.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        e().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merReceipt/sendMerReceiptDownloadRecordEmailAuthCode.do", RequestCommonParams.commonParamsNew(map))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError e) {
                        ReceiptEmailAddPresenter.this.e().dismissTipDialog();
                        ReceiptEmailAddPresenter.this.e().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        ReceiptEmailAddPresenter.this.e().dismissTipDialog();
                        try {
                            // Exceptions from these callbacks are only printed. No toast is shown
                            // anywhere in this class.
                            ReceiptEmailAddPresenter.this.e().onCodeSent();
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
        map.put("authCode", authCode);
        e().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merReceipt/addMerReceiptDownloadRecordEmail.do", RequestCommonParams.commonParamsNew(map))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError e) {
                        ReceiptEmailAddPresenter.this.e().dismissTipDialog();
                        ReceiptEmailAddPresenter.this.e().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        ReceiptEmailAddPresenter.this.e().dismissTipDialog();
                        try {
                            ReceiptEmailAddPresenter.this.e().onAddEmailSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


}
