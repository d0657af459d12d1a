/*
 * Drives the withdrawal flow: account checks, device evaluation, business code lookup, submission,
 * merchant detail and route code queries, each reporting to a WithdrawContract.View2. Two response
 * formats are handled. Most calls map the text with GsonUtils.fromJson2 into an entity with isSuc,
 * getMsg and getData. submitWithdraw instead runs the text through convertData into a
 * CommonClearEntity and checks its sign before its "0000" code. Every method starts with a
 * connectivity toast check and a view guard, registers its subscription with addDisposable, and
 * sends thrown errors through ErrorHandler to showMessage. Only applyWithdraw uses the
 * WalletModel; the rest go through MerchantRequests.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import app.merchant.api.MerchantRequests;
import app.merchant.api.WalletModel;

import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.AccountEntity;
import com.melvoria.housekeeper.mvp.model.entities.CheckkSettleEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.OpenWithDrawEntity;
import com.melvoria.housekeeper.mvp.model.entities.RouteCodeEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.WithdrawContract;

public class MinePresenter extends BasePresenter<WithdrawContract.View2> implements WithdrawContract.Presenter {

    /**
     * Serves five of the six requests and also supplies the convertData and isSign used for
     * submitWithdraw's signed response.
     */
    private MerchantRequests mineModel = new MerchantRequests();
    /**
     * Used only by applyWithdraw, for queryBusinessCode.
     */
    private WalletModel withDrawModel = new WalletModel();

    @Override
    public void loadWithdrawAccount() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // No loading call comes before this request, though showEmpty still runs on the response.
        addDisposable(mineModel.queryAccount()
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    // A failed HTTP status or a missing body leaves the view with only the
                    // showEmpty call; the same holds in every method below.
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String data = updateFile1.body().string();
                        CheckkSettleEntity commonEntity = GsonUtils.fromJson2(data, CheckkSettleEntity.class);
                        if (commonEntity.isSuc()) {
                            // The boolean checkResult from the data object is passed straight to
                            // the view, and a refused request shows msg instead.
                            view.showWithdrawEnabled(commonEntity.getData().isCheckResult());
                        } else {
                            view.showMessage(commonEntity.getMsg());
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
    public void loadWithdrawExplain() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        addDisposable(mineModel.reportDeviceInfo()
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String data = updateFile1.body().string();
                        OpenWithDrawEntity commonEntity = GsonUtils.fromJson2(data, OpenWithDrawEntity.class);
                        // Success needs both isSuc and an evaluationResults of exactly 1. With
                        // isSuc true and evaluationResults 0, control falls to the else branch
                        // and, because data is present, shows failReason. With isSuc false and no
                        // data, the && stops before getData is read, and the envelope msg is shown
                        // through showMessage.
                        if (commonEntity.isSuc() && commonEntity.getData().getEvaluationResults() == 1) {
                            view.hideWithdrawLoading();
                        } else {
                            if (null != commonEntity.getData()) {
                                view.showWithdrawError(commonEntity.getData().getFailReason());
                            } else {
                                view.showMessage(commonEntity.getMsg());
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
    public void applyWithdraw(String amount) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // This is the one request that goes through withDrawModel, and it sends only the amount.
        addDisposable(withDrawModel.queryBusinessCode(amount)
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String data = updateFile1.body().string();
                        WithDrawExplainEntity commonEntity = GsonUtils.fromJson2(data, WithDrawExplainEntity.class);
                        if (commonEntity.isSuc()) {
                            // The data object itself is handed to the view, and a refusal shows
                            // msg through showWithdrawTip rather than showMessage.
                            view.showWithdrawExplain(commonEntity.getData());
                        } else {
                            view.showWithdrawTip(commonEntity.getMsg());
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
    public void submitWithdraw(String merOrderId, String businessCode, String amount) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        addDisposable(mineModel.uploadHeadImage(merOrderId, businessCode, amount)
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String json = updateFile1.body().string();
                        // The raw text is converted first, then CommonClearEntity.fromJson parses
                        // the converted string with CommonEntity as the body type.
                        String data = mineModel.convertData(json);
                        CommonClearEntity commonEntity = CommonClearEntity.fromJson(data, CommonEntity.class);
                        String sign = commonEntity.getSign();
                        // The sign is checked before the body's code, and a failed check shows a
                        // fixed text through showWithdrawMessage rather than any server text.
                        if (mineModel.isSign(sign)) {
                            // Success is a body code of "0000": the view saves and shows the new
                            // portrait (showWithdrawLoading). Any other code shows the body msg
                            // through showWithdrawMessage.
                            if ("0000".equals(commonEntity.getBody().getResp_code())) {
                                view.showWithdrawLoading();
                            } else {
                                view.showWithdrawMessage(commonEntity.getBody().getResp_message());
                            }
                        } else {
                            view.showWithdrawMessage("验证失败!!");
                        }

                    }
                }, throwable -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    // With RxJava's lambda subscriber, an exception thrown in the success
                    // consumer, such as a body read failure, is also routed to this handler.
                    String message = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(message);
                }));
    }

    @Override
    public void confirmWithdraw() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // Like loadWithdrawAccount, this request shows no loading first.
        addDisposable(mineModel.queryMerchantDetail()
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String data = updateFile1.body().string();
                        AccountEntity commonEntity = GsonUtils.fromJson2(data, AccountEntity.class);
                        if (commonEntity.isSuc()) {
                            // A successful lookup passes the whole data object to
                            // showWithdrawAccount.
                            view.showWithdrawAccount(commonEntity.getData());
                        } else {
                            // Codes "106" and "9999" both mark the account as not opened
                            // (showWithdrawDone shows the open prompt). Any other failure code
                            // leaves only loading cleared, with no message.
                            if ("106".equals(commonEntity.getCode())) {
                                view.showWithdrawDone();
                            } else if ("9999".equals(commonEntity.getCode())) {
                                view.showWithdrawDone();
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
    public void checkWithdraw(String businessCode) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();
        // The caller's businessCode is sent as the query. On success only the route code inside
        // data reaches showWithdrawCount. A refusal shows msg through showWithdrawMessage.
        addDisposable(mineModel.queryMerchant(businessCode)
                .subscribe(updateFile1 -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    if (updateFile1.isSuccessful() && updateFile1.body() != null) {
                        String data = updateFile1.body().string();
                        RouteCodeEntity commonEntity = GsonUtils.fromJson2(data, RouteCodeEntity.class);
                        if (commonEntity.isSuc()) {
                            view.showWithdrawCount(commonEntity.getData().getRouteCode());
                        } else {
                            view.showWithdrawMessage(commonEntity.getMsg());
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
}
