/*
 * Sends two ShopBindModel requests for the view. verifyCode posts a mobile number with an SMS code
 * through queryShop, and submitPassword posts info and a password through updateShop. Both follow
 * the same pattern: connectivity check, showLoading, body conversion with convertData, sign check
 * and a "0000" resp_code test. They differ in which failures get a message. Success reaches the
 * view as showRelateShopSuccess or showSuccess respectively, and server messages go through
 * showRelateShopMessage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.google.gson.Gson;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.BindPhoneContract;

import app.merchant.api.ShopBindModel;

public class RelateShopPresenter extends BasePresenter<BindPhoneContract.View2> implements BindPhoneContract.Presenter {

    private ShopBindModel model = new ShopBindModel();
    private Gson gson = new Gson();

    @Override
    public void verifyCode(String mobile, String sms_code) {
        // Without a connection no request is made and the view is not touched; only a toast is
        // shown.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();

        // queryShop sends the mobile number and SMS code; a "0000" code moves the view on through
        // showRelateShopSuccess.
        addDisposable(model.queryShop(mobile, sms_code).subscribe(response -> {
            // Checked again because the reply arrives after the request, when the view field may
            // have been cleared.
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<CommonEntity> result = CommonClearEntity.fromJson(model.convertData(body), CommonEntity.class);
                // In verifyCode a rejected sign or an unsuccessful HTTP reply leaves the view with
                // only showEmpty; submitPassword below reports both cases.
                if (model.isSign(result.getSign())) {
                    if ("0000".equals(result.getBody().getResp_code())) {
                        view.showRelateShopSuccess();
                    } else {
                        view.showRelateShopMessage(result.getBody().getResp_message());
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));

    }

    @Override
    public void submitPassword(String info, String pwd) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();

        addDisposable(model.updateShop(info, pwd).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<CommonEntity> result = CommonClearEntity.fromJson(model.convertData(body), CommonEntity.class);
                // Three failure paths end in showRelateShopMessage: a non-"0000" code passes the
                // server's resp_message, a rejected sign passes one fixed string, and an
                // unsuccessful reply or missing body passes another.
                if (model.isSign(result.getSign())) {
                    if ("0000".equals(result.getBody().getResp_code())) {
                        view.showSuccess();
                    } else {
                        view.showRelateShopMessage(result.getBody().getResp_message());
                    }
                } else {
                    view.showRelateShopMessage("\u9a8c\u8bc1\u5931\u8d25");
                }
            } else {
                view.showRelateShopMessage("\u8fde\u63a5\u5931\u8d25");
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();

            // Thrown errors use the generic showMessage rather than showRelateShopMessage.
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }
}
