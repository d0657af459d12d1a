/*
 * Changes the password through PasswordApi2.changePassword with the old and new values and reports
 * the result to a ModifyPasswordContract view.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.blankj.utilcode.util.NetworkUtils;

import contract.ModifyPasswordContract;

import app.merchant.api.PasswordApi2;

public class EditPwdPresenter extends BasePresenter<ModifyPasswordContract.View2> implements ModifyPasswordContract.Presenter {
    private PasswordApi2 pwdModel;

    public EditPwdPresenter() {
        pwdModel = new PasswordApi2();
    }

    @Override
    public void modifyPassword(String oldPwd, String newPwd) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        addDisposable(pwdModel.changePassword(oldPwd, newPwd).subscribe(response -> {
                    if (view == null) return;
                    view.showEmpty();
                    // The body is parsed with GsonUtils as a plain CommonEntity, with no signature
                    // step; an unsuccessful HTTP reply or empty body only clears loading.
                    if (response.isSuccessful() && response.body() != null) {
                        CommonEntity entity = GsonUtils.fromJson2(response.body().string(), CommonEntity.class);
                        if (entity.isSuc()) {
                            view.showPasswordSuccess();
                            return;
                        }
                        // When isSuc is false the view always gets this same fixed text, not the
                        // server's message.
                        view.showPasswordError("验证失败");
                    }
                }

                , throwable -> {
                    if (view == null) return;
                    view.showEmpty();
                    // Transport errors, by contrast, are described by ErrorHandler and shown
                    // through showMessage.
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                }
                ));
    }
}
