package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.usercenter.UsersActivity;

import java.util.HashMap;

/**
 * Presenter for the users screen.
 */
public class UsersPresenter extends cn.taldalix.xdroidmvp.mvp.e_2<UsersActivity> {

    /**
     * Only username and userType of the chosen entry are sent. No other field of the bean is read,
     * and no other parameters are added here.
     */
    public void selectLoginUser(LoginEntity.DataBean bean) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", bean.getUsername());
        hashMap.put("userType", bean.getUserType());
        e().showWaitDialog();
        ApiClient.getApiService().request("mer/users/selectLoginUser", RequestCommonParams.commonParams(hashMap))
                .compose(h_2.e())
                .compose(h_2.o())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {

                    }

                    @Override
                    protected void a(NetError error) {

                    }
                });
    }
}
