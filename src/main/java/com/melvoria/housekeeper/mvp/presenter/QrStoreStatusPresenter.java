/*
 * Serves QrStoreStatusActivity with two requests: saving store changes and loading the store's
 * time ranges. updateStore forwards a caller-built map to the store modify endpoint and reports
 * success through showUpdateSuccess, without reading the response data. queryStoreTimes sends the
 * saved QR_STORE_ID and the logged-in merchant number, turns the response data back into JSON and
 * parses it as a list of TimeAddBea for showTimeRanges. Each request shows the wait dialog before
 * sending and dismisses it first in both callbacks.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.TimeAddBea;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrStoreStatusActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.LoginCache;

public class QrStoreStatusPresenter extends XPresent<QrStoreStatusActivity> {
    /**
     * Uses the same endpoint as QrStorePresenter.updateStore and differs only in the view callback
     * on success. The caller supplies every field to change.
     */
    public void updateStore(Map<String,Object> data) {
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/store/modify",
                RequestCommonParams.commonParamsNew(data))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            getV().showUpdateSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    public void queryStoreTimes() {
        HashMap<String,Object> data = new HashMap<>();
        // storeId is an int read from preferences. If QR_STORE_ID was never saved, SPUtils returns
        // -1 and that value is sent.
        data.put("storeId",SPUtils.getInstance().getInt("QR_STORE_ID"));
        data.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/store/selAllTimeByMerchantNo",
                RequestCommonParams.commonParamsNew(data))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            // The data is serialized with toJson2 and read back because
                            // fromJsonArray works from a JSON string and the element type. Any
                            // exception from this parsing or from showTimeRanges is printed and
                            // turned into the system-error toast.
                            String json = GsonUtils.toJson2(responseDatagram.getBody().getData());
                            List<TimeAddBea> timeBeans = GsonUtils.fromJsonArray(json, TimeAddBea.class);
                            getV().showTimeRanges(timeBeans);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
