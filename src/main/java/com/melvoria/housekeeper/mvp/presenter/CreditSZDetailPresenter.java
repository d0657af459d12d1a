/*
 * Loads one record by id through WalletModel.queryByUuid and shows it on a
 * CreditSZDetailContract.View2. Loading is shown before the request. Each handler returns early if
 * the view has detached, and otherwise calls showEmpty before routing either the parsed
 * CreditSZDetailEntity or the ErrorHandler description.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CreditSZDetailEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.CreditSZDetailContract;

import app.merchant.api.WalletModel;

public class CreditSZDetailPresenter extends BasePresenter<CreditSZDetailContract.View2>
        implements CreditSZDetailContract.Presenter {

    private WalletModel creditModel = new WalletModel();

    @Override
    public void loadCreditSZDetail(String id){
        // The toast is shown before the view check, so it appears even with no view attached, and
        // no request is sent.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        addDisposable(creditModel.queryByUuid(id).subscribe(response -> {
            // The view may have detached during the request, so both handlers check it again.
            if (this.view == null)
                return;
            view.showEmpty();
            // Parsing expects every response to carry a body. Business failures go to
            // showCreditSZDetailMessage and transport errors go to showMessage.
            CreditSZDetailEntity decodeBean = GsonUtils.fromJson2(response.body().string(), CreditSZDetailEntity.class);
            // isSuc alone chooses the path; the HTTP status is not consulted.
            if (decodeBean.isSuc()) {
                view.showCreditSZDetail(decodeBean.getData());
            } else {
                view.showCreditSZDetailMessage(decodeBean.getMsg());
            }
        }, throwable -> {
            if (this.view == null)
                return;
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }
}
