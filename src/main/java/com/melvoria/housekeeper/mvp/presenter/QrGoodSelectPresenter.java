/*
 * Sends batch product changes for the QR ordering store: one call sets a status on each selected
 * product, one sets its recommend flag, and one deletes the selected products. Every call reads
 * the store id saved under QR_STORE_ID, builds a map, sends it through mapToJson, and composes the
 * view's bindLifecycle into the request. Success calls onModifySuccess or onDeleteSuccess on the
 * view; failure closes the wait dialog and passes the error to handleNetError.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrGoodSelectActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrGoodSelectPresenter extends XPresent<QrGoodSelectActivity> {

    /**
     * Applies one status to every product in goods. For ids 7 and 9 with status 1, productList is
     * [{productId:7, productStatus:1}, {productId:9, productStatus:1}]. An empty list still sends
     * a request with an empty productList.
     */
    public void updateProductStatus(List<QrGoodsBean> goods, int status) {
        // The store id comes from stored preferences rather than a parameter, so it has to be
        // saved under QR_STORE_ID before any of these calls; when the key is absent SPUtils
        // returns its default int.
        int storeID = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> requestBody = new HashMap<>();
        List<Map<String,Object>> productList = new ArrayList<>();
        for (QrGoodsBean goodsBean : goods) {
            Map<String, Object> params = new HashMap<>();
            params.put("productId", goodsBean.getProductId());
            params.put("productStatus", status);
            productList.add(params);
        }
        requestBody.put("storeId", storeID);
        requestBody.put("productList", productList);

        // The wait dialog is opened before subscribing and closed first in both callbacks.
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/product/batch/modify",
                        RequestCommonParams.mapToJson(requestBody))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        // The try covers only the view callback: an exception from onModifySuccess
                        // is printed and reported as a system error toast.
                        try {
                            getV().onModifySuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Same request and endpoint as updateProductStatus, but each entry carries recommendProduct
     * set to i instead of productStatus; for example i = 1 on ids 7 and 9 sends [{productId:7,
     * recommendProduct:1}, {productId:9, recommendProduct:1}].
     */
    public void updateRecommendProduct(List<QrGoodsBean> goods, int i) {
        int storeID = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> requestBody = new HashMap<>();
        List<Map<String,Object>> productList = new ArrayList<>();
        for (QrGoodsBean goodsBean : goods) {
            Map<String, Object> params = new HashMap<>();
            params.put("productId", goodsBean.getProductId());
            params.put("recommendProduct", i);
            productList.add(params);
        }
        requestBody.put("storeId", storeID);
        requestBody.put("productList", productList);

        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/product/batch/modify",
                        RequestCommonParams.mapToJson(requestBody))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            getV().onModifySuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Deletes the given products in one request. Unlike the modify calls, the body holds a flat
     * productIdList, for example {storeId:..., productIdList:[7, 9]}, and success calls
     * onDeleteSuccess.
     */
    public void deleteProducts(List<QrGoodsBean> goods) {
        int storeID = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> requestBody = new HashMap<>();
        List<Integer> productIdList = new ArrayList<>();
        for (QrGoodsBean goodsBean : goods) {
            productIdList.add(goodsBean.getProductId());
        }
        requestBody.put("storeId", storeID);
        requestBody.put("productIdList", productIdList);

        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/product/delete",
                        RequestCommonParams.mapToJson(requestBody))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().dismissTipDialog();
                        getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        getV().dismissTipDialog();
                        try {
                            getV().onDeleteSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
