/*
 * Saves and loads delivery settings for a QR-ordering store on behalf of QrDeliverySetActivity.
 * Both calls identify the store by the int saved under "QR_STORE_ID" in the default SPUtils
 * instance. They send the map as JSON through RequestCommonParams.mapToJson to a wop/delivery
 * path. The wait dialog is shown before each request and dismissed on both success and failure.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.DeliveryInfoBean;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrDeliverySetActivity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;

public class QrDeliverySetPresenter extends XPresent<QrDeliverySetActivity> {

    /**
     * Model 0 sends only storeId and deliveryModel. Any other model also sends area, packingFee
     * and deliveryFee, and sends mostAmount under the deliveryAmount key, all as the strings
     * given.
     */
    public void createDelivery(int model, String area, String packingFee, String deliveryFee, String mostAmount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId", SPUtils.getInstance().getInt("QR_STORE_ID"));
        params.put("deliveryModel", model);
        if (model != 0) {
            params.put("deliveryArea", area);
            params.put("packingFee", packingFee);
            params.put("deliveryFee", deliveryFee);
            params.put("deliveryAmount", mostAmount);
        }
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("wop/delivery/create",
                RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram t) {
                        // The response body is not read; any response that passes the API
                        // transformer counts as a successful save.
                        getV().dismissTipDialog();
                        try {
                            getV().onSaveSuccess();
                        } catch (Exception e) {
                            // Only an exception thrown by onSaveSuccess itself can reach this
                            // handler.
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
     * Posts only the store id and shows the returned delivery settings.
     */
    public void queryDelivery() {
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
                            // When data is null, nothing is shown and the dialog is simply closed.
                            if (bean.getData() != null) {
                                getV().showDeliveryInfo(bean.getData());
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

}
