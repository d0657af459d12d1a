/*
 * Works on a terminal identified by its serial number through the terminal API, with two request
 * paths that share one shape. Each checks connectivity and the view, shows loading, then decodes
 * the body with convertData into a signed envelope. It verifies the envelope's sign with isSign
 * and branches on resp_code. The freezeDevice path requests queryTerminal and hands device data to
 * showFreezeDevice, while the unfreezeDevice path requests unbindTerminal and reports the message
 * and code through showFreezeResult. Every rejection, including a failed signature check, goes to
 * showFreezeError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.FreezeDeviceEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.FreezeDeviceContract;

import app.merchant.api.TerminalApi;

public class FreezeDevicePresenter extends BasePresenter<FreezeDeviceContract.View2> implements FreezeDeviceContract.Presenter {
    private TerminalApi model = new TerminalApi();

    @Override
    public void freezeDevice(String sn) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // This path calls queryTerminal for the serial number, and its response carries device
        // data rather than just a status.
        addDisposable(model.queryTerminal(sn).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String json = response.body().string();
                CommonClearEntity<FreezeDeviceEntity.DataBean> entity = CommonClearEntity.fromJson(model.convertData(json), FreezeDeviceEntity.DataBean.class);
                // A null envelope from fromJson is passed over, so the view only sees loading
                // cleared.
                if (entity == null) {
                } else {
                    // The signature is checked before any body field is read, so an unverified
                    // envelope never exposes its resp_code or data to the view.
                    boolean suc = model.isSign(entity.getSign());
                    if (suc) {
                        if ("0000".equals(entity.getBody().getResp_code())) {
                            view.showFreezeDevice(entity.getBody().getData());
                        } else {
                            view.showFreezeError(entity.getBody().getResp_message());
                        }
                    } else {
                        view.showFreezeError("验证失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }

    @Override
    public void unfreezeDevice(String sn) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // Calls unbindTerminal; the body type is CommonEntity because this response only needs the
        // code and message.
        addDisposable(model.unbindTerminal(sn).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String json = response.body().string();
                CommonClearEntity<CommonEntity> entity = CommonClearEntity.fromJson(model.convertData(json), CommonEntity.class);
                if (entity == null) {
                } else {
                    boolean suc = model.isSign(entity.getSign());
                    if (suc) {
                        if ("0000".equals(entity.getBody().getResp_code())) {
                            // The code passed along here is always "0000", since this branch is
                            // only reached when resp_code equals it.
                            view.showFreezeResult(entity.getBody().getResp_message(), entity.getBody().getResp_code());
                        } else {
                            view.showFreezeError(entity.getBody().getResp_message());
                        }
                    } else {
                        view.showFreezeError("验证失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }
}
