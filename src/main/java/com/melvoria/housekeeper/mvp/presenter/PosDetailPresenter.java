package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresenter;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.RxHelper;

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
public class PosDetailPresenter extends XPresenter<PosDetailNewActivity> {
    /**
     * Unbinds device sn from the given shop. posId is sent as sn and shopCode as shop_code.
     */
    public void unbindShop(String posId, String shopCode) {
        getView().showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sn", posId);
        paramMap.put("shop_code", shopCode);
        getView().showWaitDialog();
        ApiClient.getApiService().post("mer/device/deviceUnbindShop.do", RequestCommonParams.commonParams(paramMap))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResult())
                .compose(getView().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onError(NetError error) {
                        getView().dismissTipDialog();
                        getView().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        // The dialog is closed before the view callback, so it still closes if
                        // onUnrelateSuccess throws.
                        getView().dismissTipDialog();
                        try {
                            // The body is never read. Any response that reaches onNext counts as a
                            // successful unbind.
                            getView().onUnrelateSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Loads one device's detail. posId is sent as sn, and deviceScope is passed through unchanged.
     */
    public void loadDeviceDetail(String posId, String deviceScope) {
        getView().showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sn", posId);
        paramMap.put("deviceScope", deviceScope);
        getView().showWaitDialog();
        ApiClient.getApiService().post("mer/device/getDeviceDetail.do", RequestCommonParams.commonParams(paramMap))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResult())
                .compose(getView().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onError(NetError error) {
                        getView().dismissTipDialog();
                        getView().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        // The dialog is closed before parsing, so it also closes when
                        // DeviceDetailEntity cannot be built.
                        getView().dismissTipDialog();
                        try {
                            DeviceDetailEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), DeviceDetailEntity.class);
                            getView().showDeviceDetail(entity.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
