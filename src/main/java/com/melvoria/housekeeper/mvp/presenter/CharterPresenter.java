/*
 * Sends a device serial number and three document values to the server for a BindContract view.
 * bindDevice checks connectivity and an attached view, shows loading, and calls
 * ImageUploadApi.uploadImages. The decoded reply must pass the sign check before its code is read,
 * and "0000" reports success through showBindSuccess.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.BindContract;

import app.merchant.api.ImageUploadApi;

public class CharterPresenter extends BasePresenter<BindContract.View2>
        implements BindContract.Presenter {

    private ImageUploadApi charterModel = new ImageUploadApi();

    @Override
    public void bindDevice(String sn, String charter, String businessLicense, String idCard) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        // The charter, businessLicense and idCard values are passed on unchanged, so their format
        // is set by the caller and ImageUploadApi.
        addDisposable(charterModel.uploadImages(sn, charter, businessLicense, idCard).subscribe(body -> {
            if (view != null) {
                view.showEmpty();
                if (body.isSuccessful() && body.body() != null) {
                    String string = body.body().string();
                    String data = charterModel.convertData(string);
                    CommonClearEntity<CommonEntity> commonClearEntity = CommonClearEntity.fromJson(data, CommonEntity.class);
                    String sign = commonClearEntity.getSign();
                    if (charterModel.isSign(sign)) {
                        String code = commonClearEntity.getBody().getCode();
                        if ("0000".equals(code)) {
                            view.showBindSuccess();
                        } else {
                            // A code other than "0000" shows the server's msg; a failed sign
                            // instead shows a fixed verification-failed text, and both go through
                            // showBindError.
                            view.showBindError(commonClearEntity.getBody().getMsg());
                        }
                    } else {
                        view.showBindError("验证失败");
                    }
                }
            }
        }, throwable -> {
            if (view == null) return;
            view.showEmpty();
            String errorMsg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(errorMsg);
        }));
    }
}
