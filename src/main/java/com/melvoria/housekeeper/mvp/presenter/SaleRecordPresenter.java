/*
 * Loads and filters records through ApplyRequest and reports the results to a
 * SaleRecordContract.View2. Both methods check connectivity and an attached view, show loading,
 * and register the subscription with addDisposable. Here the model emits parsed entities rather
 * than raw responses, so the callbacks read a status string directly, and "0" is taken as success.
 * showEmpty ends loading before any result or error is shown.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.net.URLDecoder;

import app.merchant.api.ApplyRequest;

import contract.SaleRecordContract;

public class SaleRecordPresenter extends BasePresenter<SaleRecordContract.View2> implements SaleRecordContract.Presenter {

    private ApplyRequest model = new ApplyRequest();

    @Override
    public void loadSaleRecords(String applyTrandDate, String productCode) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        view.showLoading();
        // The status has two levels: the outer status covers the request and the nested data
        // status covers the operation. For example, outer "0" with data status "0" calls
        // showSaleEmpty. Outer "0" with any other data status shows the nested message. Any other
        // outer status shows the outer message.
        addDisposable(model.updateApplyStatus(applyTrandDate, productCode).subscribe(commonClearEntity -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if ("0".equals(commonClearEntity.getStatus())) {
                if ("0".equals(commonClearEntity.getData().getStatus())) {
                    view.showSaleEmpty();
                } else {
                    // Messages on this path are URL-decoded as UTF-8 before they reach
                    // showSaleError.
                    view.showSaleError(URLDecoder.decode(commonClearEntity.getData().getMsg(), "UTF-8"));
                }
            } else {
                view.showSaleError(URLDecoder.decode(commonClearEntity.getMsg(), "UTF-8"));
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
    public void filterSaleRecords(String startDate, String endDate, String accountName) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        view.showLoading();
        // On status "0" the data object goes straight to showSaleRecord. Otherwise the message
        // goes to showSaleError without the URL decoding that loadSaleRecords applies.
        addDisposable(model.queryApplyList(startDate, endDate, accountName).subscribe(commonClearEntity -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if ("0".equals(commonClearEntity.getStatus())) {
                view.showSaleRecord(commonClearEntity.getData());
            } else {
                view.showSaleError(commonClearEntity.getMsg());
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
