/*
 * Looks up a coupon by a code string in two ways. loadCouponInfo calls checkCoupon. exchangeCoupon
 * calls checkData and writes the input string into the returned data before showing it. Both check
 * connectivity and an attached view, show loading, decode the reply with the model's convertData
 * into a CommonClearEntity of CouponInfoEntity.DataBean, verify it with isSign and route on
 * resp_code. Success goes to showCouponInfo, a server message or a sign failure goes to
 * showCouponCode, and exceptions go to showMessage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CouponInfoEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.CouponInfoContract;

import app.merchant.api.CouponModel;

public class CouponScanPresenter extends BasePresenter<CouponInfoContract.View2> implements CouponInfoContract.Presenter {
    /**
     * One model instance serves both lookups, for decoding and for checking the sign.
     */
    private CouponModel model = new CouponModel();

    @Override
    public void loadCouponInfo(String s) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) { return; }

        view.showLoading();
        addDisposable(model.checkCoupon(s)
                .subscribe(responseBodyResponse -> {

                    // If the view detached while the request was in flight, the reply is ignored
                    // and even showEmpty is skipped.
                    if (view == null) { return; }
                    view.showEmpty();

                    if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                        String str = responseBodyResponse.body().string();
                        CommonClearEntity<CouponInfoEntity.DataBean> result = CommonClearEntity.fromJson(model.convertData(str), CouponInfoEntity.DataBean.class);

                        if (model.isSign(result.getSign())) {
                            if ("0000".equals(result.getBody().getResp_code())) {
                                view.showCouponInfo(result.getBody().getData());
                            }else {
                                // For a non-"0000" code, the server's resp_message goes to
                                // showCouponCode, the same callback used for the sign failure
                                // below.
                                view.showCouponCode(result.getBody().getResp_message());
                            }
                        }else {
                            view.showCouponCode("验证失败");
                        }
                    }
                }, throwable -> {
                    if (view == null) { return; }
                    view.showEmpty();
                    String message = ErrorHandler.getInstance().describeError(throwable);
                    view.showMessage(message);
                }));


    }

    @Override
    public void exchangeCoupon(String s) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (view == null) { return; }

        view.showLoading();
        // This uses checkData where loadCouponInfo uses checkCoupon. The reply is parsed into the
        // same DataBean type.
        addDisposable(model.checkData(s).subscribe(responseBodyResponse -> {
            if (view == null) { return; }
            view.showEmpty();
            if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {

                String str = responseBodyResponse.body().string();

                // 解析结果
                CommonClearEntity<CouponInfoEntity.DataBean> result = CommonClearEntity.fromJson(model.convertData(str), CouponInfoEntity.DataBean.class);
                if (model.isSign(result.getSign())) {
                    if ("0000".equals(result.getBody().getResp_code())) {
                        CouponInfoEntity.DataBean data = result.getBody().getData();
                        // The request argument s is stored in the returned DataBean through
                        // setData, so the view gets the code along with the details.
                        // loadCouponInfo does not do this.
                        data.setData(s);

                        view.showCouponInfo(data);
                    }else {
                        view.showCouponCode(result.getBody().getResp_message());
                    }
                }else {
                    view.showCouponCode("验证失败");
                }
            }
        }, throwable -> {
            if (view == null) { return; }
            view.showEmpty();
            // Exceptions are turned into text by ErrorHandler and shown with showMessage, as in
            // loadCouponInfo.
            String message = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(message);
        }));

    }
}
