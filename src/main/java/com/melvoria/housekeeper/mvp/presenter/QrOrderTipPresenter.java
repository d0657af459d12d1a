/*
 * Asks the server to close push notifications for a store through wop/store/jpush/close and closes
 * the tip popup on QrOrderTipActivity once it replies.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.QrOrderTipActivity;

import java.util.HashMap;

public class QrOrderTipPresenter extends XPresent<QrOrderTipActivity> {

    public QrOrderTipPresenter() {
    }
    public void closeStoreJpush(String storeId) {
        // The wait dialog is shown before the request map is built and is dismissed in both onFail
        // and onNext.
        getV().showWaitDialog();
        HashMap param = new HashMap();
        param.put("storeId",storeId);
        // The map is serialized with RequestCommonParams.toJson as a plain object, unlike the
        // list-wrapped body used for board areas.
        ApiClient.getApiService().postParamsToUrl("wop/store/jpush/close", RequestCommonParams.toJson(param))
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
                getV().dismissTipDialog();
                // An exception from closePopup is only printed and no toast is shown, so the user
                // sees no error in that case.
                try {
					getV().closePopup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
