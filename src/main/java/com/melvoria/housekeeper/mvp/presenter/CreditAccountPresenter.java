/*
 * Drives a withdrawal screen through six independent requests that share one pattern: check
 * connectivity, require an attached view, send a request, parse the raw body with
 * GsonUtils.fromJson2, and route the result to a WithdrawContract2.View2 method. Each success or
 * error handler returns if the view has since detached, and otherwise calls showEmpty first to
 * clear any loading state. Transport errors in every method are described by ErrorHandler and sent
 * to showMessage. Business failures go to showMessage, showCreditAccountMessage, showNotice,
 * showApplyResult or showFailure, depending on the method.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.AccountEntity;
import com.melvoria.housekeeper.mvp.model.entities.ApplyLimitStatusEntity;
import com.melvoria.housekeeper.mvp.model.entities.ValidateWithdrawEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrawLimitEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFreeTimesEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.WithdrawContract2;

import app.merchant.api.MerchantRequests;
import app.merchant.api.WalletModel;

public class CreditAccountPresenter extends BasePresenter<WithdrawContract2.View2>
        implements WithdrawContract2.Presenter {

    /**
     * Backs five of the six loads; accountModel is used only by loadAccount.
     */
    private WalletModel creditModel = new WalletModel();
    private MerchantRequests accountModel = new MerchantRequests();

    @Override
    public void loadApplyStatus(){
        // The toast is shown before the view check, so it appears even when no view is attached.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        // No showLoading precedes this request, yet showEmpty is still called when it completes.
        if (view == null) return;
        addDisposable(creditModel.queryAccountInfo().subscribe(response -> {
            if (this.view == null)
                return;
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                // isSuc alone decides between showing the data and passing the server msg to
                // showMessage.
                ApplyLimitStatusEntity result1 = GsonUtils.fromJson2(result, ApplyLimitStatusEntity.class);
                if (result1.isSuc()) {
                    view.showApplyStatus(result1.getData());
                } else {
                    view.showMessage(result1.getMsg());
                }
            }
        }, throwable -> {
            if (this.view == null)
                return;
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    @Override
    public void applyWithdraw(String id) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // The id is sent through queryBusinessCode, and a successful parse is shown as explanation
        // data.
        addDisposable(creditModel.queryBusinessCode(id).subscribe(response -> {
            if (this.view == null)
                return;
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                WithDrawExplainEntity result1 = GsonUtils.fromJson2(result, WithDrawExplainEntity.class);
                if (result1.isSuc()) {
                    view.showExplain(result1.getData());
                } else {
                    // Business failures go to showCreditAccountMessage here, while transport
                    // errors below go to showMessage.
                    view.showCreditAccountMessage(result1.getMsg());
                }
            }
        }, throwable -> {
            if (this.view == null)
                return;
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    @Override
    public void loadExplain(){
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // The queryBalance response is parsed as a WithdrawLimitEntity and, on success, shown
        // through showWithdrawLimit.
        addDisposable(creditModel.queryBalance().subscribe(response -> {
            if (this.view == null)
                return;
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                WithdrawLimitEntity result1 = GsonUtils.fromJson2(result,
                        WithdrawLimitEntity.class);
                if (result1.isSuc()) {
                    view.showWithdrawLimit(result1.getData());
                } else {
                    view.showMessage(result1.getMsg());
                }
            }
        }, throwable -> {
            if (this.view == null)
                return;
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    /**
     * Free withdrawals left (queryFreeWithdrawTime) for showFreeTimes.
     */
    @Override
    public void loadFreeTimes(){
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // The queryAccountStatus response is parsed as a WithdrewFreeTimesEntity.
        addDisposable(creditModel.queryAccountStatus().subscribe(response -> {
            if (this.view == null)
                return;
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                WithdrewFreeTimesEntity decodeBean1 = GsonUtils.fromJson2(result, WithdrewFreeTimesEntity.class);
                // A success with null data is handled like a failure and routed to
                // showCreditAccountMessage.
                if (decodeBean1.isSuc() && decodeBean1.getData() != null) {
                    view.showFreeTimes(decodeBean1.getData());
                } else {
                    view.showCreditAccountMessage(decodeBean1.getMsg());
                }
            }
        }, throwable -> {
            if (this.view == null)
                return;
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    /**
     * The balances (getAegeanBalance) for showAccount.
     */
    @Override
    public void loadAccount(){
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        // This load uses MerchantRequests.queryMerchantDetail instead of the wallet model, and
        // shows no loading indicator first.
        addDisposable(accountModel.queryMerchantDetail().subscribe(response -> {
            if (this.view == null)
                return;
            view.showEmpty();
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                AccountEntity decodeBean = GsonUtils.fromJson2(result, AccountEntity.class);
                if (decodeBean.isSuc()) {
                    view.showAccount(decodeBean.getData());
                } else {
                    // Code "106" is replaced with a fixed notice; every other failure passes the
                    // server msg to showNotice.
                    if("106".equals(decodeBean.getCode())){
                        view.showNotice("未开通提现功能");
                    }else {
                        view.showNotice(decodeBean.getMsg());
                    }
                }
            }
        }, throwable -> {
            if (this.view == null)
                return;
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

    @Override
    public void loadLimit() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null)
            return;
        // Of the six loads, only loadApplyStatus and loadAccount skip this loading call.
        view.showLoading();
        addDisposable(creditModel.queryMerchantInfoByNo().subscribe(response -> {
            if (this.view == null)
                return;
            view.showEmpty();
            // The body is parsed whatever the HTTP status, unlike the other loads in this class.
            ValidateWithdrawEntity decodeBean1 = GsonUtils.fromJson2(response.body().string(), ValidateWithdrawEntity.class);
            if (decodeBean1.isSuc()) {
                // On success, the result field picks the view call: "00" goes to
                // openCreditWithdrawal, "02" to showFailure with the data msg, and anything else
                // to showApplyResult.
                if ("00".equals(decodeBean1.getData().getResult())) {
                    view.openCreditWithdrawal();
                } else if ("02".equals(decodeBean1.getData().getResult())) {
                    view.showFailure(decodeBean1.getData().getMsg());
                } else {
                    view.showApplyResult(decodeBean1.getData().getMsg());
                }
            } else {
                // A top-level failure shows its msg through showApplyResult, the same method used
                // for unmatched result values.
                view.showApplyResult(decodeBean1.getMsg());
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
