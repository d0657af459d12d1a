package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.mvp.model.entities.MineShopNewEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.MineShopNewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.LoginCache;

public class MineShopPresenter2 extends e_2<MineShopNewActivity> {

    /**
     * Closes one shop by id. A response reaching onNext triggers onShopChanged without its body
     * being read.
     */
    public void closeShop(String shopId) {
        e().showWaitDialog();
        Map<String, String> params = new HashMap<>();

        params.put("shop_id", shopId);

        e().showWaitDialog();
        ApiClient
                .getApiService()
                .post("mer/mershop/closeShop.do", RequestCommonParams.commonParams(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        MineShopPresenter2.this.e().dismissTipDialog();

                        MineShopPresenter2.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        // Dismissed before the view callback, so the dialog closes even if
                        // onShopChanged throws.
                        MineShopPresenter2.this.e().dismissTipDialog();

                        try {
                            MineShopPresenter2.this.e().onShopChanged();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }

    /**
     * Page size is fixed at 10 and pageNum comes from the caller; this class keeps no paging
     * state.
     */
    public void loadMineShopList(int pageNum) {
        e().showWaitDialog();
        Map<String, String> params = new HashMap<>();

        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "10");
        // user type "5" only sees its own shops
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            params.put("shopCodes", LoginCache.getLoginData().getShopCodes());
        }
        ApiClient
                .getApiService()
                .post("mer/mershop/myShopListNew.do", RequestCommonParams.commonParams(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {

                        MineShopPresenter2.this.e().dismissTipDialog();
                        MineShopPresenter2.this.e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        MineShopPresenter2.this.e().dismissTipDialog();

                        try {
                            // Only the data field is passed on; a parse failure shows the system
                            // error toast instead.
                            MineShopNewEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), MineShopNewEntity.class);
                            MineShopPresenter2.this.e().showShopList(entity.getData());
                            // Reached only when parsing and showShopList both succeed, so a failed
                            // page never triggers nextPage.
                            MineShopPresenter2.this.e().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
