/*
 * Loads two records for the QR store saved under "QR_STORE_ID": its take-out settings and its
 * store details. Each record is handed to its own method on QrDelivertyActivity. The two calls use
 * different request envelopes and read different parts of the response. Both dismiss the wait
 * dialog in every callback and turn exceptions during success handling into a printed stack trace
 * and a system-error toast.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.TakeOutInfoBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrDelivertyActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

import app.config.LoginCache;

public class QrDeliveryPresenter extends XPresent<QrDelivertyActivity> {
    /**
     * Only storeId is sent, serialized by mapToJson with no login fields.
     */
    public void loadDeliveryInfo() {
        HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/query/wl", RequestCommonParams.mapToJson(sendMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        getV().dismissTipDialog();
                        try {
                            // The whole response body is parsed, not just its data field. The view
                            // then gets that bean's getData value, so TakeOutInfoBean wraps the
                            // data object itself.
                            TakeOutInfoBean response = GsonUtils.fromObject(data.getBody(), TakeOutInfoBean.class);
                            // If the parsed bean is null, calling getData throws, and the catch
                            // shows the toast instead of updating the view.
                            getV().showTakeOutInfo(response.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Store details need merchantNo from the login cache as well as storeId. They are wrapped with
     * commonParamsNew, whereas loadDeliveryInfo uses mapToJson.
     */
    public void query() {
        HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        sendMap.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/query", RequestCommonParams.commonParamsNew(sendMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        getV().dismissTipDialog();
                        try {
                            // Here only the body's data field is parsed, straight into
                            // QrStoreAddBean, which is then passed to the view as is.
                            QrStoreAddBean response = GsonUtils.fromObject(data.getBody().getData(), QrStoreAddBean.class);
                            getV().showStoreAddInfo(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
