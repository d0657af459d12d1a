/*
 * Fetches the status of one withdrawal limit request by its number and shows it through the
 * WithdrawLimitContract view. The raw response body is parsed into WithdrawLimitDetailBean. isSuc
 * decides between showWithdrawLimit with the data and showWithdrawLimitError with the server
 * message.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import app.merchant.api.LimitRequests;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.WithdrawLimitDetailBean;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.WithdrawLimitContract;

public class WithdrawLimitDetailPresenter extends BasePresenter<WithdrawLimitContract.View2>
        implements WithdrawLimitContract.Presenter {

    private LimitRequests api = new LimitRequests();


    @Override
    public void loadWithdrawLimit(String limitNo) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view==null)return;

        view.showLoading();

        addDisposable(api.queryRequestStatus(limitNo)
                .subscribe(res -> {
                            if (view==null)return;
                            view.showEmpty();
                            if (res.isSuccessful() && res.body() != null) {
                                WithdrawLimitDetailBean entity = GsonUtils.fromJson2(res.body().string(), WithdrawLimitDetailBean.class);
                                if (entity.isSuc()) {
                                    view.showWithdrawLimit(entity.getData());

                                }else{
                                    view.showWithdrawLimitError(entity.getMsg());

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
