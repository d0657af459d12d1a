package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.e_2;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.a_2;
import cn.taldalix.xdroidmvp.net.h_2;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrStallAddActivity;

import java.util.HashMap;

import app.config.LoginCache;

/**
 * Creates new stalls and reopens existing ones.
 */
public class QrStallAddPresenter extends e_2<QrStallAddActivity> {
    /**
     * 创建摊位
     */
    public void createStall(String storeName, int shopId, int adminId) {
        e().showWaitDialog();
        // SPUtils.getInt returns -1 when the key was never stored, and that value would be sent as
        // storeId.
        int firstStoreId = SPUtils.getInstance().getInt("QR_FIRST_STORE_ID");
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeName", storeName);
        // The keys do not match the argument names: shopId goes as wopStallRelated and adminId as
        // merShopId.
        params.put("wopStallRelated", shopId);
        params.put("storeId", firstStoreId);
        params.put("merShopId", adminId);
        // A cached login is required, because getLoginData() is not null-checked.
        params.put("merchantNo", LoginCache.getLoginData().getMerchantNo());
        e().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/stall/create", RequestCommonParams.mapToJson(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        e().dismissTipDialog();
                        e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            e().onAddSuccess();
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
        e().showWaitDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("storeName", storeName);
        e().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/store/open/stall", RequestCommonParams.mapToJson(params))
                .compose(h_2.e())
                .compose(h_2.o())
                .compose(e().bindLifecycle())
                .subscribe(new a_2<ResponseDatagram>() {
                    @Override
                    protected void a(NetError error) {
                        e().dismissTipDialog();
                        e().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        e().dismissTipDialog();
                        try {
                            e().onEditSuccess();
                        } catch (Exception e) {
                            // A failure in onEditSuccess is only logged.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
