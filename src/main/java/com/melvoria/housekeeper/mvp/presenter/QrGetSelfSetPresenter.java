/*
 * Saves and loads the self-pickup settings of a QR-ordering store, and loads the merchant's work
 * times, for QrGetSelfSetActivity. Saving and querying post to wop/delivery/create and
 * wop/delivery/query with the store id from "QR_STORE_ID" and a JSON body from mapToJson. The
 * self-pickup keys sent are offline, targetDate and selfPackingFee. The time list instead uses
 * commonParamsNew and adds the login's merchant number. Every request brackets the network call
 * with showWaitDialog and dismissTipDialog.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.TimeAddBea;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.DeliveryInfoBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrGetSelfSetActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

import app.config.LoginCache;

public class QrGetSelfSetPresenter extends XPresent<QrGetSelfSetActivity> {

    /**
     * An offline value of 0 sends only storeId and offline. Any non-zero value also sends
     * targetDate and selfPackingFee as given.
     */
    public void createSelfSet(int offline, String targetDate, String selfPackingFee) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        param.put("offline", offline);
        if (offline != 0) {
            param.put("targetDate", targetDate);
            param.put("selfPackingFee", selfPackingFee);
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/delivery/create",
                RequestCommonParams.mapToJson(param))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        getV().dismissTipDialog();
                        try {
                            // The response is not inspected; reaching onNext means the save is
                            // treated as done.
                            getV().onSaveSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }
                });
    }

    /**
     * Posts the same request as the delivery-settings query, but routes the returned data to
     * showSelfGetInfo.
     */
    public void querySelfSet() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/delivery/query",
                RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        getV().dismissTipDialog();
                        try {
                            DeliveryInfoBean bean = GsonUtils.fromObject(t.getBody(), DeliveryInfoBean.class);
                            // When data is null, nothing is shown and the dialog is closed with no
                            // message.
                            if (bean.getData() != null) {
                                getV().showSelfGetInfo(bean.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }
                });
    }

    /**
     * Requests every work time for the merchant and store, using the merchantNo key from the login
     * data.
     */
    public void loadTimeList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/store/selAllTimeByMerchantNo", RequestCommonParams.commonParamsNew(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        getV().dismissTipDialog();
                        try {
                            // The body's data is serialized back to a JSON string and then parsed
                            // as an array of TimeAddBea. Any exception from that conversion, or
                            // from showWorkTimes, falls to the toast below.
                            List<TimeAddBea> beas = GsonUtils.fromJsonArray(GsonUtils.toJson2(t.getBody().getData()), TimeAddBea.class);
                            getV().showWorkTimes(beas);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }
                });
    }
}
