package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.AgreementVersionEntity;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.VersionContract;

import app.merchant.api.VersionInfoApi;

public class VersionInfoPresenter extends BasePresenter<VersionContract.View2> implements
        VersionContract.Presenter {
    private VersionInfoApi api = new VersionInfoApi();

    @Override
    public void checkVersion(String version, String keyType) {
        if (!NetworkUtils.isConnected(MyApplication.getContext())) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // showLoading is balanced by showEmpty in both callbacks.
        view.showLoading();
        addDisposable(api.checkVersion(version, keyType).subscribe(response -> {
            if (view != null) {
                view.showEmpty();
                if (response.isSuccessful() && response.body() != null) {
                    // The body is parsed directly as VersionInfoEntity.DataBean, not as a wrapper
                    // with isSuc. A null parse ends without any message.
                    VersionInfoEntity.DataBean dataBean = GsonUtils.fromJson2(response.body()
                            .string(), VersionInfoEntity.DataBean.class);
                    if (dataBean == null) {
                        return;
                    }
                    view.showVersionInfo(dataBean);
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
        // Type "1" returns showAgreement(null) without any request. This happens before the view
        // and network checks, so the view must already be attached.
        if (TextUtils.equals(agreementType, "1")) { // 协议类型为 1 时不请求接口
            view.showAgreement(null);
            return;
        }
        if (view == null) {
            return;
        }
        if (!NetworkUtils.isConnected(MyApplication.getContext())) {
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
                        // The caller's agreementType is stored on the returned data before it is
                        // shown.
                        entity.getData().setAgreementType(agreementType);
                        view.showAgreement(entity.getData());
                    } else {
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
        if (!NetworkUtils.isConnected(MyApplication.getContext())) {
            ToastHelper.showShort("当前网络不可以使用");
            view.showEmpty();
            return;
        }
        // This sends the version through sendVersion. On success, showVersionMessage gets an empty
        // string and the body is not read.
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
