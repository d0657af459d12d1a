/*
 * Sends two transfer requests through a PasswordRequests model and reports the outcome to a
 * TransferContract.View2. Both responses are mapped with GsonUtils.fromJson2 into a CommonEntity,
 * whose isSuc picks between a success callback and one that shows getMsg. A null mapping result
 * ends the handler without telling the view. checkTransfer shows no loading and never calls
 * showEmpty. submitTransfer shows loading first and calls showEmpty as soon as a response or error
 * arrives.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import app.merchant.api.PasswordRequests;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.TransferContract;

public class ManagerPresenter extends BasePresenter<TransferContract.View2> implements TransferContract.Presenter {

    /**
     * Shared by both requests: checkTransfer uses requestVerifyCode and submitTransfer uses
     * resetPassword.
     */
    private PasswordRequests managerModel = new PasswordRequests();

    @Override
    public void checkTransfer(String amount) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        addDisposable(managerModel.requestVerifyCode(amount)
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    // A null parse result ends silently; a refused request shows the server msg.
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String data = updateFile1.body().string();
                        CommonEntity commonEntity = GsonUtils.fromJson2(data, CommonEntity.class);
                        if (commonEntity == null) {
                            return;
                        }
                        if (commonEntity.isSuc()) {
                            // Success calls showTransferSuccess with no data; the view gets
                            // nothing from the parsed entity.
                            view.showTransferSuccess();
                        } else {
                            view.showTransferError(commonEntity.getMsg());
                        }
                    }
                }, throwable -> {
                    if (view == null) {
                        return;
                    }
                    // Only the error text is shown here; unlike submitTransfer, this path makes no
                    // showEmpty call.
                    String message = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(message);
                }));
    }

    @Override
    public void submitTransfer(String cardNo, String ctime, String loanType, String identify) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // Loading is shown before the request is sent, and both the response and error paths call
        // showEmpty before anything else.
        view.showLoading();
        addDisposable(managerModel.resetPassword(cardNo, ctime, loanType, identify)
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    String data = updateFile1.body().string();
                    CommonEntity commonEntity = GsonUtils.fromJson2(data, CommonEntity.class);
                    if (commonEntity == null) {
                        return;
                    }
                    if (commonEntity.isSuc()) {
                        // A successful submit ends with hideTransferLoading, and a refusal shows
                        // the server msg through showTransferTip.
                        view.hideTransferLoading();
                    } else {
                        view.showTransferTip(commonEntity.getMsg());
                    }
                }, throwable -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    String message = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(message);
                }));
    }
}
