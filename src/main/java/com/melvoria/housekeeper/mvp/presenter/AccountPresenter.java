/*
 * Submits two merchant forms, settlement details and bank card details, and reports the outcome to
 * the bound view. Both methods follow the same order: stop with a toast when there is no network,
 * stop when no view is attached, show loading, then subscribe and register the subscription with
 * addDisposable. A successful reply is read as text and passed through convertData. It is then
 * parsed into a CommonClearEntity of CommonEntity, accepted only if isSign approves its sign, and
 * treated as success only for code "0000".
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.merchant.api.SettlementRequests;

import contract.AccountContract;

public class AccountPresenter extends BasePresenter<AccountContract.View2> implements AccountContract.Presenter {

    /**
     * One helper sends both requests and also converts each reply and checks its sign.
     */
    private SettlementRequests responseVerifier = new SettlementRequests();

    @Override
    public void submitAccount(String business_hours, String address_flag, String legal_name, String id_number,
                            String id_end_time, String legal_cellphone, String settlement_flag, String credit_bank_code,
                            String clearing_bank_code, String credit_bank_name ,String store_legal_name,String store_legal_cellphone) {

        // 检查网络
        if (!NetworkUtils.isConnected()) {
            // The network check runs before the view check, so this toast appears even with no
            // view attached, and no request is made.
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        // 加载中
        if (view == null){
            return;
        }
        view.showLoading();

        addDisposable(responseVerifier.submitSettlementInfo(business_hours, address_flag, legal_name, id_number,
                id_end_time, legal_cellphone, settlement_flag, credit_bank_code,
                clearing_bank_code, credit_bank_name,store_legal_name,store_legal_cellphone)
                .subscribe(response -> {
                    // The reply arrives later, so the view is checked again. If it is gone by
                    // then, the result is dropped.
                    if (view == null){
                        return;
                    }
                    // Loading is cleared before the status check, so a failed status or an empty
                    // body ends with only this call and no message.
                    view.showEmpty();
                    if (response.isSuccessful() && response.body() != null) {
                        String json = response.body().string();
                        String data = responseVerifier.convertData(json);
                        CommonClearEntity<CommonEntity> entity = CommonClearEntity.fromJson(data, CommonEntity.class);
                        String sign = entity.getSign();
                        if (responseVerifier.isSign(sign)) {
                            // Only the exact string "0000" counts as success. A code such as
                            // "0001", or a null code, goes to showFailure with the server's
                            // message.
                            if ("0000".equals(entity.getBody().getCode())) {
                                view.onAccountSuccess();
                            } else {
                                view.showFailure(entity.getBody().getMsg());
                            }
                        } else {
                            view.showFailure("校验失败");
                        }

                    }
                }, throwable -> {
                    if (view == null) {
                        return;
                    }
                    view.showEmpty();
                    // Errors on this path are shown through showMessage, a different view call
                    // from the showFailure used for rejected replies.
                    String errorMsg = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(errorMsg);
                })
        );
    }



    @Override
    public void verifyAccount(String account_name, String credit_bank_code, String clearing_bank_code, String credit_bank_name,
                              String credit_bank_provice, String credit_bank_city, String card_id, String card_no,
                              String card_name, String merchant_bind_mobile) {

        // 检查网络
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        // 加载中
        if (view == null){
            return;
        }
        view.showLoading();

        // Same flow as submitAccount, but the bank details go through submitBankInfo.
        addDisposable(responseVerifier.submitBankInfo(account_name, credit_bank_code, clearing_bank_code, credit_bank_name,
                credit_bank_provice, credit_bank_city, card_id, card_no,
                card_name, merchant_bind_mobile)
                .subscribe(response -> {
                    if (view == null){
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
                                // Both methods report success through the same onAccountSuccess
                                // call, which carries nothing about which request succeeded.
                                view.onAccountSuccess();
                            } else {
                                view.showFailure(entity.getBody().getMsg());
                            }
                        } else {
                            view.showFailure("验证失败");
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
