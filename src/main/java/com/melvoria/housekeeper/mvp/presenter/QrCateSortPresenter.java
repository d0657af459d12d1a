/*
 * Saves a new display order for QR-menu product categories. The view supplies the categories in
 * their new order. The presenter turns each list position into a priority and posts the batch,
 * with the store id, as a JSON body. Success or failure is reported back to the QrCateSortActivity
 * view.
 */
package com.melvoria.housekeeper.mvp.presenter;

import cn.taldalix.xdroidmvp.mvp.XPresent;
import cn.taldalix.xdroidmvp.net.NetError;
import cn.taldalix.xdroidmvp.net.ApiSubscriber;
import cn.taldalix.xdroidmvp.net.XApi;

import com.blankj.utilcode.util.SPUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.base.RequestCommonParams;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.ui.activity.qrorder.QrCateSortActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrCateSortPresenter extends XPresent<QrCateSortActivity> {


    /**
     * 提交排序结果
     */
    public void saveCategoryOrder(List<QrGoodsCategoryBean> categories) {
        // The store id is read from SPUtils under QR_STORE_ID and sent alongside every entry.
        int storeId = SPUtils.getInstance().getInt("QR_STORE_ID");
        HashMap<String, Object> jsonMap = new HashMap<>();


        List<Map<String, Object>> items = new ArrayList<>();
        for (QrGoodsCategoryBean modelCategory : categories) {
            Map<String, Object> map = new HashMap<>();
            map.put("categoryId", modelCategory.getCategoryId());
            // The priority is the 1-based position found by indexOf, so a list [A, B, C] is sent
            // as priorities 1, 2 and 3.
            map.put("categoryPriority", categories.indexOf(modelCategory) + 1);
            items.add(map);
        }

        jsonMap.put("storeId", storeId);
        jsonMap.put("productCategoryList", items);
        getV().showWaitDialog();
        // Unlike the form-style posts elsewhere, this request is built with mapToJson, which
        // allows the nested list of category maps to be sent.
        ApiClient.getApiService().postParamsToUrl("wop/product/category/batch/modify", RequestCommonParams.mapToJson(jsonMap))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<ResponseDatagram>() {
                    @Override
                    protected void onFail(NetError e) {
                        QrCateSortPresenter.this.getV().dismissTipDialog();
                        QrCateSortPresenter.this.getV().handleNetError(e);
                    }

                    @Override
                    public void onNext(ResponseDatagram responseData) {
                        QrCateSortPresenter.this.getV().dismissTipDialog();
                        try {
                            // An exception from onSaveSuccess is printed and shown as a generic
                            // system-error toast.
                            QrCateSortPresenter.this.getV().onSaveSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();

                            ToastHelper.showShortRes(R.string.str_err_system);
                        }
                    }
                });


    }


}
