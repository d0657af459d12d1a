/*
 * Loads the details of one coupon, identified by a key string, and shows them. The method checks
 * connectivity and an attached view, shows loading, and calls CouponModel.queryByUniqueKey. The
 * reply body goes through convertData, is parsed as a CommonClearEntity of
 * CouponDetailEntity.DataBean, is checked with isSign and is routed on resp_code.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CouponDetailEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.CouponDetailContract;

import app.merchant.api.CouponModel;

public class CouponDetailPresenter extends BasePresenter<CouponDetailContract.View2> implements CouponDetailContract.Presenter {

    private CouponModel model = new CouponModel();

    @Override
    public void loadCouponDetail(String s) {

        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) { return; }

        view.showLoading();
        addDisposable(model.queryByUniqueKey(s).subscribe(responseBodyResponse -> {
            // If the view detached during the request, the callback returns at once and skips even
            // showEmpty.
            if (view == null) { return; }
            view.showEmpty();
            if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                String str = responseBodyResponse.body().string();

                CommonClearEntity<CouponDetailEntity.DataBean> result = CommonClearEntity.fromJson(model.convertData(str), CouponDetailEntity.DataBean.class);

                // Both an unsigned reply and a non-"0000" code go to showCouponError. The first
                // uses fixed text, the second the server's resp_message.
                if (model.isSign(result.getSign())) {
                    if ("0000".equals(result.getBody().getResp_code())) {
                        view.showCouponDetail(result.getBody().getData());
                    }else {
                        view.showCouponError(result.getBody().getResp_message());
                    }
                }else {
                    view.showCouponError("验证失败");
                }
            }
        }, throwable -> {

            if (view == null) { return; }

            view.showEmpty();
            // Request and parsing exceptions are turned into text by ErrorHandler and shown with
            // showMessage.
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
        }));
    }
}
