/*
 * Lists shop admins and sends a per-merchant request through ShopNoApi, and reports to a
 * ShopAdminContract.View2. loadShopAdmins sends queryMerchant and decodes the reply into
 * MineShopAdminEntity.DataBean. After a passing isSign and code "0000", it hands
 * getData().getDataList() to showShopAdminList. removeShopAdmin sends queryByShopNo with the given
 * merchantNo, reads code and msg instead of the resp_ fields, and on success only calls
 * hideShopAdminLoading. Both methods share dataConverter and run in the same order: connectivity,
 * view check, showLoading, subscribe, then showEmpty on whichever consumer fires.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;
import retrofit2.Response;

import contract.ShopAdminContract;

import app.merchant.api.ShopNoApi;

public class MineShopAdminPresenter
        extends BasePresenter<ShopAdminContract.View2>
        implements ShopAdminContract.Presenter {

    /**
     * One instance builds both requests and also decodes and sign-checks their replies.
     */
    private ShopNoApi dataConverter = new ShopNoApi();

    @Override
    public void loadShopAdmins() {
        // When offline, the method shows a toast and returns before showLoading, so no loading
        // state is left behind.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (null == view)
            return;
        view.showLoading();
        addDisposable(dataConverter.queryMerchant()
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;
                        // Loading is cleared first, so every later branch leaves it hidden,
                        // including a throw during parsing. A non-2xx or bodiless reply stops here
                        // and shows no message.
                        view.showEmpty();
                        if (r.isSuccessful() && r.body() != null) {
                            String body = r.body().string();
                            CommonClearEntity<MineShopAdminEntity.DataBean> sitEntity = CommonClearEntity
                                    .fromJson(dataConverter.convertData(body), MineShopAdminEntity.DataBean.class);
                            // resp_code is read only after the sign passes. A failed check shows
                            // the fixed text instead.
                            boolean isSuc = dataConverter.isSign(sitEntity.getSign());
                            if (isSuc) {
                                if ("0000".equals(sitEntity.getBody().getResp_code())) {
                                    // getBody(), getData() and getDataList() are chained without
                                    // null checks. A null at any step throws into the Throwable
                                    // consumer rather than reaching showShopAdminList.
                                    view.showShopAdminList(sitEntity.getBody().getData().getDataList());
                                } else {
                                    view.showShopAdminError(sitEntity.getBody().getResp_message());
                                }
                            } else {
                                view.showShopAdminError("验证失败");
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
     * Sends queryByShopNo with merchantNo. The reply is decoded as CommonEntity, and after the
     * sign check its code and msg fields decide the branch.
     */
    @Override
    public void removeShopAdmin(String merchantNo) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (null == view)
            return;
        view.showLoading();
        addDisposable(dataConverter.queryByShopNo(merchantNo)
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
                                // This branch reads getCode and getMsg, not the resp_code and
                                // resp_message used in loadShopAdmins. A null code fails the
                                // literal-first equals and goes to the else branch.
                                if ("0000".equals(sitEntity.getBody().getCode())) {
                                    view.hideShopAdminLoading();
                                } else {
                                    view.showShopAdminError(sitEntity.getBody().getMsg());
                                }
                            } else {
                                view.showShopAdminError("验证失败!!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        // This receives request errors as well as exceptions thrown in the reply
                        // consumer above. Loading is cleared before ErrorHandler's text is shown.
                        view.showMessage(ErrorHandler.getInstance().describeError(e));
                    }
                }));
    }
}
