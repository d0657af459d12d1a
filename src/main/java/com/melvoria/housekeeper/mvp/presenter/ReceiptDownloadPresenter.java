package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptDownloadActivity;

import java.util.HashMap;

import app.config.LoginCache;

/**
 * 用于下载小票选择的 presenter
 */
public class ReceiptDownloadPresenter extends e_2<ReceiptDownloadActivity> {

    /**
     * Asks the server to send the receipts matching the shop code, serial number and time range to
     * the given email. merchantNo is read from the login cache, so login data must exist before
     * this is called. The times are forwarded as given, with no format check.
     */
    public void downloadReceipt(String email, String shopCode,
                                String receiptSerialNo, String startTime,
                                String endTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        params.put("emailId", email);
        params.put("shopCode", shopCode);
        params.put("receiptSerialNo", receiptSerialNo);
        params.put("startDateTime", startTime);
        params.put("endDateTime", endTime);
        e().showWaitDialog();
        ApiClient.getApiService().post("merReceiptOrder/downloadMerReceiptOrder.do",
                RequestCommonParams.commonParamsNew(params))
                .compose(h_2.<ResponseDatagram>e())
                .compose(h_2.<ResponseDatagram>o())
                .compose(e().bindToLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        ReceiptDownloadPresenter.this.e().dismissTipDialog();
                        ReceiptDownloadPresenter.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        // The wait dialog is dismissed before showProcessingDialog, so the two are
                        // never shown at once. The response body is not read.
                        ReceiptDownloadPresenter.this.e().dismissTipDialog();
                        // A failure while opening the processing dialog is only printed, and no
                        // toast is shown.
                        try {
                            ReceiptDownloadPresenter.this.e().showProcessingDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }
}
