/*
 * Loads one shop's detail and saves edits to a shop through ShopApi, reporting to a
 * ModifyShopContract.View2. Both methods check connectivity and the view, show loading, subscribe,
 * and clear loading in whichever consumer fires. Replies pass through convertData and
 * CommonClearEntity.fromJson and must pass isSign before any status is read. loadShopDetail judges
 * by resp_code and resp_message and hands ModifyShopEntity.DataBean to showShopDetail. modifyShop
 * judges by code and msg and calls showModifySuccess. Both routes show error and sign-failure text
 * through showModifyShopMessage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.ModifyShopEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;
import retrofit2.Response;

import contract.ModifyShopContract;

import app.merchant.api.ShopApi;

public class ModifyShopPresenter
        extends BasePresenter<ModifyShopContract.View2>
        implements ModifyShopContract.Presenter {

    /**
     * This one instance issues both requests and also unpacks and sign-checks their replies.
     */
    private ShopApi dataConverter = new ShopApi();

    @Override
    public void loadShopDetail(String shopNo) {
        // When offline, the method shows a toast and returns before showLoading, leaving the view
        // unchanged.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (null == view)
            return;
        view.showLoading();
        addDisposable(dataConverter.queryShop(shopNo)
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;
                        // Loading is hidden before parsing, so a throw or error branch does not
                        // leave it on. A non-2xx or bodiless reply ends here silently.
                        view.showEmpty();
                        if (r.isSuccessful() && r.body() != null) {
                            String body = r.body().string();
                            // The reply is decoded with ModifyShopEntity.DataBean as the body's
                            // data type, so getData() below yields that bean.
                            CommonClearEntity<ModifyShopEntity.DataBean> sitEntity = CommonClearEntity
                                    .fromJson(dataConverter.convertData(body), ModifyShopEntity.DataBean.class);
                            boolean isSuc = dataConverter.isSign(sitEntity.getSign());
                            if (isSuc) {
                                if ("0000".equals(sitEntity.getBody().getResp_code())) {
                                    // Success requires resp_code to be exactly "0000". The data is
                                    // passed on without a null check, and any other code shows
                                    // resp_message.
                                    view.showShopDetail(sitEntity.getBody().getData());
                                } else {
                                    view.showModifyShopMessage(sitEntity.getBody().getResp_message());
                                }
                            } else {
                                view.showModifyShopMessage("验证失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        view.showMessage(ErrorHandler.getInstance().describeError(e));
                    }
                })
        );
    }

    /**
     * Sends updateShop with the remark, operator mobile and mail, and expiry date exactly as
     * given. No field is checked or trimmed here.
     */
    @Override
    public void modifyShop(String merchantNo, String remark, String operator_mobile,
                           String operator_mail, String expiry_date) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (null == view)
            return;
        view.showLoading();
        addDisposable(dataConverter.updateShop(merchantNo, remark, operator_mobile, operator_mail, expiry_date)
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        if (r.isSuccessful() && r.body() != null) {
                            String body = r.body().string();
                            CommonClearEntity<CommonEntity> sitEntity = CommonClearEntity
                                    .fromJson(dataConverter.convertData(body), CommonEntity.class);
                            boolean isSuc = dataConverter.isSign(sitEntity.getSign());
                            if (isSuc) {
                                // This branch reads code and msg rather than the resp_ fields used
                                // in loadShopDetail. A null code goes to the else branch.
                                if ("0000".equals(sitEntity.getBody().getCode())) {
                                    view.showModifySuccess();
                                } else {
                                    view.showModifyShopMessage(sitEntity.getBody().getMsg());
                                }
                            } else {
                                view.showModifyShopMessage("验证失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        // This catches request errors and exceptions from the reply consumer, then
                        // shows ErrorHandler's text after loading is cleared.
                        view.showMessage(ErrorHandler.getInstance().describeError(e));
                    }
                })
        );
    }
}
