/*
 * Sends a code check, a message request and a password reset through ResetPayPwdModel, and turns
 * each response into calls on a ProfileContract.View2. Each public method runs the same steps. It
 * stops with a toast when there is no connection, stops silently when no view is attached, shows
 * loading, and then subscribes to one model call whose disposable is handed to addDisposable from
 * BasePresenter. Both callbacks check the view for null again, because the view can be detached
 * while the request is in flight. Both also call showEmpty to end loading before they report
 * success, a server message or an ErrorHandler description of the error.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.ResetPayPwdModel;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.ProfileContract;

public class ResetPayPwdPresenter extends BasePresenter<ProfileContract.View2> implements ProfileContract.Presenter {

    /**
     * Each request in this presenter goes through this one model instance.
     */
    private ResetPayPwdModel model = new ResetPayPwdModel();

    @Override
    public void saveProfile(String phoneNumber, String code) {
        // The connectivity check runs before the view check, so the toast appears even when no
        // view is attached.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        view.showLoading();
        // The body is read as a string and parsed as CommonEntity. isSuc then picks between
        // showProfileSaved and showProfileError, and the error call carries the server's message.
        addDisposable(model.checkValidateCode(phoneNumber, code).subscribe(baseEntityResponse -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            CommonEntity responseData = GsonUtils.fromJson2(baseEntityResponse.body().string(), CommonEntity.class);
            if (responseData.isSuc()) {
                view.showProfileSaved();
            } else {
                view.showProfileError(responseData.getMsg());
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

    @Override
    public void uploadAvatar(String phoneNumber, String code) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        view.showLoading();
        // Only success produces a view callback here. A non-2xx response, a null body or isSuc
        // false just clears loading through showEmpty and reports nothing, unlike the other two
        // methods.
        addDisposable(model.sendMessage(phoneNumber, code).subscribe(baseEntityResponse -> {
            if (view != null) {
                view.showEmpty();
                if (baseEntityResponse.isSuccessful() && baseEntityResponse.body() != null) {
                    CommonEntity responseData = GsonUtils.fromJson2(baseEntityResponse.body().string(), CommonEntity.class);
                    if (responseData.isSuc()) {
                        view.hideProfileLoading();
                    }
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

    @Override
    public void updateProfileField(String phoneNumber, String newPwd, String code) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        view.showLoading();
        // model.reset takes code before newPwd, while this method receives newPwd before code, so
        // the order is swapped at this call.
        addDisposable(model.reset(phoneNumber, code, newPwd).subscribe(baseEntityResponse -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            CommonEntity responseData = GsonUtils.fromJson2(baseEntityResponse.body().string(), CommonEntity.class);
            if (responseData.isSuc()) {
                // Success goes to showAvatar with a fixed text. A server failure goes to
                // showNickname with the server message.
                view.showAvatar("设置成功");
            } else {
                view.showNickname(responseData.getMsg());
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
