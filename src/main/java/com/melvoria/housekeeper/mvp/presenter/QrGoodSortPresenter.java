/*
 * Saves a new display order for the products of the QR store in one batch request. The order of
 * the caller's list becomes each product's priority, starting at 1. The store id comes from shared
 * preferences under QR_STORE_ID. The response body is not read, and success only calls
 * onSortSuccess.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrGoodSortActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrGoodSortPresenter extends cn.taldalix.xdroidmvp.mvp.XPresent<QrGoodSortActivity> {
    public void sortProducts(List<QrGoodsBean> sortList) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");

        HashMap<String, Object> map = new HashMap<>();
        List list = new ArrayList();
        for (QrGoodsBean item : sortList) {
            Map data = new HashMap();
            data.put("productId", item.getProductId());
            // Priority is the item's one-based position found by indexOf, so a list [A, B, C]
            // yields 1, 2 and 3. indexOf returns the first element that is equal, so two entries
            // that equals treats as the same both get the first one's priority.
            data.put("productPriority", sortList.indexOf(item) + 1);
            list.add(data);
        }

        map.put("storeId", storeId);
        // productList holds only productId and productPriority pairs; no other product fields are
        // sent.
        map.put("productList", list);

        getV().showWaitDialog();

        // The whole batch goes out in one request, so the server receives every priority together
        // rather than one call per product.
        ApiClient.getApiService().postParamsToUrl("wop/product/batch/modify", RequestCommonParams.mapToJson(map))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrGoodSortPresenter.this.getV().dismissTipDialog();
                        QrGoodSortPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram entity) {
                        QrGoodSortPresenter.this.getV().dismissTipDialog();
                        try {
                            QrGoodSortPresenter.this.getV().onSortSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
