/*
 * Drives the QR store add/edit screen through the QrStoreAddView type with two independent
 * requests. updateStore posts a caller-built map to the store modify endpoint and, on any
 * successful response, asks the view to show the store list. query loads the store identified by
 * the logged-in merchant number and the QR_STORE_ID preference, then hands the parsed
 * QrStoreAddBean to showStoreAdded. Both requests show the wait dialog first, dismiss it in both
 * callbacks and send network errors to handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.LoginCache;

public class QrStorePresenter extends XPresent<QrStoreAddView> {

    /**
     * The map is passed through as it is, so the caller must already include every key the modify
     * endpoint needs, including the store identifiers. This method adds no keys of its own.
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
                            // Success means only that onNext ran: the response body is never read,
                            // and the view moves to the store list.
                            getV().showStoreList();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    public void query() {
        HashMap<String,Object> data = new HashMap<>();
        data.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        // Uses the same parameters and endpoint as QrDeliveryAreaSetPresenter.query; only the view
        // callback differs.
        data.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/store/query",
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
                            // An exception from the conversion or from showStoreAdded is printed
                            // and reported with the system-error toast, after the dialog has
                            // already been dismissed.
                            QrStoreAddBean bean = GsonUtils.fromObject(
                                    responseDatagram.getBody().getData(), QrStoreAddBean.class);
                            getV().showStoreAdded(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
