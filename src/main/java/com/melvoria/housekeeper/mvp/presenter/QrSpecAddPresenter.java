/*
 * Sends product specification changes as JSON bodies built with RequestCommonParams.mapToJson, not
 * the form-style commonParams. createSpecs and modifySpecs expand one shared type name, choice
 * type and product id into one entry per SpecsBean, while deleteSpecs sends the collected spec
 * ids. Delete and modify read the store id from SPUtils under QR_STORE_ID, so they use whatever id
 * was last saved there. Each call shows the wait dialog, dismisses it in both callbacks and
 * reports success through a view callback without reading the response body.
 */
package com.melvoria.housekeeper.mvp.presenter;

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
import com.melvoria.housekeeper.ui.activity.qrorder.QrSpecAddActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrSpecAddPresenter extends XPresent<QrSpecAddActivity> {

    /**
     * Every SpecsBean becomes its own map that repeats the shared fields. For example, type "Size"
     * with beans Small and Large gives two entries that differ only in specsDesc and specsPrice.
     * No store id is sent here, and an empty list still posts an empty productSpecsList.
     */
    public void createSpecs(String specsTypeName, int specsChoiceType, int productId, List<SpecsBean> specsBeans) {

        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> productSpecsList = new ArrayList<>();
        for (SpecsBean bean : specsBeans) {
            Map<String, Object> productSpecs = new HashMap<>();
            productSpecs.put("specsTypeName", specsTypeName);
            productSpecs.put("specsChoiceType", specsChoiceType);
            productSpecs.put("productId", productId);
            productSpecs.put("specsDesc", bean.getSpecsDesc());
            productSpecs.put("specsPrice", bean.getSpecsPrice());
            productSpecsList.add(productSpecs);
        }
        params.put("productSpecsList", productSpecsList);

        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("wop/product/specs/create", RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrSpecAddPresenter.this.getV().dismissTipDialog();
                        QrSpecAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        QrSpecAddPresenter.this.getV().dismissTipDialog();

                        try {
                            // The response body is not checked; reaching onNext alone counts as
                            // success.
                            QrSpecAddPresenter.this.getV().onAddSuccess();
                        } catch (Exception e) {
                            // Only an exception from the view callback lands here. It is printed
                            // and reported with the generic toast.
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Deletes by id: each bean's specsId goes into specsIdList together with the saved store id.
     * position is not sent; it only tells removeSpec which row to drop once the server has
     * answered.
     */
    public void deleteSpecs(int position, List<SpecsBean> specsBeans) {
        // Read at call time from SharedPreferences through SPUtils.
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        Map<String, Object> params = new HashMap<>();

        List<Integer> ids = new ArrayList<>();
        for (SpecsBean specsBean : specsBeans) {
            ids.add(specsBean.getSpecsId());
        }

        params.put("storeId", storeId);
        params.put("specsIdList", ids);

        getV().showWaitDialog();

        ApiClient
                .getApiService()
                .postParamsToUrl("wop/product/specs/delete", RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrSpecAddPresenter.this.getV().dismissTipDialog();
                        QrSpecAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        QrSpecAddPresenter.this.getV().dismissTipDialog();

                        try {
                            QrSpecAddPresenter.this.getV().removeSpec(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }

    /**
     * Sends the whole edited set in one batch. Each bean becomes an entry that carries the store
     * id along with the shared type fields.
     */
    public void modifySpecs(String specsTypeName, int specsChoiceType, int productId, List<SpecsBean> specsBeans) {
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> productSpecsVOList = new ArrayList<>();
        for (SpecsBean bean : specsBeans) {
            Map<String, Object> productSpec = new HashMap<>();
            // specs without an id are new ones
            if (bean.getSpecsId() != 0) {
                // Example: beans with ids 12 and 0 give one entry with specsId 12 and one entry
                // with no specsId key at all.
                productSpec.put("specsId", bean.getSpecsId());
            }
            productSpec.put("storeId", storeId);
            productSpec.put("specsTypeName", specsTypeName);
            productSpec.put("specsChoiceType", specsChoiceType);
            productSpec.put("productId", productId);
            productSpec.put("specsDesc", bean.getSpecsDesc());
            productSpec.put("specsPrice", bean.getSpecsPrice());
            productSpecsVOList.add(productSpec);
        }
        params.put("productSpecsVOList", productSpecsVOList);
        getV().showWaitDialog();
        ApiClient
                .getApiService()
                .postParamsToUrl("wop/product/specs/batch/modify", RequestCommonParams.mapToJson(params))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError error) {
                        QrSpecAddPresenter.this.getV().dismissTipDialog();
                        QrSpecAddPresenter.this.getV().handleNetError(error);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseDatagram) {
                        QrSpecAddPresenter.this.getV().dismissTipDialog();

                        try {
                            // onEditSuccess is called for every onNext, and the body is not read.
                            QrSpecAddPresenter.this.getV().onEditSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });
    }
}
