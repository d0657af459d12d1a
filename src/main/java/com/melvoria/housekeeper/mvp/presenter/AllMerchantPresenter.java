package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.AllMerEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.AllMerchantActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

/*
获取所有门店
 */
public class AllMerchantPresenter extends e_2<AllMerchantActivity> {

    /**
     * Loads every store. The request body holds only the common parameters built from an empty
     * map.
     */
    public void loadAllMerchants(final int pageNum, final int pageSize) {
        HashMap<String, String> map = new HashMap<>();

        e().showWaitDialog();
        ApiClient.getApiService()
                .request("mer/finance/getAllMerchant.do", RequestCommonParams.commonParams(map))
                .compose(h_2.e())
                .compose(h_2.o())
                .subscribe(new a_2<ResponseDatagram>() {
                    // On failure only the dialog is dismissed. handleNetError is not called here,
                    // so no error reaches the screen.
                    @Override
                    protected void a(NetError e) {
                        e().dismissTipDialog();
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            // The whole body is parsed as AllMerEntity, not getData(). The list
                            // then comes from the entity's own getData().
                            AllMerEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), AllMerEntity.class);
                            e().setMerchantList(entity.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
