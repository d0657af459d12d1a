package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.BasePresenter;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.NetSubscriber;
import cn.taldalix.xdroidmvp.net.RxTransformers;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.TimeAddBea;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrStoreTimeSetActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

import app.config.LoginCache;

/**
 * Presenter that saves the store's opening-time entries.
 */
public class QrStoreTimePresenter extends BasePresenter<QrStoreTimeSetActivity> {
    /**
     * Sends the whole TimeAddBea list under merchantExtVOList. It also sends storeId from
     * preferences and the merchant number from LoginCache. The login data is dereferenced without
     * a check.
     */
    public void saveStoreTime(List<TimeAddBea> timeAddBeas) {
        HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        sendMap.put("merchantExtVOList", timeAddBeas);
        sendMap.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getView().showWaitDialog();
        ApiClient.getApiService()
                .postParams("wop/store/addOrModpenTime", RequestCommonParams.mapToJson(sendMap))
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.checkResponse())
                .compose(getView().bindToLifecycle())
                .subscribe(new NetSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onError(NetError error) {
                        getView().dismissTipDialog();
                        getView().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        getView().dismissTipDialog();
                        try {
                            // An exception thrown by onSaveSuccess is logged and shown as the
                            // system-error toast.
                            getView().onSaveSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
