/*
 * Submits a password change through PasswordApi.changePassword, passing merchant, shop-admin, shop
 * and mobile numbers, and reports to a ForgotPasswordContract.View2. The single method checks
 * connectivity and the view, shows loading, and subscribes. The reply consumer clears loading,
 * decodes the body with convertData and CommonClearEntity.fromJson, and verifies the sign. It then
 * reads code and msg to choose between showForgotDone and showForgotError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;
import retrofit2.Response;

import contract.ForgotPasswordContract;

import app.merchant.api.PasswordApi;

public class ModifyPwdPresenter
        extends BasePresenter<ForgotPasswordContract.View2>
        implements ForgotPasswordContract.Presenter {

    private PasswordApi dataConverter = new PasswordApi();

    @Override
    public void resetForgotPassword(String merchantNo, String shopAdminNo,
                                    String shopNo, String mobile) {
        // When offline, the method shows a toast and returns before showLoading, so nothing needs
        // clearing.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (null == view)
            return;
        view.showLoading();
        addDisposable(dataConverter.changePassword(merchantNo, shopAdminNo, shopNo, mobile)
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;
                        // Loading is cleared before parsing. A non-2xx or bodiless reply stops
                        // here without a message.
                        view.showEmpty();
                        if (r.isSuccessful() && r.body() != null) {
                            String body = r.body().string();
                            // This local uses the raw CommonClearEntity type, so the CommonEntity
                            // type argument is not carried in the declaration.
                            CommonClearEntity sitEntity = CommonClearEntity
                                    .fromJson(dataConverter.convertData(body), CommonEntity.class);
                            String sign = sitEntity.getSign();
                            // The sign must pass before code is read. A failed check shows the
                            // fixed text through showForgotError.
                            boolean isSuc = dataConverter.isSign(sign);
                            if (isSuc) {
                                // Success requires code to equal "0000". Any other value, null
                                // included, shows the server's msg.
                                if ("0000".equals(sitEntity.getBody().getCode())) {
                                    view.showForgotDone();
                                } else {
                                    view.showForgotError(sitEntity.getBody().getMsg());
                                }
                            } else {
                                view.showForgotError("验证失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        // This receives request errors and anything thrown while decoding above,
                        // with ErrorHandler supplying the text.
                        view.showMessage(ErrorHandler.getInstance().describeError(e));
                    }
                })
        );
    }
}
