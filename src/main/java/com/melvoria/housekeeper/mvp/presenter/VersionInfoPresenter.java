/*
 * Drives version and agreement screens on a VersionContract.View2 through three VersionInfoApi
 * requests: a version check, an agreement fetch and a version report. Each method returns early
 * when offline or with no view, and subscribes through addDisposable. Every reply that finds a
 * view attached triggers showEmpty before any data or message is shown. Only checkVersion calls
 * showLoading itself, and it does so after both early-return checks.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import app.errors.ErrorHandler;

import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.AgreementVersionEntity;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.VersionContract;

import app.merchant.api.VersionInfoApi;

public class VersionInfoPresenter extends BasePresenter<VersionContract.View2> implements
        VersionContract.Presenter {
    /**
     * One client per presenter, used by all three methods.
     */
    private VersionInfoApi api = new VersionInfoApi();

    @Override
    public void checkVersion(String version, String keyType) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // Loading is shown only after the early-return checks, so an offline or detached return
        // leaves no loading state to clear.
        view.showLoading();
        addDisposable(api.checkVersion(version, keyType).subscribe(response -> {
            if (view != null) {
                view.showEmpty();
                if (response.isSuccessful() && response.body() != null) {
                    // The release is the answer's data; a null parse ends without any message.
                    VersionInfoEntity entity = GsonUtils.fromJson2(response.body()
                            .string(), VersionInfoEntity.class);
                    if (entity == null) {
                        return;
                    }
                    view.showVersionInfo(entity.getData());
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }

    @Override
    public void downloadVersion(String version, String agreementCode, String agreementType) {
        if (view == null) {
            return;
        }
        // When offline, this calls showEmpty on the view checked just above, matching what a reply
        // would do.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            view.showEmpty();
            return;
        }
        addDisposable(api.queryAgreement(version, agreementCode, agreementType).subscribe(response -> {
            if (view != null) {
                view.showEmpty();
                if (response.isSuccessful() && response.body() != null) {
                    AgreementVersionEntity entity = GsonUtils.fromJson2(
                            response.body().string(), AgreementVersionEntity.class);
                    if (entity.isSuc()) {
                        // The requested agreementType is written onto the returned data before it
                        // is shown, so the view receives the type it asked for along with the
                        // agreement.
                        entity.getData().setAgreementType(agreementType);
                        view.showAgreement(entity.getData());
                    } else {
                        // Server rejections go to showAgreementError, while request failures below
                        // go to the generic showMessage.
                        view.showAgreementError(entity.getMsg());
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }

    @Override
    public void queryAgreement(String version) {
        if (view == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            view.showEmpty();
            return;
        }
        // Sends the version through sendVersion. A successful reply with a body shows a fixed
        // empty message, and the body itself is never read.
        addDisposable(api.sendVersion(version).subscribe(response -> {
            if (view != null) {
                view.showEmpty();
                if (response.isSuccessful() && response.body() != null) {
                    view.showVersionMessage("");
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }
}
