package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptDownloadLogEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptDownloadLogActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

/**
 * Presenter for the receipt download log. It pages through past download records and can ask for
 * one record to be sent again.
 */
public class ReceiptDownloadLogPresenter extends e_2<ReceiptDownloadLogActivity> {

    /**
     * Ten records per page. merchantNo comes from the login cache, so login data must exist before
     * this is called.
     */
    public void loadDownloadLogPage(int pageNum) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        e().showWaitDialog();
        ApiClient.getApiService().post("merReceipt/queryMerReceiptDownloadRecordPage.do", RequestCommonParams.commonParamsNew(params))
                .compose(h_2.<ResponseDatagram>e())
                .compose(h_2.<ResponseDatagram>o())
                .compose(e().bindToLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        ReceiptDownloadLogPresenter.this.e().dismissTipDialog();
                        ReceiptDownloadLogPresenter.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        ReceiptDownloadLogPresenter.this.e().dismissTipDialog();
                        // Parse or display failures are only printed. No toast is shown and
                        // nextPage is not called, so the next load requests the same page again.
                        try {
                            ReceiptDownloadLogEntity entity = GsonUtils.fromObject(data.getBody().getData(), ReceiptDownloadLogEntity.class);
                            ReceiptDownloadLogPresenter.this.e().onLogsLoaded(entity);
                            ReceiptDownloadLogPresenter.this.e().nextPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Only recordNo is sent; this request carries no merchantNo.
     */
    public void reDownloadReceipt(String recordNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("recordNo", recordNo);
        e().showWaitDialog();
        ApiClient.getApiService().post("merReceiptOrder/reDownloadMerReceiptOrder.do",
                RequestCommonParams.commonParamsNew(params))
                .compose(h_2.<ResponseDatagram>e())
                .compose(h_2.<ResponseDatagram>o())
                .compose(e().bindToLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        ReceiptDownloadLogPresenter.this.e().dismissTipDialog();
                        ReceiptDownloadLogPresenter.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        // The response body is not read, and success only triggers
                        // showSendSuccess. A failure inside it is printed and not shown to the
                        // user.
                        ReceiptDownloadLogPresenter.this.e().dismissTipDialog();
                        try {
                            ReceiptDownloadLogPresenter.this.e().showSendSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
