/*
 * Submits a receipt download request for the logged-in merchant, using the email, shop code,
 * receipt serial number and time range the caller passes in. On success it tells
 * ReceiptDownloadActivity to show its processing dialog. The request goes through commonParamsNew
 * with the subscription tied to the view's lifecycle. Failures dismiss the tip dialog and go to
 * handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptDownloadActivity;

import java.util.HashMap;

import app.config.LoginCache;

/**
 * 用于下载小票选择的 presenter
 */
public class ReceiptDownloadPresenter extends XPresent<ReceiptDownloadActivity> {

    public void downloadReceipt(String email, String shopCode,
                                String receiptSerialNo, String startTime,
                                String endTime) {
        HashMap<String, Object> params = new HashMap<>();
        // The merchant number is read from the cached login data before the wait dialog shows. The
        // email is sent under the key "emailId" and the times as startDateTime and endDateTime,
        // all passed through unchanged as strings.
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        params.put("emailId", email);
        params.put("shopCode", shopCode);
        params.put("receiptSerialNo", receiptSerialNo);
        params.put("startDateTime", startTime);
        params.put("endDateTime", endTime);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merReceiptOrder/downloadMerReceiptOrder.do",
                RequestCommonParams.commonParamsNew(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ReceiptDownloadPresenter.this.getV().dismissTipDialog();
                        ReceiptDownloadPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        ReceiptDownloadPresenter.this.getV().dismissTipDialog();
                        try {
                            // A success only switches the view to its processing dialog. An
                            // exception from that call is printed and otherwise ignored.
                            ReceiptDownloadPresenter.this.getV().showProcessingDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }
}
