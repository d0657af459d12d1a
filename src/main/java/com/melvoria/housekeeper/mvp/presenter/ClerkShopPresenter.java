package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.AllShopEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.home.ClerkShopActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.LoginCache;

/**
 * Loads the shops available to one shop admin of the logged-in merchant.
 */
public class ClerkShopPresenter extends e_2<ClerkShopActivity> {
    public void loadAdminShop(int adminType, int shopAdminId) {
        e().showWaitDialog();
        Map<String, String> params = new HashMap<>();

        // Both ints go out as decimal strings; for example, adminType 2 becomes "2".
        params.put("adminType", "" + adminType);
        params.put("shopAdminId", "" + shopAdminId);
        // The merchant number comes from the login cache, not from the caller.
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        e().showWaitDialog();
        ApiClient
                .getApiService()
                .post("mer/shopManager/getAdminShopInfo", RequestCommonParams.commonParams(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {

                        ClerkShopPresenter.this.e().dismissTipDialog();
                        ClerkShopPresenter.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        ClerkShopPresenter.this.e().dismissTipDialog();

                        try {

                            // Parsed from getData() directly, not from getBody() as in the other
                            // presenters.
                            AllShopEntity entity = GsonUtils.fromObject(responseDatagram.getData(), AllShopEntity.class);

                            // This call is inside the try, so an exception from updateShopList
                            // also ends in the system error toast.
                            ClerkShopPresenter.this.e().updateShopList(entity);

                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
