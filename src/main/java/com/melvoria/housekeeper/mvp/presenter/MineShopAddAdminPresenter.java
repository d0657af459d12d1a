/*
 * Adds a shop admin and changes an admin's permission through ShopAdminRequests, and reports each
 * outcome to a ReceiptContract.View2. printReceipt sends addShopAdmin with the chosen ids, shop,
 * contact details and role, and loadReceipts sends updateShopAdminPermission for one admin. Both
 * follow the same order: a connectivity check, a view check, showLoading, then subscribe. The
 * reply consumer clears loading, passes the body text through convertData and
 * CommonClearEntity.fromJson, checks the sign with isSign, and only then reads resp_code. The one
 * dataConverter instance both builds the requests and decodes and checks their replies.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;
import retrofit2.Response;

import app.merchant.api.ShopAdminRequests;

import contract.ReceiptContract;

public class MineShopAddAdminPresenter
        extends BasePresenter<ReceiptContract.View2>
        implements ReceiptContract.Presenter {

    /**
     * One instance serves both requests and also supplies convertData and isSign for unpacking
     * their replies.
     */
    private ShopAdminRequests dataConverter = new ShopAdminRequests();

    @Override
    public void printReceipt(List<Integer> ids, int shopId, String name, String phoneNumbers, String email, int role) {
        // When offline, the method shows a toast and returns before showLoading, so the view is
        // left as it was and there is nothing to clear.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        // With no attached view there is nothing to report to, so no request is sent.
        if (null == view)
            return;
        view.showLoading();
        addDisposable(dataConverter.addShopAdmin(ids, shopId, name, phoneNumbers, email, role)
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;
                        // Loading is cleared before any parsing, so it is already hidden if a
                        // later step throws. A non-2xx reply or a missing body stops here and no
                        // message is shown.
                        view.showEmpty();
                        if (r.isSuccessful() && r.body() != null) {
                            // string() reads the whole body in one go, and an OkHttp body can be
                            // consumed only once, so the text is kept in this local.
                            String body = r.body().string();
                            CommonClearEntity<CommonEntity> sitEntity = CommonClearEntity
                                    .fromJson(dataConverter.convertData(body), CommonEntity.class);
                            // The sign check gates every read of the body. When it fails, the
                            // fixed text is shown and resp_code is not looked at.
                            boolean isSuc = dataConverter.isSign(sitEntity.getSign());
                            if (isSuc) {
                                // A parse failure throws inside accept, and RxJava routes it to
                                // the Throwable consumer below.
                                if ("0000".equals(sitEntity.getBody().getResp_code())) {
                                    // Success requires resp_code to be exactly "0000". Because the
                                    // literal comes first in the equals, a null code does not
                                    // throw; it takes the else branch, as a code like "1001"
                                    // would, and the server's resp_message is shown.
                                    view.showReceiptEmpty();
                                } else {
                                    view.showReceiptError(sitEntity.getBody().getResp_message());
                                }
                            } else {
                                view.showReceiptError("校验失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null == view)
                            return;
                        view.showEmpty();
                        // This catches request errors and anything thrown in the reply consumer,
                        // such as a null getBody(). ErrorHandler turns the Throwable into the text
                        // shown.
                        view.showMessage(ErrorHandler.getInstance().describeError(e));
                    }
                })
        );
    }

    /**
     * Follows the same sequence as printReceipt but sends updateShopAdminPermission with adminId
     * and permission. Success here calls showReceiptDone instead of showReceiptEmpty.
     */
    @Override
    public void loadReceipts(int adminId, int permission) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (null == view)
            return;
        view.showLoading();
        addDisposable(dataConverter.updateShopAdminPermission(adminId, permission)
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
                                // Success is the same "0000" resp_code test. Any other code shows
                                // resp_message through showReceiptError.
                                if ("0000".equals(sitEntity.getBody().getResp_code())) {
                                    view.showReceiptDone();
                                } else {
                                    view.showReceiptError(sitEntity.getBody().getResp_message());
                                }
                            } else {
                                view.showReceiptError("校验失败");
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
}
