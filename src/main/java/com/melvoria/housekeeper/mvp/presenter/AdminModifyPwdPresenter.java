/*
 * Sends a new login password and its repeat through ChangePasswordRequests and reports the reply
 * to the view. It keeps the same order as the account flow: network check, view check, loading,
 * then a converted, parsed and sign-checked reply.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.merchant.api.ChangePasswordRequests;

import contract.VerifyCodeContract;

public class AdminModifyPwdPresenter extends BasePresenter<VerifyCodeContract.View2> implements VerifyCodeContract.Presenter {


    /**
     * This helper sends the change and also converts the reply and checks its sign.
     */
    private ChangePasswordRequests responseVerifier = new ChangePasswordRequests();


    @Override
    public void sendVerifyCode(String new_login_pwd, String repeat_pwd) {
        // 检查网络
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        // 加载中
        if (view == null) {
            return;
        }

        view.showLoading();

        // Both values are passed on as given. Nothing here compares them or checks whether they
        // are empty before sending.
        addDisposable(responseVerifier.changePassword(new_login_pwd, repeat_pwd)
                .subscribe(response -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        String json = response.body().string();
                        String data = responseVerifier.convertData(json);
                        CommonClearEntity<CommonEntity> entity = CommonClearEntity.fromJson(data, CommonEntity.class);
                        String sign = entity.getSign();
                        if (responseVerifier.isSign(sign)) {
                            if ("0000".equals(entity.getBody().getCode())) {
                                // On code "0000", the view's enableResend is called and nothing
                                // else.
                                view.enableResend();

                            } else {
                                // Any other code, and a failed sign check below, pass their text
                                // to showCountdown instead.
                                view.showCountdown(entity.getBody().getMsg());
                            }
                        } else {
                            view.showCountdown("验证失败");
                        }
                    }
                }, throwable -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                })
        );
    }

}
