/*
 * Asks the server for the current account info and gives the view the user name when the signed
 * response reports success. The raw response first passes through the model's convertData. The
 * result is then parsed into a CommonClearEntity whose body holds a UserNameEntity.DataBean. The
 * model's isSign check on the sign field runs before the body's response code is looked at.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import app.merchant.api.InfoRequests;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.UserNameEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.AuthContract;

/**
 * checkAuth() sends queryInfo and, on success, hands the user name to showAuthResult.
 */
public class LogoutPresenter extends BasePresenter<AuthContract.View2> implements AuthContract.Presenter {

    /**
     * This one model sends the query and also converts and checks its response.
     */
    private InfoRequests logoutModel = new InfoRequests();

    @Override
    public void checkAuth() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        addDisposable(logoutModel.queryInfo()
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String json = updateFile1.body().string();
                        // The raw text is not parsed directly; convertData produces the string
                        // that CommonClearEntity.fromJson reads.
                        String data = logoutModel.convertData(json);
                        CommonClearEntity<UserNameEntity.DataBean> commonEntity = CommonClearEntity.fromJson(data, UserNameEntity.DataBean.class);
                        if (logoutModel.isSign(commonEntity.getSign())) {
                            // In this signed format, success is the body code "0000". Any other
                            // code shows resp_message, and a failed sign check shows a fixed text
                            // instead of any server text.
                            if ("0000".equals(commonEntity.getBody().getResp_code())) {
                                view.showAuthResult(commonEntity.getBody().getData().getUserName());
                            } else {
                                view.showMessage(commonEntity.getBody().getResp_message());
                            }
                        } else {
                            view.showMessage("验证失败");
                        }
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
