/*
 * Submits a transaction limit request through LimitRequests.setTransactionLimits, using the
 * ModifyPhoneContract presenter and view methods. The response text is parsed as CommonEntity, and
 * isSuc selects the success or the error callback with the server message. An error raised by the
 * request is turned into text by ErrorHandler and shown with showMessage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import app.merchant.api.LimitRequests;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.ModifyPhoneContract;

public class WithdrawLimitApplyPresenter extends BasePresenter<ModifyPhoneContract.View2>  implements ModifyPhoneContract.Presenter {

    private LimitRequests api = new LimitRequests();

    @Override
    public void modifyPhone(String phoneNew, String code) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view==null)return;

        view.showLoading();

        addDisposable( api.setTransactionLimits(phoneNew,code)
                .subscribe(res -> {
                            if (view==null)return;
                            view.showEmpty();
                            if (res.isSuccessful() && res.body() != null) {
                                CommonEntity entity = GsonUtils.fromJson2(res.body().string(), CommonEntity.class);
                                if (entity.isSuc()) {
                                    view.showModifyPhoneSuccess();
                                }else{
                                    view.showModifyPhoneError(entity.getMsg());

                                }
                            }

                        } ,
                        e -> {
                            if (view==null)return;
                            view.showEmpty();

                            String message = ErrorHandler.getInstance().describeError(e);
                            view.showMessage(message);
                        }));
    }


}
