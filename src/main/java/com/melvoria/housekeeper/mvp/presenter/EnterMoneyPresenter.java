/*
 * Queries transaction records for a store, merchant, order number and time range, and pushes the
 * result to the view. The raw body passes through the API object's convertData and is parsed into
 * a signed envelope. Its sign is checked with isSign before the response code is read. Only a
 * verified envelope with code "0000" reaches showEnterMoney; other outcomes go to showEnterError,
 * and transport failures clear the view and show a described error.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.EnterMoneyEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.merchant.api.TransactionRecordApi;

import contract.EnterMoneyContract;

public class EnterMoneyPresenter extends BasePresenter<EnterMoneyContract.View2> implements EnterMoneyContract.Presenter {

    private TransactionRecordApi model = new TransactionRecordApi();

    @Override
    public void submitEnterMoney(String storeId, String merchantId, String orderNo, String startTime, String endTime) {
        // Offline calls stop here with a toast and never reach the view.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        addDisposable(model.queryTransactionRecords(storeId, merchantId, orderNo, startTime, endTime).subscribe(response -> {
            // Re-checked because this callback runs after the request completes, and the view may
            // have been cleared in the meantime.
            if (view == null) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                String json = response.body().string();
                CommonClearEntity<EnterMoneyEntity.DataBean> entity = CommonClearEntity.fromJson(model.convertData(json), EnterMoneyEntity.DataBean.class);
                boolean suc = model.isSign(entity.getSign());
                if(suc) {
                    if ("0000".equals(entity.getBody().getResp_code())) {
                        view.showEnterMoney(entity.getBody().getData());
                    } else {
                        view.showEnterError(entity.getBody().getResp_message());
                    }
                }else{
                    view.showEnterError("验证失败");
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }
}
