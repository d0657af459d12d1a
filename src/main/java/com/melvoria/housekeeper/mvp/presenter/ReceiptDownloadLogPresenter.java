/*
 * Drives the receipt download log screen: it pages through the merchant's past download requests
 * and asks the server to redo one by its record number. Both calls build a map, show the wait
 * dialog, post the map through commonParamsNew and subscribe with the view's lifecycle binding.
 * Callbacks dismiss the tip dialog and send failures to handleNetError. A success calls
 * onLogsLoaded then nextPage, or showSendSuccess, and exceptions there are only printed, with no
 * toast.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptDownloadLogEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ReceiptDownloadLogActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

public class ReceiptDownloadLogPresenter extends XPresent<ReceiptDownloadLogActivity> {

    public void loadDownloadLogPage(int pageNum) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        // Pages are numbered by pageNum, with a fixed page size of 10 sent as an int.
        params.put("pageSize", 10);
        // The merchant number comes from the cached login data and is read before the wait dialog
        // shows. If this read throws, no dialog is opened and no request is sent.
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merReceipt/queryMerReceiptDownloadRecordPage.do", RequestCommonParams.commonParamsNew(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ReceiptDownloadLogPresenter.this.getV().dismissTipDialog();
                        ReceiptDownloadLogPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        ReceiptDownloadLogPresenter.this.getV().dismissTipDialog();
                        try {
                            // The page is parsed from getBody().getData() into
                            // ReceiptDownloadLogEntity, and nextPage runs only after onLogsLoaded
                            // returns.
                            ReceiptDownloadLogEntity entity = GsonUtils.fromObject(data.getBody().getData(), ReceiptDownloadLogEntity.class);
                            ReceiptDownloadLogPresenter.this.getV().onLogsLoaded(entity);
                            ReceiptDownloadLogPresenter.this.getV().nextPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    public void reDownloadReceipt(String recordNo) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the record number is sent for a re-download; no merchant number is added here.
        params.put("recordNo", recordNo);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("merReceiptOrder/reDownloadMerReceiptOrder.do",
                RequestCommonParams.commonParamsNew(params))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.<ResponseDatagram>getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ReceiptDownloadLogPresenter.this.getV().dismissTipDialog();
                        ReceiptDownloadLogPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        ReceiptDownloadLogPresenter.this.getV().dismissTipDialog();
                        try {
                            ReceiptDownloadLogPresenter.this.getV().showSendSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
