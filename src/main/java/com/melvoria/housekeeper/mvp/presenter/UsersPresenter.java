/*
 * Sends the username and user type of a chosen LoginEntity.DataBean to the select-login-user
 * endpoint. Both callbacks are empty, so the response and any failure are discarded inside this
 * presenter.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.usercenter.UsersActivity;

import java.util.HashMap;

public class UsersPresenter extends XPresent<UsersActivity> {

    public void selectLoginUser(LoginEntity.DataBean bean) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", bean.getUsername());
        hashMap.put("userType", bean.getUserType());
        getV().showWaitDialog();
        // Unlike the other presenters here, this chain is not composed with the view's
        // bindLifecycle. Its parameters go through commonParams as a String map.
        ApiClient.getApiService().postParamsToUrl("mer/users/selectLoginUser", RequestCommonParams.commonParams(hashMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {

                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }
}
