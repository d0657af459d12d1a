/*
 * Loads merchant contacts and merchant detail through MerchantNoApi for a MerDetailContract.View2.
 * Unlike the sign-checked presenters beside it, this one parses replies straight from the body
 * text with GsonUtils.fromJson2, with no convertData or isSign step. The entity's own isSuc flag
 * decides success. loadMerDetail sends queryMerchantNoDetail and passes ContactsEntity data to
 * showContacts. deleteMer sends queryByMerchantNo and passes MerDetailEntity data to
 * showMerDetail. Neither method calls showLoading, yet both call showEmpty when a reply or error
 * arrives.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.ContactsEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerDetailEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;
import retrofit2.Response;

import contract.MerDetailContract;

import app.merchant.api.MerchantNoApi;

public class MobilePresenter
        extends BasePresenter<MerDetailContract.View2>
        implements MerDetailContract.Presenter {

    /**
     * This one instance builds both requests; its replies are not decoded or sign-checked in this
     * class.
     */
    private MerchantNoApi dataConverter = new MerchantNoApi();

    @Override
    public void loadMerDetail(String merchantNo) {
        // When offline, the method shows a toast and returns, and no request is made.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (null == view)
            return;

        // No loading state is started before this request, unlike most other presenters here.
        addDisposable(dataConverter.queryMerchantNoDetail(merchantNo)
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;

                        // showEmpty runs before parsing. A non-2xx reply or a missing body ends
                        // after it with nothing else shown.
                        view.showEmpty();
                        if (r.isSuccessful() && r.body() != null) {
                            String body = r.body().string();
                            // The raw body text is parsed as it is, with no decoding step. A
                            // malformed body throws into the Throwable consumer.
                            ContactsEntity entity =
                                    GsonUtils.fromJson2(body, ContactsEntity.class);
                            // isSuc comes from the parsed entity. When it is false, the entity's
                            // msg goes to showMerDetailError.
                            if (entity.isSuc()) {
                                view.showContacts(entity.getData());
                            } else {
                                view.showMerDetailError(entity.getMsg());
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
                }));
    }

    /**
     * Sends queryByMerchantNo with merchantNo. On success it passes the parsed MerDetailEntity
     * data to showMerDetail, and otherwise passes msg to showMerDetailError.
     */
    @Override
    public void deleteMer(String merchantNo) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }

        if (null == view)
            return;

        addDisposable(dataConverter.queryByMerchantNo(merchantNo)
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> r) throws Exception {
                        if (null == view)
                            return;

                        view.showEmpty();
                        if (r.isSuccessful() && r.body() != null) {
                            String body = r.body().string();
                            MerDetailEntity entity =
                                    GsonUtils.fromJson2(body, MerDetailEntity.class);
                            if (entity.isSuc()) {
                                view.showMerDetail(entity.getData());
                            } else {
                                view.showMerDetailError(entity.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null == view)
                            return;

                        view.showEmpty();
                        // This catches request errors and exceptions from parsing above, then
                        // shows ErrorHandler's text.
                        view.showMessage(ErrorHandler.getInstance().describeError(e));
                    }
                }));
    }
}
