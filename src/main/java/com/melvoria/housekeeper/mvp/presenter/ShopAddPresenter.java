/*
 * Drives the shop add/edit screen by sending shop, device, fittings and admin requests to the
 * merchant back end. Each public method puts its arguments into a string map, wraps the map with
 * RequestCommonParams.commonParams and posts it to one endpoint through ApiClient's shared
 * service. Every call runs the same way: show the wait dialog, then pass the Rx chain through the
 * API transformer, the scheduler and the view's lifecycle binding. When the request ends, the
 * dialog is dismissed and the view gets either the NetError or, for the loaders, the body parsed
 * with GsonUtils. The device-list query also reads LoginCache to decide which user fields to send.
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
import com.melvoria.housekeeper.mvp.model.entities.Device;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.mvp.model.entities.ModifyShopEntity;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.mine.ShopAddNewActivity;
import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;

import app.config.LoginCache;

/**
 * 创建店铺
 */

public class ShopAddPresenter extends XPresent<ShopAddNewActivity> {
    /**
     * 商铺添加/编辑：加载店铺信息
     */
    public void loadShopForEdit(String shopCode) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("shop_code", shopCode);
        getV().showWaitDialog();

        // shop_code is put without an emptiness check, unlike the optional fields in the search
        // methods, so whatever shopCode holds is sent.
        ApiClient.getApiService().postParamsToUrl("mer/mershop/toShopEdit.do", RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().<ResponseDatagram>bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    // The failure path dismisses the dialog before handing the error to the view,
                    // so the dialog closes however the request ends.
                    @Override
                    protected void onFail(NetError error) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        ShopAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        // The try covers both parsing and the view callback. A body that does not
                        // fit ModifyShopEntity or an exception inside onShopDevicesLoaded ends in
                        // the generic system-error toast, and nothing is passed to handleNetError.
                        try {
                            ModifyShopEntity result = GsonUtils.fromObject(datagram.getBody(), ModifyShopEntity.class);
                            ShopAddPresenter.this.getV().onShopDevicesLoaded(result.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 商铺编辑：添加设备
     */
    public void bindDevice(String merchantNo, String shopName, String bindShopCode, String sn) {
        // bindFittings below differs from this method only in its endpoint; both report back
        // through onEditShopSuccess.
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantNo", merchantNo);
        map.put("shopName", shopName);
        map.put("shopCode", bindShopCode);
        // The sn string is sent unchanged under the key sns, so any joining of several serial
        // numbers is up to the caller.
        map.put("sns", sn);

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/deviceBindShop.do", RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().<ResponseDatagram>bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        ShopAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram response) {
                        // The response body is never read here. Reaching onNext, after the API
                        // transformer has let the datagram through, is treated as a successful
                        // bind.
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        try {
                            ShopAddPresenter.this.getV().onEditShopSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 商铺编辑：添加配件
     */
    public void bindFittings(String merchantNo, String shopName, String bindShopCode, String sn) {
        getV().showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantNo", merchantNo);
        map.put("shopName", shopName);
        map.put("shopCode", bindShopCode);
        map.put("sns", sn);

        getV().showWaitDialog();
        // It uses the same four fields as bindDevice but a different endpoint. Success goes
        // through the same onEditShopSuccess callback, so the view gets the same callback after a
        // device bind and a fittings bind.
        ApiClient.getApiService().postParamsToUrl("mer/device/fittingsBindShop.do", RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().<ResponseDatagram>bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        ShopAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram response) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        try {
                            ShopAddPresenter.this.getV().onEditShopSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 加载设备列表
     */
    public void loadDeviceList(String pageNum, String snArr, String shopCode, String deviceType) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum);
        // The page size is fixed at ten, so pageNum counts pages of ten items. For example,
        // pageNum "3" asks for items 21 to 30.
        map.put("pageSize", "10");
        map.put("deviceType", deviceType);
        // TextUtils.isEmpty treats null and "" alike, so a query with no shop leaves out the
        // shop_code key entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(shopCode)) {
            map.put("shop_code", shopCode);
        }

        // Only a login of user type "5" adds the shopCodes field, which is read straight from the
        // cached login data.
        if(TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")) {
            map.put("shopCodes", LoginCache.getLoginData().getShopCodes());
        }
        // The cached type is translated into the request's userType: "1" is sent as "1", "4" as
        // "4" and "5" as "2". Any other value, including null, sends no userType key. For example,
        // a type "5" login sends shopCodes plus userType "2".
        String userType = LoginCache.getLoginData().getUserType();
        if("1".equals(userType)){
            map.put("userType", "1");
        }else if("4".equals(userType)){
            map.put("userType", "4");
        }else if("5".equals(userType)){
            map.put("userType", "2");
        }

        ApiClient.getApiService().postParamsToUrl("mer/device/getDeviceListNew.do", RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().<ResponseDatagram>bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        ShopAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        try {
                            // The body is parsed as Device and its data handed to
                            // onDeviceListLoaded. The two search methods use the same callback, so
                            // the view handles all three result lists the same way.
                            Device result = GsonUtils.fromObject(datagram.getBody(), Device.class);
                            ShopAddPresenter.this.getV().onDeviceListLoaded(result.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 店铺管理员
     */
    public void loadShopAdminList(String pageNum, String userType, String queryType, String shopCode) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", "10");
        // The arguments are placed by position, not by name: userType goes out as loginName,
        // queryType as shopCode and shopCode as shopId. Callers must pass values in that
        // positional sense.
        map.put("loginName", userType);
        map.put("shopCode", queryType);
        map.put("shopId", shopCode);
        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/shopManager/getShopAdminList.do", RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().<ResponseDatagram>bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        ShopAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        try {
                            // The body is parsed as MineShopAdminEntity and its data passed to
                            // onAdminListLoaded. A parse failure falls into the same system-error
                            // toast as the other loaders.
                            MineShopAdminEntity result = GsonUtils.fromObject(datagram.getBody(), MineShopAdminEntity.class);
                            ShopAddPresenter.this.getV().onAdminListLoaded(result.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 开通分店
     */
    public void openSubShop(String shopName, String snArr, String fittingsSnArr) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        // shop_name is always put, while the device and fittings serial lists are added only when
        // non-empty. For example, openSubShop("A", "", "X1") sends shop_name and fittingsSnArr but
        // no sn_arr.
        map.put("shop_name", shopName);
        if (!TextUtils.isEmpty(snArr)) {
            map.put("sn_arr", snArr);
        }
        if (!TextUtils.isEmpty(fittingsSnArr)) {
            map.put("fittingsSnArr", fittingsSnArr);
        }

        getV().showWaitDialog();

        ApiClient.getApiService().postParamsToUrl("mer/mershop/openSubShop.do", RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().<ResponseDatagram>bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        ShopAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram response) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        try {
                            // Opening a sub-shop reports success through the same
                            // onEditShopSuccess callback as the two bind calls.
                            ShopAddPresenter.this.getV().onEditShopSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 设备：查询设备
     */
    public void searchBindDevice(String pageNum, String deviceNum, String type, String shopCode, String deviceType) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", "10");
        // queryType and deviceType are always sent, even when null. sn and shop_code are added
        // only when they are non-empty, so a search with no number and no shop filters only by
        // type and page.
        map.put("queryType", type);
        map.put("deviceType", deviceType);

        if (!TextUtils.isEmpty(deviceNum)) {
            map.put("sn", deviceNum);
        }
        if (!TextUtils.isEmpty(shopCode)) {
            map.put("shop_code", shopCode);
        }

        getV().showWaitDialog();
        ApiClient.getApiService().postParamsToUrl("mer/device/searchBindDevice.do", RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().<ResponseDatagram>bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        ShopAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        try {
                            Device result = GsonUtils.fromObject(datagram.getBody(), Device.class);
                            ShopAddPresenter.this.getV().onDeviceListLoaded(result.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 配件：查询设备
     */
    public void searchBindFittings(String pageNum, String deviceNum, String type, String shopCode, String deviceType) {
        getV().showWaitDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", "10");
        map.put("queryType", type);
        map.put("deviceType", deviceType);

        if (!TextUtils.isEmpty(deviceNum)) {
            map.put("sn", deviceNum);
        }
        if (!TextUtils.isEmpty(shopCode)) {
            map.put("shop_code", shopCode);
        }

        getV().showWaitDialog();
        // This builds the same map as searchBindDevice but posts to the fittings endpoint. Its
        // results also arrive through onDeviceListLoaded as a Device list.
        ApiClient.getApiService().postParamsToUrl("mer/device/searchBindFittings.do", RequestCommonParams.commonParams(map))
                .compose(XApi.<ResponseDatagram>getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().<ResponseDatagram>bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        ShopAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram datagram) {
                        ShopAddPresenter.this.getV().dismissTipDialog();
                        try {
                            Device result = GsonUtils.fromObject(datagram.getBody(), Device.class);
                            ShopAddPresenter.this.getV().onDeviceListLoaded(result.getData());
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }
}
