/*
 * Queries merchant settlement timing and settlement details through MerchantStatusApi for a
 * SettleContract.View2. startSettle parses the raw body straight into
 * SettleTimerInfoEntity.DataBean. querySettle passes the body through model.convertData and parses
 * the result into a CommonClearEntity envelope. It accepts the data only when model.isSign
 * approves the envelope's sign and the response code is "0000". Both methods check connectivity
 * and view attachment, show loading, and clear it with showEmpty in either callback.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.google.gson.Gson;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.SettleEntity;
import com.melvoria.housekeeper.mvp.model.entities.SettleTimerInfoEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.SettleContract;

import app.merchant.api.MerchantStatusApi;

public class SettlePresenter extends BasePresenter<SettleContract.View2> implements SettleContract.Presenter {

    private MerchantStatusApi model = new MerchantStatusApi();
    private Gson gson = new Gson();

    @Override
    public void startSettle(String settleDate) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        view.showLoading();
        addDisposable(model.queryMerchantStatus(settleDate).subscribe(baseEntityResponse -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (baseEntityResponse.isSuccessful() && baseEntityResponse.body() != null) {
                // The body is parsed directly as the DataBean, not as an outer
                // SettleTimerInfoEntity. A null parse result is dropped without any view call.
                SettleTimerInfoEntity.DataBean dataBean =
                        GsonUtils.fromJson2(baseEntityResponse.body().string(), SettleTimerInfoEntity.DataBean.class);
                if (dataBean != null) {
                    view.showSettleTimer(dataBean);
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
    public void querySettle(String settleDate) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) {
            return;
        }

        view.showLoading();
        addDisposable(model.queryMerchantDetail(settleDate).subscribe(baseEntityResponse -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            if (baseEntityResponse.isSuccessful() && baseEntityResponse.body() != null) {
                String s = baseEntityResponse.body().string();
                // convertData changes the raw string before CommonClearEntity.fromJson builds a
                // typed envelope with a sign and a body that holds resp_code, resp_message and
                // data. A null envelope produces no view call.
                CommonClearEntity<SettleEntity.DataBean> obj = CommonClearEntity.fromJson(model.convertData(s), SettleEntity.DataBean.class);
                if (obj != null) {
                    String sign = obj.getSign();
                    // The sign is checked first: if isSign rejects it, the fixed failure text is
                    // shown whatever resp_code says. With a valid sign, resp_code "0000" sends
                    // getData to showSettle, and any other code shows resp_message.
                    boolean isSign = model.isSign(sign);
                    if (isSign) {
                        if ("0000".equals(obj.getBody().getResp_code())) {
                            view.showSettle(obj.getBody().getData());
                        } else {
                            view.showSettleError(obj.getBody().getResp_message());
                        }
                    } else {
                        view.showSettleError("验证失败");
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
}
