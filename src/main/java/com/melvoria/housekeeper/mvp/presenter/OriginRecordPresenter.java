/*
 * Requests one trade record through RefundApi.refundOrder, using a pay order number and a trade
 * number, and hands the result to the view. After the network and view checks it shows loading. It
 * then parses the reply into a CommonClearEntity of OrginTradDetailEntity.DataBean and checks its
 * sign with the same model. Finally it passes either the data or a message to the view.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.OrginTradDetailEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.TradeDetailContract;

import app.merchant.api.RefundApi;

public class OriginRecordPresenter extends BasePresenter<TradeDetailContract.View2> implements TradeDetailContract.Presenter {

    private RefundApi model = new RefundApi();


    @Override
    public void loadTradeDetail(String pay_order_no, String trade_no) {
        // The connectivity check runs before the view check, so the toast appears even when no
        // view is attached, and no request is sent.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u4ee5\u4f7f\u7528");
            return;
        }
        if (view == null) {
            return;
        }
        view.showLoading();

        addDisposable(model.refundOrder(pay_order_no, trade_no).subscribe(response -> {
            // The reply arrives after the request, so the view is checked again before any call on
            // it.
            if (view == null) {
                return;
            }
            // showEmpty is called on every reply that reaches a view, pairing with the earlier
            // showLoading, before success or failure is decided.
            view.showEmpty();
            // An unsuccessful HTTP reply or a missing body produces no view call beyond showEmpty.
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                CommonClearEntity<OrginTradDetailEntity.DataBean> infoEntity = CommonClearEntity.fromJson(model.convertData(body),
                        OrginTradDetailEntity.DataBean.class);
                // Data is shown only when isSign accepts the sign and resp_code is exactly "0000";
                // a rejected sign sends a fixed message to showTradeDetailMessage.
                if (model.isSign(infoEntity.getSign())) {
                    if ("0000".equals(infoEntity.getBody().getResp_code())) {
                        view.showTradeDetail(infoEntity.getBody().getData());
                    } else {
                        view.showTradeDetailMessage(infoEntity.getBody().getResp_message());
                    }
                } else {
                    view.showTradeDetailMessage("\u9a8c\u8bc1\u5931\u8d25");
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            // Errors thrown by the request are turned into text by ErrorHandler and shown through
            // the generic showMessage.
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }


}
