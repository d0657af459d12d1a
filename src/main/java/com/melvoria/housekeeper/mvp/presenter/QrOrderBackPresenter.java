/*
 * Sends a return of selected items of an order and closes QrOrderBackActivity with a result when
 * the server replies. The order id and the caller's item list go into one map, which is serialized
 * by RequestCommonParams.mapToJson and posted to wop/order/orderItemBack. The stream is passed
 * through the view's lifecycle transformer.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrOrderBackActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class QrOrderBackPresenter extends XPresent<QrOrderBackActivity> {

    public QrOrderBackPresenter() {
    }
    /**
     * The item list is a raw List placed in the map as is, so its element shape in the request is
     * whatever the serializer makes of the caller's objects.
     */
    public void backOrderItems(int orderId,List orderItemList) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId",orderId);
        param.put("orderItemList",orderItemList);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/order/orderItemBack", RequestCommonParams.mapToJson(param))
        .compose(XApi.getApiTransformer())
        .compose(XApi.getScheduler())
        .compose(getV().bindToLifecycle())
        .subscribe(new ApiSubscriber<ResponseDatagram>() {
            @Override
            protected void onFail(NetError error) {
                getV().dismissTipDialog();
                getV().handleNetError(error);
            }
            @Override
            public void onNext(ResponseDatagram responseDatagram) {
                // Any reply counts as success; the body is not read before finishWithResult is
                // called.
                getV().dismissTipDialog();
                try {
                    getV().finishWithResult();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showShortRes(R.string.str_err_system);
                }
            }
        });
    }

}
