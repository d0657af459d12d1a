/*
 * Drives the POS device application screen. One call fetches the product categories the merchant
 * can pick from, and the other submits the chosen category codes. Both build a small string map,
 * wrap it with the common request parameters and post it. The response then passes through the
 * framework's transformer, its scheduler and the view's lifecycle binding. On either outcome the
 * view's dialog is dismissed first; failures go to the view's network-error handler, while success
 * either opens the contact dialog or binds the parsed categories.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.ApplyPosEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.ApplyPosNewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

public class ApplyPosPresenter extends XPresent<ApplyPosNewActivity> {
    /**
     * deviceCodes goes out unchanged as one value under product_category_code_arr, so any joining
     * of several codes into one string must be done by the caller.
     */
    public void applyDevice(String deviceCodes) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("product_category_code_arr", deviceCodes);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/applyDevice.do", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The dialog is dismissed on the failure path as well as the success path,
                        // so neither outcome leaves it showing before the view reacts.
                        ApplyPosPresenter.this.getV().dismissTipDialog();
                        ApplyPosPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        ApplyPosPresenter.this.getV().dismissTipDialog();
                        // The response body is not read here; a response that reaches onNext is
                        // enough to open the contact dialog.
                        ApplyPosPresenter.this.getV().showContactDialog();
                    }
                });
    }

    public void loadProductCategories() {
        getV().showWaitDialog();
        // The map stays empty, so the request carries only what commonParams adds to it.
        HashMap<String, String> params = new HashMap<>();
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/deviceProductCategory.do", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ApplyPosPresenter.this.getV().dismissTipDialog();
                        ApplyPosPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        ApplyPosPresenter.this.getV().dismissTipDialog();
                        try {
                            // The whole body, not a nested data field, is parsed into the entity.
                            // A parse failure or a null entity falls into the catch, so the view
                            // gets the system-error toast instead of a bind call.
                            ApplyPosEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), ApplyPosEntity.class);
                            ApplyPosPresenter.this.getV().bindPartnerInfo(entity.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
