/*
 * Sends an old and a new password through DeviceApi.bindDevice and reports the outcome to a
 * PasswordResetContract view. The reply is run through convertData and parsed into a
 * CommonClearEntity wrapping a CommonEntity, and it must pass isSign before its response code is
 * used.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.blankj.utilcode.util.NetworkUtils;

import contract.PasswordResetContract;

import app.merchant.api.DeviceApi;

public class DeviceNamePresenter extends BasePresenter<PasswordResetContract.View2> implements PasswordResetContract.Presenter {
    private DeviceApi deviceNameModel;

    public DeviceNamePresenter() {
        deviceNameModel = new DeviceApi();
    }

    @Override
    public void resetPassword(String oldPwd, String newPwd) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        addDisposable(deviceNameModel.bindDevice(oldPwd, newPwd).subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    // An unsuccessful HTTP reply or a null body only clears loading, with no
                    // message.
                    if (response.isSuccessful() && response.body() != null) {
                        CommonClearEntity<CommonEntity> entity = CommonClearEntity.fromJson(deviceNameModel.convertData(response.body().string()), CommonEntity.class);
                        // The signature check comes first: a failed isSign produces a fixed error
                        // text without looking at the body's code.
                        if (deviceNameModel.isSign(entity.getSign())) {
                            // Only resp_code "0000" counts as success; any other code passes the
                            // server's resp_message to showResetError.
                            if ("0000".equals(entity.getBody().getResp_code())) {
                                view.showResetSuccess();
                            } else {
                                view.showResetError(entity.getBody().getResp_message());
                            }
                        } else {
                            view.showResetError("校验失败");
                        }
                    }
                }
                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }));
    }
}
