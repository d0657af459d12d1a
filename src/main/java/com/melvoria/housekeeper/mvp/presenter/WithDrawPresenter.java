/*
 * Submits an account withdrawal and calls sendMessage with a phone and key, both through
 * WithdrawRequests, reporting to a RegisterContract.View2. register unwraps a signed envelope with
 * convertData, CommonClearEntity and isSign, then picks a view call by its code. sendRegisterCode
 * parses plain JSON with an isSuc flag. Both check connectivity, then the view, and show loading
 * before subscribing.
 */
package com.melvoria.housekeeper.mvp.presenter;

import app.errors.ErrorHandler;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.model.entities.CommonClearEntity;
import com.melvoria.housekeeper.mvp.model.entities.CommonEntity;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import contract.RegisterContract;

import app.merchant.api.WithdrawRequests;

/**
 * 账户提现
 */
public class WithDrawPresenter extends BasePresenter<RegisterContract.View2> implements
        RegisterContract.Presenter {
    /**
     * One client per presenter; it also supplies convertData and isSign for register.
     */
    private WithdrawRequests api = new WithdrawRequests();

    @Override
    public void register(String phone, String code, String realName, String bankId) {
        if(!NetworkUtils.isConnected()){
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if(view == null){
            return;
        }
        view.showLoading();
        addDisposable(api.submitWithdrawal(phone,code,realName,bankId).subscribe(response ->{
            if(view == null){
                return;
            }
            view.showEmpty();
            // The body string is unwrapped by convertData and parsed into a signed envelope whose
            // payload is a CommonEntity.
            String body = response.body().string();
            CommonClearEntity<CommonEntity> entity = CommonClearEntity
                    .fromJson(api.convertData(body),CommonEntity.class);
            String sign = entity.getSign();
            // With a valid sign, code 0000 passes the server's msg to showRegisterMessage and any
            // other code passes it to showRegisterTip. A bad sign shows the fixed failure text as
            // a tip.
            if(api.isSign(sign)){
                if("0000".equals(entity.getBody().getCode())){
                    view.showRegisterMessage(entity.getBody().getMsg());
                }else{
                    view.showRegisterTip(entity.getBody().getMsg());
                }
            }else{
                view.showRegisterTip("验证失败");
            }
            }, throwable -> {
                if(view == null){
                    return;
                }
                // Request failures clear loading and show the described error through showMessage
                // rather than showRegisterTip.
                view.showEmpty();
                String error = ErrorHandler.getInstance().describeError(throwable);
                view.showMessage(error);
        }));
    }

    @Override
    public void sendRegisterCode(String phone, String key) {
        if(!NetworkUtils.isConnected()){
            ToastHelper.showShort("当前网络不可以使用");
            return;
        }
        if(view == null){
            return;
        }
        view.showLoading();
        addDisposable(api.sendMessage(phone,key).subscribe(response -> {
           if(view != null){
               view.showEmpty();
               if(response.isSuccessful() && response.body() != null){
                    CommonEntity entity = GsonUtils.fromJson2(response.body().string(),
                            CommonEntity.class);
                    // Success here depends on the body parsing to a non-null entity and isSuc.
                    if(entity != null && entity.isSuc()){
                        view.showRegisterSuccess();
                    }else if(entity != null){
                        // Reached when isSuc is false. A null entity skips both branches and
                        // leaves only showEmpty done.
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
}
