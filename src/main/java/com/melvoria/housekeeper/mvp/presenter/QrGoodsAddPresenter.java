/*
 * Creates and edits a product for a QR-order store on behalf of QrGoodsAddActivity. Both methods
 * copy the form values and the store id saved under QR_STORE_ID into one flat map. They send it
 * through RequestCommonParams.mapToJson to wop/product/create or wop/product/modify, tied to the
 * view with bindLifecycle. The response content is not read: a successful reply triggers
 * onAddSuccess or onEditSuccess, and a failure goes to handleNetError after the tip dialog is
 * dismissed.
 */
package com.melvoria.housekeeper.mvp.presenter;

import android.text.TextUtils;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.SpecsBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrGoodsAddActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class QrGoodsAddPresenter extends XPresent<QrGoodsAddActivity> {

    /**
     * Optional values are left out of the request rather than sent empty: productSpecsList when
     * null, unitId when 0, and each purchase limit when null or empty. The price and purchase
     * limits are sent as the strings the caller gives.
     */
    public void addGoods(String productName,
                         int categoryId,
                         String productPrice,
                         int productStatus,
                         String largeIcon,
                         int productStock,
                         List<SpecsBean> productSpecsList,
                         String productDesc,
                         int unitId,
                         String minPurchaseCount,
                         String maxPurchaseCount,
                         int mustProduct,
                         int recommendProduct) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        // 参数
        HashMap<String, Object> param = new HashMap<>();
        param.put("storeId", storeId);
        param.put("productName", productName);
        param.put("categoryId", categoryId);
        param.put("productPrice", productPrice);
        param.put("productStatus", productStatus);
        param.put("largeIcon", largeIcon);
        param.put("productStock", productStock);
        if (productSpecsList != null) {
            param.put("productSpecsList", productSpecsList);
        }
        param.put("productDesc", productDesc);
        // A unitId of 0 is treated as unset, and the key is omitted.
        if (unitId != 0) {
            param.put("unitId", unitId);
        }
        if (!TextUtils.isEmpty(minPurchaseCount)) {
            param.put("minPurchaseCount", minPurchaseCount);
        }
        if (!TextUtils.isEmpty(maxPurchaseCount)) {
            param.put("maxPurchaseCount", maxPurchaseCount);
        }
        param.put("mustProduct", mustProduct);
        param.put("recommendProduct", recommendProduct);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/product/create", RequestCommonParams.mapToJson(param))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrGoodsAddPresenter.this.getV().dismissTipDialog();
                        QrGoodsAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        QrGoodsAddPresenter.this.getV().dismissTipDialog();
                        // The try only guards the view callback. An exception thrown inside
                        // onAddSuccess is printed and reported as the generic system error instead
                        // of escaping the subscriber.
                        try {
                            QrGoodsAddPresenter.this.getV().onAddSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Follows addGoods' rules for optional keys and adds productId to name the product being
     * changed. It posts to wop/product/modify and reports through onEditSuccess.
     */
    public void modifyGoods(int productId, String productName,
                            int categoryId,
                            String productPrice,
                            int productStatus,
                            String largeIcon,
                            int productStock,
                            List<SpecsBean> productSpecsList,
                            String productDesc,
                            int unitId,
                            String minPurchaseCount,
                            String maxPurchaseCount,
                            int mustProduct,
                            int recommendProduct) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        // 参数
        HashMap<String, Object> param = new HashMap<>();
        param.put("storeId", storeId);
        param.put("productId", productId);
        param.put("productName", productName);
        param.put("categoryId", categoryId);
        param.put("productPrice", productPrice);
        param.put("productStatus", productStatus);
        param.put("largeIcon", largeIcon);
        if (productSpecsList != null) {
            param.put("productSpecsList", productSpecsList);
        }
        param.put("productDesc", productDesc);
        if (unitId != 0) {
            param.put("unitId", unitId);
        }
        if (!TextUtils.isEmpty(minPurchaseCount)) {
            param.put("minPurchaseCount", minPurchaseCount);
        }
        if (!TextUtils.isEmpty(maxPurchaseCount)) {
            param.put("maxPurchaseCount", maxPurchaseCount);
        }
        param.put("mustProduct", mustProduct);
        param.put("recommendProduct", recommendProduct);
        getV().showWaitDialog();
        ApiClient.getApiService()
                .postParamsToUrl("wop/product/modify", RequestCommonParams.mapToJson(param))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrGoodsAddPresenter.this.getV().dismissTipDialog();
                        QrGoodsAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseBodyBean) {
                        QrGoodsAddPresenter.this.getV().dismissTipDialog();
                        try {
                            // As in addGoods, an exception from the view's success handler is
                            // printed and shown as the generic system error.
                            QrGoodsAddPresenter.this.getV().onEditSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
