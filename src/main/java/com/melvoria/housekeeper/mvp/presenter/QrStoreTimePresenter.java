/*
 * Saves the QR store's list of time entries in one request and tells QrStoreTimeSetActivity when
 * the server accepts it. The list goes into the map unchanged next to storeId and merchantNo, and
 * mapToJson serializes the whole map. The wait dialog is dismissed on both failure and success.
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
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrStoreTimeSetActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

import app.config.LoginCache;

public class QrStoreTimePresenter extends XPresent<QrStoreTimeSetActivity> {
    /**
     * The list size is not checked, so an empty list is sent as an empty "merchantExtVOList". The
     * whole list goes in one request rather than one call per entry.
     */
    public void saveStoreTime(List<TimeAddBea> timeAddBeas) {
        HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        sendMap.put("merchantExtVOList", timeAddBeas);
        sendMap.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/addOrModpenTime", RequestCommonParams.mapToJson(sendMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure onSaveSuccess is not called, so the view keeps its unsaved
                        // entries.
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram data) {
                        getV().dismissTipDialog();
                        try {
                            // If onSaveSuccess throws, the stack trace is printed and the
                            // system-error toast is shown.
                            getV().onSaveSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
