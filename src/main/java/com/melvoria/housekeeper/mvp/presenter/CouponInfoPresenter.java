/*
 * Submits a coupon write-off through two requests that share one reply handling. submitRequest
 * calls writeOffCoupon and submitConfirm calls writeOffData, each passing the same two strings.
 * Both check connectivity and an attached view, show loading, decode the reply with the model's
 * convertData into a CommonClearEntity of CommonEntity and verify it with isSign. Nothing in the
 * class enforces which of the two is called first.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.SubmitContract;

import app.merchant.api.CouponModel;

public class CouponInfoPresenter extends BasePresenter<SubmitContract.View2> implements SubmitContract.Presenter {

    /**
     * One model instance serves both requests, for decoding and for checking the sign.
     */
    private CouponModel model = new CouponModel();

    @Override
    public void submitRequest(String s, String s1) {

        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) { return; }
        view.showLoading();
        // s and s1 are passed to the model in the order given.
        addDisposable(model.writeOffCoupon(s, s1)
        .subscribe(responseBodyResponse -> {
            if (view != null) {
                view.showEmpty();
                if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                    String str = responseBodyResponse.body().string();
                    CommonClearEntity<CommonEntity> result = CommonClearEntity.fromJson(model.convertData(str), CommonEntity.class);

                    if (model.isSign(result.getSign())) {
                        // This file reads getCode and getMsg from CommonEntity, not resp_code and
                        // resp_message. A code of "0000" counts as success.
                        if ("0000".equals(result.getBody().getCode())) {
                            view.showSuccess();;
                        }else {
                            // On a non-"0000" code, the server's message is passed to
                            // showSubmitFailure.
                            view.showSubmitFailure(result.getBody().getMsg());
                        }
                    }else {
                        // A sign failure goes to the general showMessage, not to
                        // showSubmitFailure.
                        view.showMessage("验证失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) { return; }
            view.showEmpty();
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
        }));
    }

    @Override
    public void submitConfirm(String s, String s1) {

        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) { return; }

        view.showLoading();
        // The reply handling below is the same as in submitRequest. Only the model call differs.
        addDisposable(model.writeOffData(s, s1)
        .subscribe(responseBodyResponse -> {

            if (view != null) {
                view.showEmpty();
                if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                    String str = responseBodyResponse.body().string();
                    CommonClearEntity<CommonEntity> result = CommonClearEntity.fromJson(model.convertData(str), CommonEntity.class);

                    if (model.isSign(result.getSign())) {
                        if ("0000".equals(result.getBody().getCode())) {
                            view.showSuccess();;
                        }else {
                            view.showSubmitFailure(result.getBody().getMsg());
                        }
                    }else {
                        // As in submitRequest, a sign failure goes to the general showMessage.
                        view.showMessage("验证失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) { return; }
            view.showEmpty();
            // Exceptions are described by ErrorHandler and shown with showMessage.
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
        }));

    }
}
