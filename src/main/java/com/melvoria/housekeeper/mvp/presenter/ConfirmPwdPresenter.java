/*
 * Sends password-related requests for a screen bound to WithdrawApplyContract. One method asks for
 * an SMS code, and two submit a reset with phone, old password, card type and new password. Each
 * method checks connectivity and an attached view, shows loading, and registers its PasswordModel
 * subscription with addDisposable. Replies are parsed directly by GsonUtils.fromJson2 into a
 * CommonEntity, with no convertData or sign step, and isSuc decides which view callback runs.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.WithdrawApplyContract;

import app.merchant.api.PasswordModel;

public class ConfirmPwdPresenter extends BasePresenter<WithdrawApplyContract.View2> implements WithdrawApplyContract.Presenter {

    /**
     * A single model instance issues all three requests.
     */
    private PasswordModel model = new PasswordModel();

    @Override
    public void checkWithdrawApply(String s) {

        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) { return; }

        view.showLoading();
        addDisposable(model.sendSmsCode(s)
                .subscribe(responseBodyResponse -> {
            if (view != null) {
                view.showEmpty();
                // Only a reply with a successful status and a non-null body is parsed. Anything
                // else ends after showEmpty.
                if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                    String str = responseBodyResponse.body().string();
                    CommonEntity result = GsonUtils.fromJson2(str, CommonEntity.class);
                    // When isSuc is false, nothing beyond the showEmpty above reaches the view, so
                    // no message is shown.
                    if (result.isSuc()) { view.showWithdrawApplySuccess(); }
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
    public void submitWithdrawApply(String telNumber, String oldPass, String cardType, String newPass) {

        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) { return; }

        view.showLoading();
        // This calls resetLoginPassword, while saveWithdrawApply sends the same four arguments to
        // resetPasswordByTel.
        addDisposable(model.resetLoginPassword(telNumber, oldPass, cardType, newPass)
                .subscribe(responseBodyResponse -> {
                    if (view != null) {
                        view.showEmpty();
                        if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                            String str = responseBodyResponse.body().string();
                            CommonEntity result = GsonUtils.fromJson2(str, CommonEntity.class);
                            // Success is reported through hideWithdrawApplyLoading. A failed
                            // result only leaves the earlier showEmpty.
                            if (result.isSuc()) { view.hideWithdrawApplyLoading(); }
                        }
                    }
                }, throwable -> {

                    if (view == null) return;

                    view.showEmpty();
                    String message = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(message);
                }));
    }

    @Override
    public void saveWithdrawApply(String telNumber, String oldPass, String cardType, String newPass) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) { return; }

        view.showLoading();
        addDisposable(model.resetPasswordByTel(telNumber, oldPass, cardType, newPass)
        .subscribe(responseBodyResponse -> {

            if (view == null) { return; }
            view.showEmpty();
            CommonEntity result = GsonUtils.fromJson2(responseBodyResponse.body().string(), CommonEntity.class);
            // Of the three methods, this is the only one that reports a server failure, passing
            // getMsg to showWithdrawApplyError.
            if (result.isSuc()) {
                view.hideWithdrawApplyLoading();
            }else {
                view.showWithdrawApplyError(result.getMsg());
            }
        }, throwable -> {
            if (view == null) { return; }

            view.showEmpty();
            // Exceptions are described by ErrorHandler and shown with showMessage, the same as in
            // the other two methods.
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
        }));

    }
}
