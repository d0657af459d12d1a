/*
 * Requests data with MerchantApi.queryMerchant and passes the parsed RelateDeviceEntity to the
 * view's showDevices. The reply goes through the same steps as the sibling presenters: read the
 * body, run it through convertData, parse a CommonClearEntity, verify the sign, then branch on
 * resp_code.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.google.gson.Gson;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.RelateDeviceContract;

import app.merchant.api.MerchantApi;

public class RelateDevicePresenter extends BasePresenter<RelateDeviceContract.View2> implements RelateDeviceContract.Presenter {

    private MerchantApi model = new MerchantApi();
    private Gson gson = new Gson();

    @Override
    public void loadDevices() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        addDisposable(model.queryMerchant().subscribe(response -> {
            if (view == null) {
                return;
            }
            // Called before any outcome check, so every reply that finds a view ends the loading
            // state started above.
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<RelateDeviceEntity> result = CommonClearEntity.fromJson(model.convertData(body),
                        RelateDeviceEntity.class);
                // If isSign rejects the sign, or the HTTP reply is unsuccessful, the view receives
                // only showEmpty and no message.
                if (model.isSign(result.getSign())) {
                    if ("0000".equals(result.getBody().getResp_code())) {
                        // Only a resp_code of "0000" delivers data; any other code, including
                        // null, sends resp_message to showRelateDeviceMessage.
                        view.showDevices(result.getBody().getData());
                    } else {
                        view.showRelateDeviceMessage(result.getBody().getResp_message());
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            // Request failures skip parsing entirely and are described by ErrorHandler instead.
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }
}
