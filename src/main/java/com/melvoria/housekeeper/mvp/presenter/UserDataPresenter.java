/*
 * Asks the account service for the phone binding of the logged-in user and passes the returned
 * string to showPhoneBindResult. The request parameters come from the cached login data in
 * LoginCache, and request failures are reported through showEmpty and showMessage.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import app.merchant.api.AccountApi;

import app.config.LoginCache;

import contract.PhoneBindContract;

public class UserDataPresenter extends BasePresenter<PhoneBindContract.View2> implements
        PhoneBindContract.Presenter {
    private AccountApi api = new AccountApi();

    @Override
    public void sendPhoneCode() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if (view == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        LoginEntity.DataBean data = LoginCache.getLoginData();
        // Only user type 5 adds loginName and userType. For any other type the map stays empty,
        // and the request is sent with no parameters.
        if(TextUtils.equals(data.getUserType(),"5")){
            map.put("loginName",data.getUsername());
            map.put("userType",data.getUserType());
        }
        addDisposable(api.queryMerchantAccountWith(map).subscribe(response -> {
            if (view != null) {
                if (response.isSuccessful() && response.body() != null) {
                    // The entity is parsed with the raw CommonDataEntity class and its data is
                    // read as a String. When isSuc is false nothing is shown, not even showEmpty.
                    CommonDataEntity<String> entity = GsonUtils.fromJson2(response.body().string(), CommonDataEntity.class);
                    if (entity.isSuc()) {
                        view.showPhoneBindResult(entity.getData());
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
