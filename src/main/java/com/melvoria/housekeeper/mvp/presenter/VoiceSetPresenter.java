/*
 * Runs three push-registration requests for an AccountSecurityContract.View2: removing, refreshing
 * and uploading a registration id. None of the methods checks connectivity. Each returns only when
 * no view is attached, then shows loading, and clears it with showEmpty when a reply or error
 * arrives for an attached view. The first two report failures through a follow-up view call, while
 * resetSecurity turns its reply into a boolean state.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonDataEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

import contract.AccountSecurityContract;

import app.merchant.api.PushRegistrationRequests;

public class VoiceSetPresenter extends BasePresenter<AccountSecurityContract.View2> implements
        AccountSecurityContract.Presenter {
    /**
     * Package-private field, so other classes in this package can reach the same client.
     */
    PushRegistrationRequests api = new PushRegistrationRequests();

    @Override
    public void checkAccount(String loginName) {
        if(view == null){
            return;
        }
        view.showLoading();
        addDisposable(api.removeRegId(loginName).subscribe(response -> {
          if(view != null){
              view.showEmpty();
              if(response.isSuccessful() && response.body() != null){
                  CommonEntity entity = GsonUtils.fromJson2(response.body().string(),
                          CommonEntity.class);
                  // A successful reply does nothing beyond showEmpty. Every failure path shows a
                  // message and then calls showSecuritySuccess, including a reply outside the 2xx
                  // range and a thrown error.
                  if(entity.isSuc()){

                  }else{
                      view.showMessage(entity.getMsg());
                      view.showSecuritySuccess();
                  }
              }else{
                  view.showMessage("验证失败");
                  view.showSecuritySuccess();
              }
          }
        },throwable -> {
            if(view == null){
                return;
            }
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
            view.showSecuritySuccess();
        }));
    }

    @Override
    public void sendSecurityCode(String loginName) {
        if(view == null){
            return;
        }
        view.showLoading();
        addDisposable(api.refreshRegId(loginName).subscribe(response -> {
           if(view != null){
               view.showEmpty();
               if(response.isSuccessful() && response.body() != null){
                   CommonEntity entity = GsonUtils.fromJson2(response.body().string(),
                           CommonEntity.class);
                   // Same pattern as checkAccount, but failures end with showSecurityLoading, and
                   // a reply outside the 2xx range, or one with no body, shows nothing.
                   if(entity.isSuc()){

                   }else{
                       view.showMessage(entity.getMsg());
                       view.showSecurityLoading();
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
            view.showSecurityLoading();
        }));
    }

    @Override
    public void resetSecurity(String authCode) {
        if(view == null){
            return;
        }
        view.showLoading();
        addDisposable(api.uploadRegId(authCode).subscribe(response -> {
            if(view != null){
                view.showEmpty();
                if(response.isSuccessful() && response.body() != null){
                    CommonDataEntity<String> entity = GsonUtils.fromJson2(
                            response.body().string(),CommonDataEntity.class);
                    // The body is parsed with the raw CommonDataEntity class, and getData is read
                    // as a String.
                    if(entity.isSuc()){
                        // Data equal to "1" gives true. Any other value, including null, gives
                        // false, since TextUtils.equals accepts null.
                        view.showSecurityState(TextUtils.equals(entity.getData(),"1"));
                    }else{
                        view.showMessage(entity.getMsg());
                    }
                }
            }
        },throwable -> {
            if(view == null){
                return;
            }
            // Request failures show only a message here, with no follow-up call as in the other
            // two methods.
            view.showEmpty();
            String error = ErrorHandler.getInstance().describeError(throwable);
            view.showMessage(error);
        }));
    }
}
