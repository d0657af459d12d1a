/*
 * Backs the POS device detail screen with two independent requests keyed by the device serial
 * number: one reads the device's details for display, the other removes the device's binding to a
 * shop. Both post through ApiClient with parameters wrapped by RequestCommonParams.commonParams,
 * show a wait dialog while running, dismiss it on either outcome and send failures to the
 * activity's handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.DeviceDetailEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.PosDetailNewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

/**
 * POS机详情
 *
 */
public class PosDetailPresenter extends XPresent<PosDetailNewActivity> {
    /**
     * posId is posted as sn and shopCode as shop_code; the response body is never read, so
     * arriving in onNext is what counts as a successful unbind.
     */
    public void unbindShop(String posId, String shopCode) {
        getV().showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sn", posId);
        paramMap.put("shop_code", shopCode);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/deviceUnbindShop.do", RequestCommonParams.commonParams(paramMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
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
                            // Nothing is parsed here, so the try only guards the activity's own
                            // callback; an exception thrown while it updates the screen is shown
                            // as a system-error toast.
                            getV().onUnrelateSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * deviceScope is passed through unchanged alongside the serial number; the result is parsed as
     * DeviceDetailEntity and only its data part is handed to showDeviceDetail.
     */
    public void loadDeviceDetail(String posId, String deviceScope) {
        getV().showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sn", posId);
        paramMap.put("deviceScope", deviceScope);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/getDeviceDetail.do", RequestCommonParams.commonParams(paramMap))
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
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
                            // If the body cannot be mapped, or showDeviceDetail throws while
                            // handling the data, the user sees the generic system-error toast.
                            DeviceDetailEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), DeviceDetailEntity.class);
                            getV().showDeviceDetail(entity.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
