/*
 * Backs the shop list screen with two requests: closing one shop and loading a page of shops. Both
 * show the wait dialog, dismiss it in either callback and send network failures to the view's
 * handleNetError. The page number is supplied by the caller. After a page has been shown,
 * loadMineShopList calls the view's nextPage, so the paging position lives in the view, not here.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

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

public class MineShopPresenter2 extends XPresent<MineShopNewActivity> {

    /**
     * Posts only shop_id. The response body is not read, and any reply that reaches onNext
     * triggers onShopChanged.
     */
    public void closeShop(String shopId) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();

        params.put("shop_id", shopId);

        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("mer/mershop/closeShop.do", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        MineShopPresenter2.this.getV().dismissTipDialog();

                        MineShopPresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        MineShopPresenter2.this.getV().dismissTipDialog();

                        try {
                            MineShopPresenter2.this.getV().onShopChanged();
                        } catch (Exception e) {
                            // Since nothing is parsed, only an exception thrown by onShopChanged
                            // reaches this toast.
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });

    }

    /**
     * pageSize is fixed at 10, and pageNum is sent as given, so 3 becomes "3".
     */
    public void loadMineShopList(int pageNum) {
        getV().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();

        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "10");
        // user type "5" only sees its own shops
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            // shopCodes is copied as is from the cached login data; other user types send no
            // shopCodes at all.
            params.put("shopCodes", LoginCache.getLoginData().getShopCodes());
        }
        ApiClient
                .getApiService()
                .postParamsToUrl("mer/mershop/myShopListNew.do", RequestCommonParams.commonParams(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {

                        MineShopPresenter2.this.getV().dismissTipDialog();
                        MineShopPresenter2.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        MineShopPresenter2.this.getV().dismissTipDialog();

                        try {
                            MineShopNewEntity entity = GsonUtils.fromObject(responseDatagram.getBody(), MineShopNewEntity.class);
                            MineShopPresenter2.this.getV().showShopList(entity.getData());
                            // nextPage runs only after showShopList returns normally. A parse
                            // error skips both calls and shows the toast without calling nextPage.
                            MineShopPresenter2.this.getV().nextPage();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
