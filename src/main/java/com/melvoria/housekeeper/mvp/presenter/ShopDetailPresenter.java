/*
 * Loads one shop's details by merchant code through ShopApi2 and shows them in a
 * ShopDetailContract.View2. The response is handled the same way as settlement details. The model
 * converts the raw body, which is then parsed into a CommonClearEntity of
 * ShopDetailEntity.DataBean. The data is accepted only when model.isSign passes, and the result
 * then splits on resp_code "0000". Thrown errors go through ErrorHandler to showMessage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.ShopDetailEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.ShopDetailContract;

import app.merchant.api.ShopApi2;

public class ShopDetailPresenter extends BasePresenter<ShopDetailContract.View2> implements ShopDetailContract.Presenter {

    private ShopApi2 model = new ShopApi2();

    @Override
    public void loadShopDetail(String merchantCode) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }

        view.showLoading();
        addDisposable(model.queryShopByCode(merchantCode).subscribe(baseEntityResponse -> {
            // The work is nested inside a non-null check instead of an early return. A non-2xx or
            // body-less response only ends loading and shows no message.
            if (view != null) {
                view.showEmpty();
                if (baseEntityResponse.isSuccessful() && baseEntityResponse.body() != null) {
                    String s = baseEntityResponse.body().string();
                    CommonClearEntity<ShopDetailEntity.DataBean> obj = CommonClearEntity.fromJson(model.convertData(s), ShopDetailEntity.DataBean.class);
                    String sign = obj.getSign();
                    // A failed sign takes priority and shows the fixed text. With a valid sign,
                    // "0000" sends the data to showShopDetail, and other codes show resp_message.
                    boolean isSign = model.isSign(sign);
                    if (isSign) {
                        if ("0000".equals(obj.getBody().getResp_code())) {
                            view.showShopDetail(obj.getBody().getData());
                        } else {
                            view.showShopDetailError(obj.getBody().getResp_message());
                        }
                    } else {
                        view.showShopDetailError("验证失败");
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
