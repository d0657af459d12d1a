/*
 * Loads the shops tied to an administrator. loadAdminShop posts the admin type and id together
 * with the logged-in merchant number, parses the body as AllShopEntity and passes it to the view's
 * updateShopList, dismissing the tip dialog on either outcome.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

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

public class ClerkShopPresenter extends XPresent<ClerkShopActivity> {
    /**
     * The int arguments are sent as decimal strings, so adminType 2 and shopAdminId 37 become "2"
     * and "37". merchantNo is read from LoginCache at call time.
     */
    public void loadAdminShop(int adminType, int shopAdminId) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();

        params.put("adminType", "" + adminType);
        params.put("shopAdminId", "" + shopAdminId);
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("mer/shopManager/getAdminShopInfo", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {

                        // Network and server errors close the dialog and are left to the view's
                        // handleNetError.
                        ClerkShopPresenter.this.getV().dismissTipDialog();
                        ClerkShopPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        ClerkShopPresenter.this.getV().dismissTipDialog();

                        try {

                            // The body is the shop list's envelope {resp_code, data: [shop]}.
                            AllShopEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), AllShopEntity.class);

                            ClerkShopPresenter.this.getV().updateShopList(entity);

                        } catch (Exception e) {
                            // A body that does not parse, or an exception thrown by
                            // updateShopList, is reported only through the generic system-error
                            // toast.
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
