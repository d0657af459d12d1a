/*
 * Serves the shop admin list screen: binding devices to a shop and fetching a page of shop
 * administrators. Each method sends string parameters through RequestCommonParams.commonParams to
 * its endpoint and reports back through the view. A binding ends with onEditShopSuccess, and a
 * query ends with onAdminListLoaded and the parsed page. Failures dismiss the dialog and pass the
 * NetError to handleNetError.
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
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.ShopAdminListActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

public class ShopAdminPresenter extends XPresent<ShopAdminListActivity> {

    /**
     * All four values are sent as given. sns is passed as one string, without splitting or
     * checking.
     */
    public void bindDeviceToShop(String merchantNo, String shopName,
                                 String shopCode, String sns) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("merchantNo", merchantNo);
        map.put("shopName", shopName);
        map.put("shopCode", shopCode);
        map.put("sns", sns);

        getV().showWaitDialog();

        ApiClient.getApiService()
                .postParamsToUrl("mer/device/deviceBindShop.do", RequestCommonParams.commonParams(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        ShopAdminPresenter.this.getV().dismissTipDialog();
                        ShopAdminPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        ShopAdminPresenter.this.getV().dismissTipDialog();

                        // The response body is not read. Any exception from onEditShopSuccess
                        // becomes the generic system-error toast and is not logged.
                        try {
                            ShopAdminPresenter.this.getV().onEditShopSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Mind the key mapping: shopId is sent as shopCode and merchantId is sent as shopId.
     * currentPage goes out as pageNum, with a fixed page size of 10.
     */
    public void loadShopAdmins(String currentPage, String loginName,
                               String shopId, String merchantId) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", currentPage);
        map.put("pageSize", "10");
        map.put("loginName", loginName);
        map.put("shopCode", shopId);
        map.put("shopId", merchantId);

        getV().showWaitDialog();

        ApiClient.getApiService()
                .postParamsToUrl("mer/shopManager/getShopAdminList.do", RequestCommonParams.commonParams(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        ShopAdminPresenter.this.getV().dismissTipDialog();
                        ShopAdminPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        ShopAdminPresenter.this.getV().dismissTipDialog();

                        try {
                            // The whole body, not just its data field, is parsed into
                            // MineShopAdminEntity, and its getData result goes to the view. A
                            // parse failure shows the system-error toast without logging.
                            MineShopAdminEntity shopAdminList = GsonUtils.fromObject(responseDatagram.getBody(), MineShopAdminEntity.class);
                            ShopAdminPresenter.this.getV().onAdminListLoaded(shopAdminList.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
