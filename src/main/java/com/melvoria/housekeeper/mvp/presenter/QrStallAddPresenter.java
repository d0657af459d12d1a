/*
 * Creates a new stall or reopens an existing one for QrStallAddActivity. Both methods build an
 * Object map that mapToJson turns into the request, bind the stream to the view's lifecycle and
 * clear the wait dialog in each callback. They report back through onAddSuccess or onEditSuccess.
 * Creating a stall reads the first store id from SharedPreferences and the merchant number from
 * the login cache.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrStallAddActivity;

import java.util.HashMap;

import app.config.LoginCache;

public class QrStallAddPresenter extends XPresent<QrStallAddActivity> {
    /**
     * 创建摊位
     */
    public void createStall(String storeName, int shopId, int adminId) {
        getV().showWaitDialog();
        // QR_FIRST_STORE_ID must have been saved earlier; if the key is missing, SPUtils returns
        // its default of -1 and that value is sent as storeId.
        int firstStoreId = SPUtils.getInstance().getInt("QR_FIRST_STORE_ID");
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeName", storeName);
        // The keys differ from the parameter names: shopId goes out under wopStallRelated and
        // adminId under merShopId.
        params.put("wopStallRelated", shopId);
        params.put("storeId", firstStoreId);
        params.put("merShopId", adminId);
        // Login data must exist when this runs; a null getLoginData() throws NullPointerException
        // here, before any request is sent.
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/stall/create", RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            getV().onAddSuccess();
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * 重启摊位
     */
    public void reopenStall(int storeId, String storeName) {
        getV().showWaitDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("storeName", storeName);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/open/stall", RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().dismissTipDialog();
                        getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            // An exception from onEditSuccess is only printed to the stack trace;
                            // unlike createStall, no toast is shown.
                            getV().onEditSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
