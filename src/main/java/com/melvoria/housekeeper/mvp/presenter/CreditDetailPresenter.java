/*
 * Loads one settlement record by id through WalletModel.querySettleRecord and shows it on a
 * CreditDetailContract.View2. Loading is shown before the request. Each handler returns early if
 * the view has detached, and otherwise calls showEmpty before routing either the parsed
 * CreditDetailEntity or the ErrorHandler description.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CreditDetailEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.CreditDetailContract;

import app.merchant.api.WalletModel;

public class CreditDetailPresenter extends BasePresenter<CreditDetailContract.View2>
        implements CreditDetailContract.Presenter {

    private WalletModel creditModel = new WalletModel();

    @Override
    public void loadCreditDetail(String id){
        // The toast is shown before the view check, so it appears even with no view attached, and
        // no request is sent.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        addDisposable(creditModel.querySettleRecord(id).subscribe(response -> {
            // The view may have detached during the request, so both handlers check it again.
            if (this.view == null)
                return;
            view.showEmpty();
            // Parsing expects every response to carry a body. Business failures go to
            // showCreditDetailMessage and transport errors go to showMessage.
            CreditDetailEntity decodeBean = GsonUtils.fromJson2(response.body().string(), CreditDetailEntity.class);
            // isSuc alone chooses the path; the HTTP status is not consulted.
            if (decodeBean.isSuc()) {
                view.showCreditDetail(decodeBean.getData());
            } else {
                view.showCreditDetailMessage(decodeBean.getMsg());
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
