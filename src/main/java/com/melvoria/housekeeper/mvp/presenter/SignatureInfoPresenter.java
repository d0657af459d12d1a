/*
 * Fetches three merchant records and hands each to a RateContract.View2: an identifier string, a
 * signature record and a rate record. Each method bails out when offline or with no view attached,
 * subscribes to one MerchantDataApi call, and registers the subscription with addDisposable. On a
 * reply with a view attached it calls showEmpty, then shows either the data or a message. The
 * first two methods parse plain JSON with an isSuc flag. submitSignature instead unwraps a signed
 * envelope and checks its sign and a response code first.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.RateEntity;
import com.melvoria.housekeeper.mvp.model.entities.SignatureEntity;
import com.melvoria.housekeeper.mvp.model.entities.UuidEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.merchant.api.MerchantDataApi;

import contract.RateContract;

public class SignatureInfoPresenter extends BasePresenter<RateContract.View2> implements
        RateContract.Presenter {
    /**
     * One request client per presenter instance, shared by all three methods.
     */
    private MerchantDataApi api = new MerchantDataApi();

    /**
     * 获取唯一标识码
     */
    @Override
    public void loadRate() {
        // Connectivity is tested before the view, so when offline the toast appears even with no
        // view attached, and showEmpty is not called.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        // The reply arrives asynchronously, so view is tested again inside both callbacks rather
        // than relying on the earlier check.
        addDisposable(api.queryAllConfig().subscribe(response -> {
            if (view != null) {
                view.showEmpty();
                if (response.isSuccessful() && response.body() != null) {
                    // A successful HTTP reply can still carry a failure, and isSuc decides between
                    // the identifier and the server's message. A reply outside the 2xx range, or
                    // one with no body, ends after showEmpty with nothing shown.
                    UuidEntity uuidEntity = GsonUtils.fromJson2(response.body().string(),
                            UuidEntity.class);
                    if (uuidEntity.isSuc()) {
                        view.showUuid(uuidEntity.getData().getUuid());
                    } else {
                        view.showMessage(uuidEntity.getMsg());
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }

    @Override
    public void loadSignature() {
        if (view == null) {
            return;
        }
        // Here the view is tested first, so the offline branch can still call showEmpty on it.
        if(!NetworkUtils.isConnected()){
            ToastHelper.showShort("当前网络不可以使用");
            view.showEmpty();
            return;
        }
        addDisposable(api.queryMerchantProfile().subscribe(response -> {
            if(view != null){
                view.showEmpty();
                if(response.isSuccessful() && response.body() != null){
                    SignatureEntity entity = GsonUtils.fromJson2(response.body()
                            .string(),SignatureEntity.class);
                    if(entity.isSuc()){
                        view.showSignature(entity.getData());
                    }else{
                        view.showMessage(entity.getMsg());
                    }
                }
            }
        },throwable -> {
            if(view == null){
                return;
            }
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }

    @Override
    public void submitSignature() {
        if (view == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            view.showEmpty();
            return;
        }
        // This calls queryAccountInfo and reports through showRate. convertData turns the raw body into
        // the JSON that CommonClearEntity parses.
        addDisposable(api.queryAccountInfo().subscribe(response -> {
            if (view != null) {
                view.showEmpty();
                if (response.isSuccessful() && response.body() != null) {
                    String body = response.body().string();
                    CommonClearEntity<RateEntity.DataBean> dataEntity = CommonClearEntity.fromJson(
                            api.convertData(body),RateEntity.DataBean.class);
                    if(dataEntity != null){
                        String sign = dataEntity.getSign();
                        // The sign is checked before the body is read. If the check fails, the
                        // fixed failure text is shown and resp_code is never looked at.
                        if(api.isSign(sign)){
                            // Only the literal code 0000 counts as success; any other code,
                            // including null, shows resp_message. A null dataEntity falls through
                            // with only showEmpty done.
                            if("0000".equals(dataEntity.getBody().getResp_code())){
                                view.showRate(dataEntity.getBody().getData());
                            }else {
                                view.showMessage(dataEntity.getBody().getResp_message());
                            }
                        }else{
                            view.showMessage("验证失败");
                        }
                    }
                }
            }
        }, throwable -> {
            if (view == null) {
                return;
            }
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }
}
