/*
 * Fetches the current QR store's details for QrDeliveryAreaSetActivity. It posts the merchant
 * number from LoginCache and the store id saved under QR_STORE_ID to the store query endpoint,
 * converts the response data into a QrStoreAddBean and passes it to showStoreAddInfo. Network
 * failures go to the view's handleNetError, and conversion or view errors are caught and shown as
 * the system-error toast.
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
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrDeliveryAreaSetActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

import app.config.LoginCache;

public class QrDeliveryAreaSetPresenter extends XPresent<QrDeliveryAreaSetActivity> {
    public void query() {
        HashMap<String,Object> data = new HashMap<>();
        // Both parameters are read on the calling thread before the wait dialog appears. If
        // getLoginData returned null, the method would throw here and no request would be made.
        data.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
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
                            // The data object is converted in one call, unlike the print-device
                            // query, which first serializes to JSON. If getBody() returned null,
                            // this line would throw and end in the catch.
                            QrStoreAddBean bean = GsonUtils.fromObject(
                                    responseDatagram.getBody().getData(), QrStoreAddBean.class);
                            getV().showStoreAddInfo(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
