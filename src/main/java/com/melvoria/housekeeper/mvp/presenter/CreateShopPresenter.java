/*
 * Submits a shop form for a parent id through ShopInfoModel and reports the outcome to a
 * SubmitFormContract.View2. The raw response text goes through convertData, is parsed into a
 * CommonClearEntity, and must pass isSign before its body code is read. Loading is shown before
 * the request and cleared with showEmpty when a result or an error arrives.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.SubmitFormContract;

import app.merchant.api.ShopInfoModel;

public class CreateShopPresenter extends BasePresenter<SubmitFormContract.View2>
        implements SubmitFormContract.Presenter {

    private ShopInfoModel shopModel = new ShopInfoModel();

    @Override
    public void submitForm(String parentId, String shopName, String content){
        // Connectivity is checked before the view, so the toast appears even with no view
        // attached; no request is made in either case.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) return;
        view.showLoading();
        addDisposable(shopModel.saveShopInfo(parentId, shopName, content).subscribe(response -> {
            // The view may have detached while the request was in flight, so both handlers check
            // it again before using it.
            if (this.view == null)
                return;
            view.showEmpty();
            // An unsuccessful HTTP status or a missing body leaves the view with only the cleared
            // loading state and no message.
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                CommonClearEntity<CommonEntity> decodeBean = CommonClearEntity.fromJson(shopModel.convertData(result), CommonEntity.class);
                // A failed sign check shows the fixed message whatever the body code says.
                if(shopModel.isSign(decodeBean.getSign())) {
                    // Only the exact code "0000" counts as success; any other code shows the
                    // body's msg.
                    if("0000".equals(decodeBean.getBody().getCode())) {
                        view.showSubmitSuccess();
                    }else{
                        view.showError(decodeBean.getBody().getMsg());
                    }
                }else{
                    view.showError("校验失败");
                }
            }
        }, throwable -> {
            if (this.view == null)
                return;
            view.showEmpty();
            String msg = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(msg);
        }));
    }

}
